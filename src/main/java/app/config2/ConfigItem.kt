/*
 * Defines a Wire proto message with five optional fields and its ProtoAdapter. encode and
 * encodedSize walk the same fields in the same order, so they must change together. decode accepts
 * tags in any order, keeps the last value of a repeated tag and collects unrecognized ones as
 * unknown bytes.
 */
package app.config2

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import okio.ByteString

/**
 * Wire message of one item in the check-update answer:
 * {1 config_code, 2 config_type int32, 3 version int32, 4 url, 5 net_type int32}.
 */
class ConfigItem(
    @JvmField val configCode: String? = null,
    @JvmField val configType: Int? = null,
    @JvmField val version: Int? = null,
    @JvmField val url: String? = null,
    @JvmField val netType: Int? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<ConfigItem, Nothing>(ADAPTER, unknownFields) {

    /**
     * The hidden level removes it from Kotlin callers; any call still throws.
     */
    @Deprecated("Builders are not generated", level = DeprecationLevel.HIDDEN)
    override fun newBuilder(): Nothing = throw AssertionError("Builders are not generated")

    /**
     * Unknown bytes take part, so an item decoded with extra tags differs from one built from the
     * same known fields.
     */
    override fun equals(other: Any?) = other is ConfigItem && unknownFields == other.unknownFields &&
        configCode == other.configCode && configType == other.configType && version == other.version &&
        url == other.url && netType == other.netType

    override fun hashCode() = listOf(unknownFields, configCode, configType, version, url, netType).hashCode()

    override fun toString() = "ConfigItem{config_code=$configCode, config_type=$configType, version=$version, url=$url, net_type=$netType}"

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<ConfigItem> = object : ProtoAdapter<ConfigItem>(FieldEncoding.LENGTH_DELIMITED, ConfigItem::class) {
            // A null field adds 0, as nothing is written for it; e.g. only configCode "ab" gives 1
            // tag byte + 1 length byte + 2 = 4.
            override fun encodedSize(value: ConfigItem) = value.unknownFields.size +
                STRING.encodedSizeWithTag(1, value.configCode) + INT32.encodedSizeWithTag(2, value.configType) +
                INT32.encodedSizeWithTag(3, value.version) + STRING.encodedSizeWithTag(4, value.url) +
                INT32.encodedSizeWithTag(5, value.netType)

            override fun encode(writer: ProtoWriter, value: ConfigItem) {
                STRING.encodeWithTag(writer, 1, value.configCode)
                INT32.encodeWithTag(writer, 2, value.configType)
                INT32.encodeWithTag(writer, 3, value.version)
                STRING.encodeWithTag(writer, 4, value.url)
                INT32.encodeWithTag(writer, 5, value.netType)
                // Unknown bytes go last, in the form they were read.
                writer.writeBytes(value.unknownFields)
            }

            override fun decode(reader: ProtoReader): ConfigItem {
                var code: String? = null; var type: Int? = null; var version: Int? = null
                var url: String? = null; var netType: Int? = null
                // forEachTag returns as a ByteString what readUnknownField in the else branch
                // kept.
                val unknown = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> code = STRING.decode(reader)
                        2 -> type = INT32.decode(reader)
                        3 -> version = INT32.decode(reader)
                        4 -> url = STRING.decode(reader)
                        5 -> netType = INT32.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                // A tag missing from the input leaves its field null, e.g. bytes with only tag 3
                // give just a version.
                return ConfigItem(code, type, version, url, netType, unknown)
            }

            override fun redact(value: ConfigItem) = ConfigItem(value.configCode, value.configType, value.version, value.url, value.netType)
        }
    }
}
