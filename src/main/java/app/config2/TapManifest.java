/*
 * An immutable Wire protobuf message with five optional scalar fields, a repeated list of
 * PluginInfo messages on tag 3, and the bytes of unrecognised fields. Its ADAPTER decodes by
 * sharing ObjectRef holders and one growing ArrayList with a TapManifestReader callback, then
 * builds the message from them. encode and encodedSize walk tags 1 to 6 in the same order and must
 * be kept in step. Unlike the scalars, the list is never null: the main constructor rejects null
 * and the mask constructor substitutes an empty list.
 */
package app.config2;

import com.squareup.wire.FieldEncoding;
import kotlin.jvm.internal.Intrinsics;
import androidx.activity.i_2;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Ref.ObjectRef;
import okio.ByteString;
import java.util.ArrayList;
import java.util.List;

public final class TapManifest extends Message {
    public static final ProtoAdapter<TapManifest> ADAPTER = new ProtoAdapter(FieldEncoding.LENGTH_DELIMITED, TapManifest.class) {

        @Override // ProtoAdapter
        public Object decode(ProtoReader reader) {
            Intrinsics.checkNotNullParameter(reader, "reader");
            ObjectRef<String> artifactId = new ObjectRef();
            artifactId.element = null;
            ObjectRef<Integer> artifactVersion = new ObjectRef();
            artifactVersion.element = null;
            // The list starts empty and TapManifestReader appends one PluginInfo per tag-3 entry,
            // so plugins keep their input order and a message with none decodes to an empty list,
            // not null.
            ArrayList pluginList = new ArrayList();
            ObjectRef<String> extInfo = new ObjectRef();
            extInfo.element = null;
            ObjectRef<Boolean> isEnable = new ObjectRef();
            isEnable.element = null;
            ObjectRef<Integer> exceptionStateCode = new ObjectRef();
            exceptionStateCode.element = null;
            // i_2.g receives the reader and the callback; its ByteString becomes the unknown
            // fields, and the holders and list are read only after it returns.
            ByteString unknownFields = i_2.g(reader,
                    new TapManifestReader(artifactId, reader, artifactVersion,
                            pluginList, extInfo, isEnable, exceptionStateCode));
            return new TapManifest(artifactId.element,
                    artifactVersion.element, pluginList, extInfo.element,
                    isEnable.element, exceptionStateCode.element, unknownFields);
        }

        @Override // ProtoAdapter
        public void encode(ProtoWriter writer, Object value) throws java.io.IOException {
            TapManifest tapManifest = (TapManifest) value;
            Intrinsics.checkNotNullParameter(writer, "writer");
            Intrinsics.checkNotNullParameter(tapManifest, "value");
            ProtoAdapter<String> str = ProtoAdapter.STRING;
            str.encodeWithTag(writer, 1, tapManifest.artifactId);
            ProtoAdapter<Integer> i32 = ProtoAdapter.INT32;
            i32.encodeWithTag(writer, 2, tapManifest.artifactVersion);
            // asRepeated writes each plugin as its own tag-3 entry in list order; an empty list
            // writes nothing.
            PluginInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, tapManifest.pluginList);
            str.encodeWithTag(writer, 4, tapManifest.extInfo);
            ProtoAdapter.BOOL.encodeWithTag(writer, 5, tapManifest.isEnable);
            i32.encodeWithTag(writer, 6, tapManifest.exceptionStateCode);
            // Unknown bytes follow the known fields, so re-encoding moves them after tag 6.
            writer.writeBytes(tapManifest.unknownFields());
        }

        @Override // ProtoAdapter
        public int encodedSize(Object value) {
            TapManifest tapManifest = (TapManifest) value;
            Intrinsics.checkNotNullParameter(tapManifest, "value");
            ProtoAdapter<String> str = ProtoAdapter.STRING;
            int encodedSizeWithTag = str.encodedSizeWithTag(1, tapManifest.artifactId);
            ProtoAdapter<Integer> i32 = ProtoAdapter.INT32;
            int encodedSizeWithTag2 = i32.encodedSizeWithTag(2, tapManifest.artifactVersion) + encodedSizeWithTag;
            // The repeated size is the sum of each plugin's tagged size, so it is 0 for an empty
            // list.
            int encodedSizeWithTag3 = PluginInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, tapManifest.pluginList) + encodedSizeWithTag2;
            int encodedSizeWithTag4 = str.encodedSizeWithTag(4, tapManifest.extInfo) + encodedSizeWithTag3;
            // A set isEnable costs 2 bytes: one key byte for tag 5 and one varint byte for true or
            // false.
            int encodedSizeWithTag5 = ProtoAdapter.BOOL.encodedSizeWithTag(5, tapManifest.isEnable) + encodedSizeWithTag4;
            int encodedSizeWithTag6 = i32.encodedSizeWithTag(6, tapManifest.exceptionStateCode) + encodedSizeWithTag5;
            ByteString unknownFields = tapManifest.unknownFields();
            Intrinsics.checkNotNullExpressionValue(unknownFields, "value.unknownFields()");
            return unknownFields.size() + encodedSizeWithTag6;
        }

        // Keeps every field, including the same list object, and drops only the unknown bytes.
        @Override
        public Object redact(Object obj) {
            TapManifest value = (TapManifest) obj;
            return new TapManifest(value.artifactId, value.artifactVersion, value.pluginList, value.extInfo, value.isEnable, value.exceptionStateCode, ByteString.EMPTY);
        }
    };

    /**
     * The scalar fields are nullable and null means absent; pluginList is the exception and is
     * never null.
     */
    public final Boolean isEnable;
    public final Integer exceptionStateCode;
    public final String artifactId;
    public final Integer artifactVersion;
    public final List<PluginInfo> pluginList;
    public final String extInfo;

    /**
     * 127 sets all seven mask bits, so every scalar is null, the list is EmptyList.INSTANCE and
     * unknownFields is ByteString.EMPTY; passing null directly to the main constructor would fail
     * its checks instead.
     */
    public TapManifest() {
        this(null, null, null, null, null, null,  null, 127);
    }

    /**
     * pluginList and unknownFields must be non-null; the list is stored as given, so later changes
     * a caller makes to it show through this message.
     */
    public TapManifest(String artifactId, Integer artifactVersion,
                       List<PluginInfo> pluginList, String extInfo,
                       Boolean isEnable, Integer exceptionStateCode,
                       ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        Intrinsics.checkNotNullParameter(pluginList, "pluginList");
        Intrinsics.checkNotNullParameter(unknownFields, "unknownFields");
        this.artifactId = artifactId;
        this.artifactVersion = artifactVersion;
        this.pluginList = pluginList;
        this.extInfo = extInfo;
        this.isEnable = isEnable;
        this.exceptionStateCode = exceptionStateCode;
    }

    /**
     * newBuilder always throws AssertionError; build changed copies through a constructor.
     */
    @Override // Message: builders are not generated
    public Message.Builder newBuilder() {
        throw new AssertionError("Builders are not generated");
    }

    /**
     * Bit 4 substitutes EmptyList.INSTANCE rather than null for the list, because the main
     * constructor rejects a null list. For example, mask = 4 with pluginList null still builds.
     */
    public TapManifest(String artifactId, Integer artifactVersion, List pluginList,
                       String extInfo, Boolean isEnable, Integer exceptionStateCode,
                       ByteString unknownFields, int mask) {
        // The other bits set their argument to null, and bit 64 replaces unknownFields with
        // ByteString.EMPTY; for example mask = 65 clears artifactId and the unknown bytes.
        this((mask & 1) != 0 ? null : artifactId, (mask & 2) != 0 ? null : artifactVersion,
                (mask & 4) != 0 ? EmptyList.INSTANCE : pluginList, (mask & 8) != 0 ? null : extInfo,
                (mask & 16) != 0 ? null : isEnable, (mask & 32) != 0 ? null : exceptionStateCode, (mask & 64) != 0 ? ByteString.EMPTY : unknownFields);
    }

    public final static class TapManifestBuilder {

    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TapManifest)) {
            return false;
        }
        ByteString unknownFields = unknownFields();
        TapManifest tapManifest = (TapManifest) obj;
        // The negated chain returns false at the first mismatch; the list is compared with its own
        // equals, which for standard lists checks elements in order.
        return !Intrinsics.areEqual(unknownFields, tapManifest.unknownFields()) || !Intrinsics.areEqual(this.artifactId, tapManifest.artifactId) || !Intrinsics.areEqual(this.artifactVersion, tapManifest.artifactVersion) || !Intrinsics.areEqual(this.pluginList, tapManifest.pluginList) || !Intrinsics.areEqual(this.extInfo, tapManifest.extInfo) || !Intrinsics.areEqual(this.isEnable, tapManifest.isEnable) || !Intrinsics.areEqual(this.exceptionStateCode, tapManifest.exceptionStateCode) ? false : true;
    }

    @Override
    public int hashCode() {
        // Caches in the inherited hashCode field, with 0 meaning not computed, so a zero hash is
        // recomputed each call. For example, only exceptionStateCode = 1 gives 1, and only
        // isEnable = true gives 1231 * 37 = 45547. Unknown bytes are left out.
        int i = this.hashCode;
        if (i == 0) {
            int i2 = 0;
            int hashCode = (this.artifactId != null ? this.artifactId.hashCode() : 0) * 37;
            Integer num = this.artifactVersion;
            int hashCode2 = (hashCode + (num != null ? num.hashCode() : 0)) * 37;
            List<PluginInfo> list = this.pluginList;
            int hashCode3 = (hashCode2 + (list != null ? list.hashCode() : 0)) * 37;
            String str = this.extInfo;
            int hashCode4 = (hashCode3 + (str != null ? str.hashCode() : 0)) * 37;
            Boolean bool = this.isEnable;
            int hashCode5 = (hashCode4 + (bool != null ? bool.hashCode() : 0)) * 37;
            Integer num2 = this.exceptionStateCode;
            if (num2 != null) {
                i2 = num2.hashCode();
            }
            int i3 = hashCode5 + i2;
            this.hashCode = i3;
            return i3;
        }
        return i;
    }

    @Override
    public String toString() {
        ArrayList arrayList = new ArrayList();
        if (this.artifactId != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("artifactId=");
            sb.append(this.artifactId);
            arrayList.add(sb.toString());
        }
        if (this.artifactVersion != null) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append("artifactVersion=");
            sb2.append(this.artifactVersion);
            arrayList.add(sb2.toString());
        }
        // The list is tested for emptiness rather than null, since it is never null; the other
        // labels test for null.
        if (!this.pluginList.isEmpty()) {
            StringBuilder sb3 = new StringBuilder();
            sb3.append("pluginList=");
            sb3.append(this.pluginList);
            arrayList.add(sb3.toString());
        }
        if (this.extInfo != null) {
            StringBuilder sb4 = new StringBuilder();
            sb4.append("extInfo=");
            sb4.append(this.extInfo);
            arrayList.add(sb4.toString());
        }
        if (this.isEnable != null) {
            StringBuilder sb5 = new StringBuilder();
            sb5.append("isEnable=");
            sb5.append(this.isEnable);
            arrayList.add(sb5.toString());
        }
        if (this.exceptionStateCode != null) {
            StringBuilder sb6 = new StringBuilder();
            sb6.append("exceptionStateCode=");
            sb6.append(this.exceptionStateCode);
            arrayList.add(sb6.toString());
        }
        // Labels use camelCase names, unlike SystemCondition; for example artifactId "x" and
        // isEnable false give TapManifest{artifactId=x, isEnable=false}.
        return CollectionsKt.joinToString(arrayList, ", ", "TapManifest{", "}", -1, "...", null);
    }

}
