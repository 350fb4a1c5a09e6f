/*
 * Gson adapter that only writes values: reading always gives null.
 */
package network

import app.icons.Logger2
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class InnerTypeAdapter<T> : TypeAdapter<T>() {
    
    override fun read(`in`: JsonReader): T? {
        return null
    }

    override fun write(out: JsonWriter, value: T?) {
        if (value == null) {
            Logger2.warn(
                "ApiService",
                "InnerTypeAdapter value is null"
            )
            out.nullValue()
        } else if (value is Int || value is Long || value is String || value is Map<*, *>) {
            // The value is written as a JSON string of its toString text, e.g. Int 5 becomes "5"
            // and a map becomes text like {a=1} rather than a nested object.
            out.value(value.toString())
        } else {
            // Other types, such as Double, only log a warning; no value is written.
            Logger2.warn(
                "ApiService",
                "InnerTypeAdapter value unsupport type"
            )
        }
    }
}
