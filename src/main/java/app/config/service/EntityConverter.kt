/*
 * Turns a CoreEntity row into a value of a target type, and turns a map keyed by field names into
 * one keyed by data columns for querying. For a String, numeric or Boolean target (boxed types are
 * read as their primitive), only data1 is parsed. For any other class, a new instance is made, and
 * each field carrying @EntityField gets the data column its index names, parsed by parseValue for
 * the field's type. convertToQuery goes the other way, renaming keys to "data<index>". Both
 * conversions log a failure and rethrow it wrapped in IllegalArgumentException.
 */
package app.config.service

import annotations.EntityField
import app.config2.CoreEntity
import logging.LogHolder
import cloudconfig.CloudConfigManager
import core.Converter
import core.EntityMapper
import java.lang.annotation.Annotation
import java.lang.reflect.Field
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap

class EntityConverter<T>(
    private val entityType: Type?,
    annotations: Array<Annotation>?,
    cloudConfig: CloudConfigManager?
) : Converter<CoreEntity, Any?>, EntityMapper {

    companion object {
        val defaultFactory: Converter.DefaultFactory = object : Converter.DefaultFactory {}

        /**
         * Builds a converter only when the input type is exactly the CoreEntity class, with the
         * output type as the target; any other input type gets null.
         */
        val converterFactory: Converter.Factory = object : Converter.Factory {
            override fun <In, Out> create(
                cloudConfig: CloudConfigManager,
                inType: Type,
                outType: Type
            ): Converter<In, Out>? {
                if (inType === CoreEntity::class.java) {
                    return EntityConverter<Any?>(outType, arrayOf(), cloudConfig) as Converter<In, Out>
                }
                return null
            }
        }
    }

    override fun convertToEntity(entity: CoreEntity): Any? {
        // Boxed scalars (a List<Int> or Observable<Int> result) are read as their primitive.
        val entityType = (entityType as? Class<*>)?.kotlin?.javaPrimitiveType ?: entityType
        // Holds a failure from the reflective branch so it can be logged and rethrown after the
        // branch chain; the scalar branches never set it.
        var e: Exception? = null
        val result: Any? =
            if (entityType === String::class.java) {
                entity.data1
            } else if (entityType === Short::class.javaPrimitiveType) {
                // The OrNull parsers give null instead of throwing, so "12" gives 12, while "abc"
                // or a value too large for the type, such as "70000" for Short, gives null.
                entity.data1.toShortOrNull()
            } else if (entityType === Int::class.javaPrimitiveType) {
                entity.data1.toIntOrNull()
            } else if (entityType === Long::class.javaPrimitiveType) {
                entity.data1.toLongOrNull()
            } else if (entityType === Float::class.javaPrimitiveType) {
                entity.data1.toFloatOrNull()
            } else if (entityType === Double::class.javaPrimitiveType) {
                entity.data1.toDoubleOrNull()
            } else if (entityType === Boolean::class.javaPrimitiveType) {
                // toBoolean gives true only for the text "true" in any letter case; every other
                // value gives false.
                entity.data1.toBoolean()
            } else {
                try {
                    // A target that is not a Class, such as a ParameterizedType or null, fails
                    // this cast; the exception is caught below and rethrown.
                    val clazz = entityType as Class<T>
                    // Needs an accessible no-argument constructor; without one, newInstance throws
                    // and the conversion fails.
                    val instance = clazz.newInstance()
                    instance?.let {
                        // Only fields declared on the class itself are filled, not inherited ones;
                        // fields without @EntityField keep their constructor values.
                        for (field in clazz.declaredFields) {
                            val annotation = field.getAnnotation(EntityField::class.java)
                            if (annotation != null) {
                                // Index n reads column datan, so index 3 reads data3; indexes
                                // outside 1..19 give null and leave the field untouched.
                                val value: Any? = when (annotation.index) {
                                    1 -> entity.data1.parseValue(field.type)
                                    2 -> entity.data2.parseValue(field.type)
                                    3 -> entity.data3.parseValue(field.type)
                                    4 -> entity.data4.parseValue(field.type)
                                    5 -> entity.data5.parseValue(field.type)
                                    6 -> entity.data6.parseValue(field.type)
                                    7 -> entity.data7.parseValue(field.type)
                                    8 -> entity.data8.parseValue(field.type)
                                    9 -> entity.data9.parseValue(field.type)
                                    10 -> entity.data10.parseValue(field.type)
                                    11 -> entity.data11.parseValue(field.type)
                                    12 -> entity.data12.parseValue(field.type)
                                    13 -> entity.data13.parseValue(field.type)
                                    14 -> entity.data14.parseValue(field.type)
                                    15 -> entity.data15.parseValue(field.type)
                                    16 -> entity.data16.parseValue(field.type)
                                    17 -> entity.data17.parseValue(field.type)
                                    18 -> entity.data18.parseValue(field.type)
                                    19 -> entity.data19.parseValue(field.type)
                                    else -> null
                                }
                                // A null parse result, from an unparseable number or an
                                // unsupported field type, is skipped so the field keeps its
                                // default; setting null on a primitive field would throw.
                                if (value != null) {
                                    // Allows private fields to be written.
                                    field.isAccessible = true
                                    field[instance] = value
                                }
                            }
                        }
                    }
                    instance
                } catch (e1: Exception) {
                    e = e1
                    null
                }
            }
        if (e != null) {
            val msg = e.message ?: "convertToObjError"
            LogHolder.logger?.error(
                "EntityConverterImpl",
                msg,
                e,
                arrayOf<Any>()
            )
            throw IllegalArgumentException(e)
        }
        return result
    }


    override fun convertToQuery(any: Any): Any? {
        // The argument must be a Map keyed by field names; anything else throws here, outside the
        // try, so the failure is not logged.
        var map = any as Map<String, Any?>
        var result: Any?
        try {
            // A boxed scalar is taken as its primitive, so its keys (column names) stay as given.
            val clazz = ((entityType as? Class<*>)?.kotlin?.javaPrimitiveType ?: entityType) as Class<T>
            // Keys are renamed only for reference classes other than String. Primitives, including
            // boxed scalars mapped to them, and String return the map unchanged.
            if (Any::class.java.isAssignableFrom(clazz) && clazz !== String::class.java) {
                val resultMap: MutableMap<String, String?> = ConcurrentHashMap()
                val declaredFields = clazz.declaredFields
                val entityFields: MutableList<Field> = ArrayList()
                for (field in declaredFields) {
                    // Keys with no matching declared field are dropped.
                    if (map.containsKey(field.name)) {
                        entityFields.add(field)
                    }
                }
                for (entityField in entityFields) {
                    // A matched field without @EntityField is skipped, so its key is dropped too.
                    val keySuffix =
                        entityField.getAnnotation(EntityField::class.java)?.index?.toString()
                            ?: continue
                    // For example, a field title with index 3 and the map {title=abc} give
                    // {data3=abc}; a null value becomes the text "null".
                    resultMap["data$keySuffix"] = map[entityField.name].toString()
                }
                result = resultMap
            } else {
                result = map
            }
        } catch (e: Exception) {
            val msg = e.message ?: "convertQueryError"
            LogHolder.logger?.error(
                "EntityConverterImpl",
                msg,
                e,
                arrayOf<Any>()
            )
            throw IllegalArgumentException(e)
        }
        return result
    }

    /**
     * The target is normalised to its primitive so boxed and primitive field types parse alike.
     * String returns the text as is, and any other type returns null, which the caller treats as
     * no value.
     */
    fun String.parseValue(type: Type): Any? {
        var res: Any? = null
        when ((type as? Class<*>)?.kotlin?.javaPrimitiveType ?: type) {
            String::class.java -> {
                res = this
            }

            Short::class.java, Short::class.javaPrimitiveType -> {
                res = toShortOrNull()
            }

            Int::class.java, Int::class.javaPrimitiveType -> {
                res = toIntOrNull()
            }

            Long::class.java, Long::class.javaPrimitiveType -> {
                res = toLongOrNull()
            }

            Float::class.java, Float::class.javaPrimitiveType -> {
                res = toFloatOrNull()
            }

            Double::class.java, Double::class.javaPrimitiveType -> {
                res = toDoubleOrNull()
            }

            Boolean::class.java, Boolean::class.javaPrimitiveType -> {
                res = toBoolean()
            }

            else -> {}
        }
        return res
    }
}
