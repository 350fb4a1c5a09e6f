/*
 * Defines an immutable protobuf message with an optional string config code (tag 1) and an
 * optional int32 version (tag 2), plus unparsed bytes kept as unknown fields. The static ADAPTER
 * decodes by giving a ConfigItemFieldReader two null ObjectRef holders and the reader. It then
 * builds the item from those holders and from the ByteString the helper call returns. Encoding
 * writes tag 1, then tag 2, then the unknown bytes, and encodedSize sums the same three parts so
 * the size matches what is written.
 */
package app.config2;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.FieldEncoding;
import okio.ByteString;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.collections.CollectionsKt;
import java.util.ArrayList;

public final class CheckUpdateConfigItem extends Message {
    public static final ProtoAdapter<CheckUpdateConfigItem> ADAPTER = new ProtoAdapter(FieldEncoding.LENGTH_DELIMITED, CheckUpdateConfigItem.class) {
        @Override
        public Object decode(ProtoReader reader) {
            Intrinsics.checkNotNullParameter(reader, "reader");
            // Holders start null, so a tag absent from the input leaves its field null rather than
            // a proto default such as 0.
            ObjectRef configCodeRef = new ObjectRef<>();
            configCodeRef.element = null;
            ObjectRef versionRef = new ObjectRef<>();
            versionRef.element = null;
            ByteString unknownFields = androidx.activity.i_2.g(reader, new ConfigItemFieldReader(configCodeRef, reader, versionRef));
            return new CheckUpdateConfigItem((String) configCodeRef.element, (Integer) versionRef.element, unknownFields);
        }

        @Override
        public int encodedSize(Object obj) {
            CheckUpdateConfigItem value = (CheckUpdateConfigItem) obj;
            Intrinsics.checkNotNullParameter(value, "value");
            // A null field contributes zero bytes, just as encode writes nothing for it.
            int size = ProtoAdapter.STRING.encodedSizeWithTag(1, value.configCode);
            int size2 = ProtoAdapter.INT32.encodedSizeWithTag(2, value.version) + size;
            ByteString unknownFields = value.unknownFields();
            Intrinsics.checkNotNullExpressionValue(unknownFields, "value.unknownFields()");
            return unknownFields.size() + size2;
        }

        public void encode(ProtoWriter writer, CheckUpdateConfigItem value) throws java.io.IOException {
            Intrinsics.checkNotNullParameter(writer, "writer");
            Intrinsics.checkNotNullParameter(value, "value");
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.configCode);
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.version);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public void encode(ProtoWriter writer, Object obj) throws java.io.IOException {
            // Bridges the untyped override to the typed encode; a value of any other class fails
            // the cast.
            encode(writer, (CheckUpdateConfigItem) obj);
        }

        @Override
        public Object redact(Object obj) {
            CheckUpdateConfigItem value = (CheckUpdateConfigItem) obj;
            // Redaction keeps both fields and drops only the unknown fields.
            return new CheckUpdateConfigItem(value.configCode, value.version, ByteString.EMPTY);
        }
    };
    public final String configCode;
    public final Integer version;

    /** Bits of {@code mask} select the default value for the matching argument. */
    public CheckUpdateConfigItem(String configCode, Integer version, ByteString unknownFields, int mask) {
        // Example: mask 5 (bits 1 and 4) gives a null configCode, the given version and
        // ByteString.EMPTY as unknown fields.
        this((mask & 1) != 0 ? null : configCode, (mask & 2) != 0 ? null : version, (mask & 4) != 0 ? ByteString.EMPTY : unknownFields);
    }

    public CheckUpdateConfigItem() {
        this(null, null, null, 7);
    }

    public CheckUpdateConfigItem(String configCode, Integer version, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        Intrinsics.checkNotNullParameter(unknownFields, "unknownFields");
        this.configCode = configCode;
        this.version = version;
    }

    @Override // Message: builders are not generated
    public Message.Builder newBuilder() {
        // Always throws, so instances come only from the constructors.
        throw new AssertionError("Builders are not generated");
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CheckUpdateConfigItem)) {
            return false;
        }
        // Unknown fields count here, so items with equal code and version but different unparsed
        // bytes are unequal.
        if (!Intrinsics.areEqual(unknownFields(), ((CheckUpdateConfigItem) obj).unknownFields()) || !Intrinsics.areEqual(this.configCode, ((CheckUpdateConfigItem) obj).configCode) || !Intrinsics.areEqual(this.version, ((CheckUpdateConfigItem) obj).version)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // The inherited hashCode field caches the result; a result of 0, as when both fields are
        // null, is recomputed on each call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        String str = this.configCode;
        int i2 = 0;
        // Unknown fields are not hashed, which keeps equal objects hashing alike. Example: null
        // configCode and version 5 give 0 * 37 + 5 = 5.
        int hashCode = (str != null ? str.hashCode() : 0) * 37;
        Integer num = this.version;
        if (num != null) {
            i2 = num.hashCode();
        }
        int hashCode2 = hashCode + i2;
        this.hashCode = hashCode2;
        return hashCode2;
    }

    @Override // java.lang.Object
    public String toString() {
        ArrayList arrayList = new ArrayList();
        // Null fields are skipped, so an item with both fields null prints as
        // CheckUpdateConfigItem{}.
        if (this.configCode != null) {
            StringBuilder b = android.support.v4.media.b_2.b("config_code=");
            b.append(this.configCode);
            arrayList.add(b.toString());
        }
        if (this.version != null) {
            StringBuilder b2 = android.support.v4.media.b_2.b("version=");
            b2.append(this.version);
            arrayList.add(b2.toString());
        }
        return CollectionsKt.joinToString(arrayList, ", ", "CheckUpdateConfigItem{", "}", -1, "...", null);
    }

    public static final class Companion {
    }
}
