package annotations

/** Maps an entity field to the row's column data<index>. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class EntityField(val index: Int)

/** A config-API parameter that selects rows whose field equals the argument. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class QueryKey(val value: String)

/** A config-API parameter that selects rows whose field contains the argument. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class QueryLike(val value: String)

/** A config-API parameter that gives the result when nothing matches. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class DefaultValue
