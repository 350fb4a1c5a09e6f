/*
 * Defines a Wire proto message with four optional fields and its ProtoAdapter. encode and
 * encodedSize cover the same fields and must change together. decode keeps the last value of a
 * repeated tag and gathers unrecognized tags as unknown bytes.
 */
package app.config2

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import okio.ByteString

/** Wire message of one plugin file in a TapManifest: {1 plugin_name, 2 md5, 3 size int64, 4 path}. */
class PluginInfo(
    @JvmField val pluginName: String? = null,
    @JvmField val md5: String? = null,
    @JvmField val size: Long? = null,
    @JvmField val path: String? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<PluginInfo, Nothing>(ADAPTER, unknownFields) {

    @Deprecated("Builders are not generated", level = DeprecationLevel.HIDDEN)
    override fun newBuilder(): Nothing = throw AssertionError("Builders are not generated")

    /**
     * Unknown bytes count too, so a decoded item with extra tags differs from one built from the
     * same known fields.
     */
    override fun equals(other: Any?) = other is PluginInfo && unknownFields == other.unknownFields &&
        pluginName == other.pluginName && md5 == other.md5 && size == other.size && path == other.path

    override fun hashCode() = listOf(unknownFields, pluginName, md5, size, path).hashCode()

    override fun toString() = "PluginInfo{plugin_name=$pluginName, md5=$md5, size=$size, path=$path}"

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<PluginInfo> = object : ProtoAdapter<PluginInfo>(FieldEncoding.LENGTH_DELIMITED, PluginInfo::class) {
            // A null field adds 0; e.g. size 1024 alone gives 1 tag byte + 2 varint bytes = 3,
            // while a negative size takes 10 varint bytes.
            override fun encodedSize(value: PluginInfo) = value.unknownFields.size +
                STRING.encodedSizeWithTag(1, value.pluginName) + STRING.encodedSizeWithTag(2, value.md5) +
                INT64.encodedSizeWithTag(3, value.size) + STRING.encodedSizeWithTag(4, value.path)

            override fun encode(writer: ProtoWriter, value: PluginInfo) {
                STRING.encodeWithTag(writer, 1, value.pluginName)
                STRING.encodeWithTag(writer, 2, value.md5)
                INT64.encodeWithTag(writer, 3, value.size)
                STRING.encodeWithTag(writer, 4, value.path)
                // Unknown bytes go last, in the form they were read.
                writer.writeBytes(value.unknownFields)
            }

            override fun decode(reader: ProtoReader): PluginInfo {
                var name: String? = null; var md5: String? = null; var size: Long? = null; var path: String? = null
                val unknown = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> name = STRING.decode(reader)
                        2 -> md5 = STRING.decode(reader)
                        3 -> size = INT64.decode(reader)
                        4 -> path = STRING.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                // A tag absent from the input leaves its field null, e.g. only tag 1 yields just a
                // name.
                return PluginInfo(name, md5, size, path, unknown)
            }

            // Keeps every known field, as none is marked redacted, and drops the unknown bytes.
            override fun redact(value: PluginInfo) = PluginInfo(value.pluginName, value.md5, value.size, value.path)
        }
    }
}
