/*
 * The activity implements this itself, since ActivityDelegate casts its activity to this type.
 */
package config

/**
 * Window settings an activity gives its ActivityDelegate.
 */
interface ActivityConfig {
    fun getWindowStyle(): Int

    fun isHomeAsUpEnabled(): Boolean

    fun shouldSplitTitle(): Boolean
}
