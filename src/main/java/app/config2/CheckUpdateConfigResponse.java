/*
 * Defines the response message: an optional int32 error code (tag 1), a repeated ConfigItem list
 * (tag 2), an optional product id string (tag 3) and an optional int32 product max version (tag
 * 4), plus unknown fields. ADAPTER's decode gives a CheckUpdateConfigResponseFieldReader three
 * null ObjectRef holders and a fresh list. It then builds the response from what they hold once
 * the helper call returns. encode and encodedSize walk the same four tags in the same order, with
 * unknown bytes last. Instances are immutable, and the mask constructor supplies defaults for
 * omitted arguments.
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
import kotlin.collections.EmptyList;
import kotlin.collections.CollectionsKt;
import java.util.ArrayList;
import java.util.List;

public final class CheckUpdateConfigResponse extends Message {
    public static final ProtoAdapter<CheckUpdateConfigResponse> ADAPTER = new ProtoAdapter(FieldEncoding.LENGTH_DELIMITED, CheckUpdateConfigResponse.class) {
        @Override
        public Object decode(ProtoReader reader) {
            Intrinsics.checkNotNullParameter(reader, "reader");
            // Holders start null, so a tag missing from the input stays null, which distinguishes
            // an absent error code from an explicit 0.
            ObjectRef errorCodeRef = new ObjectRef<>();
            errorCodeRef.element = null;
            ArrayList list = new ArrayList<>();
            ObjectRef productIdRef = new ObjectRef<>();
            productIdRef.element = null;
            ObjectRef productMaxVersionRef = new ObjectRef<>();
            productMaxVersionRef.element = null;
            ByteString unknownFields = androidx.activity.i_2.g(reader, new CheckUpdateConfigResponseFieldReader(errorCodeRef, reader, list, productIdRef, productMaxVersionRef));
            // The list is never null: with no tag 2 records it is the empty ArrayList created
            // above.
            return new CheckUpdateConfigResponse((Integer) errorCodeRef.element, list, (String) productIdRef.element, (Integer) productMaxVersionRef.element, unknownFields);
        }

        @Override
        public void encode(ProtoWriter writer, Object obj) throws java.io.IOException {
            CheckUpdateConfigResponse value = (CheckUpdateConfigResponse) obj;
            Intrinsics.checkNotNullParameter(writer, "writer");
            Intrinsics.checkNotNullParameter(value, "value");
            // Both int32 fields share one adapter, and null values write nothing.
            ProtoAdapter<Integer> intAdapter = ProtoAdapter.INT32;
            intAdapter.encodeWithTag(writer, 1, value.errorCode);
            // Items go through the repeated form of ConfigItem.ADAPTER, each one written as its
            // own tag 2 record.
            ConfigItem.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.itemList);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.productId);
            intAdapter.encodeWithTag(writer, 4, value.productMaxVersion);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public int encodedSize(Object obj) {
            CheckUpdateConfigResponse value = (CheckUpdateConfigResponse) obj;
            Intrinsics.checkNotNullParameter(value, "value");
            ProtoAdapter<Integer> intAdapter = ProtoAdapter.INT32;
            int size = intAdapter.encodedSizeWithTag(1, value.errorCode);
            // Must mirror encode tag for tag; otherwise the reported size disagrees with the bytes
            // written.
            int size2 = ConfigItem.ADAPTER.asRepeated().encodedSizeWithTag(2, value.itemList) + size;
            int size3 = ProtoAdapter.STRING.encodedSizeWithTag(3, value.productId) + size2;
            int size4 = intAdapter.encodedSizeWithTag(4, value.productMaxVersion) + size3;
            ByteString unknownFields = value.unknownFields();
            Intrinsics.checkNotNullExpressionValue(unknownFields, "value.unknownFields()");
            return unknownFields.size() + size4;
        }

        @Override
        public Object redact(Object obj) {
            CheckUpdateConfigResponse value = (CheckUpdateConfigResponse) obj;
            // Only unknown fields are dropped; the items themselves are not redacted.
            return new CheckUpdateConfigResponse(value.errorCode, value.itemList, value.productId, value.productMaxVersion, ByteString.EMPTY);
        }
    };
    public final Integer errorCode;
    public final List<ConfigItem> itemList;
    public final String productId;
    public final Integer productMaxVersion;

    public CheckUpdateConfigResponse() {
        // 31 sets bits 1, 2, 4, 8 and 16, so all five arguments default: null scalars, EmptyList.INSTANCE
        // for the list, and ByteString.EMPTY for unknown fields.
        this(null, null, null, null, null, 31);
    }

    /** Bits of {@code mask} select the default value for the matching argument. */
    public CheckUpdateConfigResponse(Integer errorCode, List itemList, String productId, Integer productMaxVersion, ByteString unknownFields, int mask) {
        // Example: mask 2 keeps errorCode, productId, productMaxVersion and unknownFields as
        // passed, and replaces itemList with EmptyList.INSTANCE even when the itemList argument is
        // non-null.
        this((mask & 1) != 0 ? null : errorCode, (mask & 2) != 0 ? EmptyList.INSTANCE : itemList, (mask & 4) != 0 ? null : productId, (mask & 8) != 0 ? null : productMaxVersion, (mask & 16) != 0 ? ByteString.EMPTY : unknownFields);
    }

    public CheckUpdateConfigResponse(Integer errorCode, List itemList, String productId, Integer productMaxVersion, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // The list and unknown fields must be non-null; the scalar fields may be null.
        Intrinsics.checkNotNullParameter(itemList, "item_list");
        Intrinsics.checkNotNullParameter(unknownFields, "unknownFields");
        this.errorCode = errorCode;
        this.itemList = itemList;
        this.productId = productId;
        this.productMaxVersion = productMaxVersion;
    }

    @Override // Message: builders are not generated
    public Message.Builder newBuilder() {
        // Always throws; instances come only from the constructors.
        throw new AssertionError("Builders are not generated");
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CheckUpdateConfigResponse)) {
            return false;
        }
        // Unknown fields take part in equality, so otherwise equal responses with different
        // unparsed bytes are unequal.
        if (!Intrinsics.areEqual(unknownFields(), ((CheckUpdateConfigResponse) obj).unknownFields()) || !Intrinsics.areEqual(this.errorCode, ((CheckUpdateConfigResponse) obj).errorCode) || !Intrinsics.areEqual(this.itemList, ((CheckUpdateConfigResponse) obj).itemList) || !Intrinsics.areEqual(this.productId, ((CheckUpdateConfigResponse) obj).productId) || !Intrinsics.areEqual(this.productMaxVersion, ((CheckUpdateConfigResponse) obj).productMaxVersion)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Returns the cached value from the inherited hashCode field; a result of 0 is recomputed
        // on each call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        Integer num = this.errorCode;
        // Unknown fields are not hashed. Example: a null errorCode, an empty list (hash 1), and
        // null productId and productMaxVersion give ((0 * 37 + 1) * 37 + 0) * 37 + 0 = 1369.
        int hashCode = (this.itemList.hashCode() + ((num != null ? num.hashCode() : 0) * 37)) * 37;
        String str = this.productId;
        int i2 = 0;
        int hashCode2 = (hashCode + (str != null ? str.hashCode() : 0)) * 37;
        Integer num2 = this.productMaxVersion;
        if (num2 != null) {
            i2 = num2.hashCode();
        }
        int hashCode3 = hashCode2 + i2;
        this.hashCode = hashCode3;
        return hashCode3;
    }

    @Override // java.lang.Object
    public String toString() {
        ArrayList arrayList = new ArrayList();
        Integer num2 = this.errorCode;
        if (num2 != null) {
            StringBuilder b = android.support.v4.media.b_2.b("error_code=");
            b.append(this.errorCode);
            arrayList.add(b.toString());
        }
        List<ConfigItem> list = this.itemList;
        // An empty item list is left out, like null scalars.
        if (!list.isEmpty()) {
            StringBuilder b2 = android.support.v4.media.b_2.b("item_list=");
            b2.append(this.itemList);
            arrayList.add(b2.toString());
        }
        String str = this.productId;
        if (str != null) {
            StringBuilder b3 = android.support.v4.media.b_2.b("product_id=");
            b3.append(this.productId);
            arrayList.add(b3.toString());
        }
        Integer num3 = this.productMaxVersion;
        if (num3 != null) {
            StringBuilder b4 = android.support.v4.media.b_2.b("product_max_version=");
            b4.append(this.productMaxVersion);
            arrayList.add(b4.toString());
        }
        // Joins the entries with ", " inside the class-name prefix and a closing brace, with no
        // entry limit.
        return CollectionsKt.joinToString(arrayList, ", ", "CheckUpdateConfigResponse{", "}", -1, "...", null);
    }

    public static final class Companion {
    }
}
