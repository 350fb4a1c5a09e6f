/*
 * Defines the request message: a repeated list of CheckUpdateConfigItem (tag 1), an optional
 * product id string (tag 2), an optional SystemCondition (tag 3) and a string-to-string map (tag
 * 4), plus unknown fields. RequestAdapter owns one map adapter, which encode, encodedSize and
 * CheckUpdateConfigRequestFieldReader all reuse. Decoding creates a fresh list, a fresh map and
 * two ObjectRef holders, lets the field reader fill them from the reader, and builds the message
 * from them. The list and map are never null, so empty collections stand for absent repeated and
 * map fields.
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CheckUpdateConfigRequest extends Message {
    public static final ProtoAdapter<CheckUpdateConfigRequest> ADAPTER = new RequestAdapter();
    public final Map<String, String> customParams;
    public final List<CheckUpdateConfigItem> itemList;
    public final String productId;
    public final SystemCondition systemCondition;

    public static final class RequestAdapter extends ProtoAdapter {
        /**
         * Created once per adapter; the field reader reaches it through its adapter field, so
         * decoding and encoding use the same entry format.
         */
        public final ProtoAdapter<Map<String, String>> customParamsAdapter;

        public RequestAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, CheckUpdateConfigRequest.class);
            customParamsAdapter = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);
        }

        @Override
        public Object decode(ProtoReader reader) {
            Intrinsics.checkNotNullParameter(reader, "reader");
            // Each tag 1 record appends here in input order, and the LinkedHashMap keeps custom
            // params in the order their keys first appear.
            ArrayList<CheckUpdateConfigItem> list = new ArrayList<>();
            ObjectRef productIdRef = new ObjectRef<>();
            productIdRef.element = null;
            ObjectRef systemConditionRef = new ObjectRef<>();
            systemConditionRef.element = null;
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            ByteString unknownFields = androidx.activity.i_2.g(reader, new CheckUpdateConfigRequestFieldReader(this, list, reader, productIdRef, systemConditionRef, map));
            // Scalar holders that are still null mean their tags never appeared in the input.
            return new CheckUpdateConfigRequest(list, (String) productIdRef.element, (SystemCondition) systemConditionRef.element, map, unknownFields);
        }

        @Override
        public void encode(ProtoWriter writer, Object obj) throws java.io.IOException {
            CheckUpdateConfigRequest value = (CheckUpdateConfigRequest) obj;
            Intrinsics.checkNotNullParameter(writer, "writer");
            Intrinsics.checkNotNullParameter(value, "value");
            // Tags 1 to 4 must match those in CheckUpdateConfigRequestFieldReader. The repeated
            // item field is written through CheckUpdateConfigItem.ADAPTER.asRepeated() rather than ADAPTER
            // itself.
            CheckUpdateConfigItem.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.itemList);
            // A null productId or systemCondition writes nothing, so absent optional fields stay
            // absent on the wire.
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.productId);
            SystemCondition.ADAPTER.encodeWithTag(writer, 3, value.systemCondition);
            // Each map entry is written as its own tag 4 record through the map adapter.
            customParamsAdapter.encodeWithTag(writer, 4, value.customParams);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public int encodedSize(Object obj) {
            CheckUpdateConfigRequest value = (CheckUpdateConfigRequest) obj;
            Intrinsics.checkNotNullParameter(value, "value");
            // Sizes must be summed for the same four tags with the same adapters as encode, or the
            // reported length would disagree with the bytes written.
            int size = CheckUpdateConfigItem.ADAPTER.asRepeated().encodedSizeWithTag(1, value.itemList);
            int size2 = ProtoAdapter.STRING.encodedSizeWithTag(2, value.productId) + size;
            int size3 = SystemCondition.ADAPTER.encodedSizeWithTag(3, value.systemCondition) + size2;
            int size4 = this.customParamsAdapter.encodedSizeWithTag(4, value.customParams) + size3;
            ByteString unknownFields = value.unknownFields();
            Intrinsics.checkNotNullExpressionValue(unknownFields, "value.unknownFields()");
            return unknownFields.size() + size4;
        }

        @Override
        public Object redact(Object obj) {
            CheckUpdateConfigRequest value = (CheckUpdateConfigRequest) obj;
            // Redaction only drops unknown fields; the item list, SystemCondition and map are
            // reused as they are and are not redacted themselves.
            return new CheckUpdateConfigRequest(value.itemList, value.productId, value.systemCondition, value.customParams, ByteString.EMPTY);
        }
    }

    public static final class Companion {
    }

    public CheckUpdateConfigRequest(List<CheckUpdateConfigItem> itemList, String productId, SystemCondition systemCondition, Map<String, String> customParams, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Both collections must be non-null, and the checks report them by their proto field
        // names; the constructor keeps the given references.
        Intrinsics.checkNotNullParameter(itemList, "item_list");
        Intrinsics.checkNotNullParameter(customParams, "custom_params");
        Intrinsics.checkNotNullParameter(unknownFields, "unknownFields");
        this.itemList = itemList;
        this.productId = productId;
        this.systemCondition = systemCondition;
        this.customParams = customParams;
    }

    @Override // Message: builders are not generated
    public Message.Builder newBuilder() {
        throw new AssertionError("Builders are not generated");
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CheckUpdateConfigRequest)) {
            return false;
        }
        // Unknown fields are compared too, so identical known fields with different unparsed bytes
        // are unequal.
        if (Intrinsics.areEqual(unknownFields(), ((CheckUpdateConfigRequest) obj).unknownFields()) && Intrinsics.areEqual(this.itemList, ((CheckUpdateConfigRequest) obj).itemList) && Intrinsics.areEqual(this.productId, ((CheckUpdateConfigRequest) obj).productId) && Intrinsics.areEqual(this.systemCondition, ((CheckUpdateConfigRequest) obj).systemCondition) && Intrinsics.areEqual(this.customParams, ((CheckUpdateConfigRequest) obj).customParams)) {
            return true;
        }
        return false;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Returns the cached value from the inherited hashCode field when it is non-zero.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Unknown fields are excluded. Example: an empty list (hash 1), null productId and
        // systemCondition, and an empty map (hash 0) give ((1 * 37 + 0) * 37 + 0) * 37 + 0 =
        // 50653.
        int hashCode = this.itemList.hashCode() * 37;
        String str = this.productId;
        int hashCode2 = (hashCode + (str != null ? str.hashCode() : 0)) * 37;
        SystemCondition systemCondition2 = this.systemCondition;
        int hashCode3 = ((hashCode2 + (systemCondition2 != null ? systemCondition2.hashCode() : 0)) * 37) + this.customParams.hashCode();
        this.hashCode = hashCode3;
        return hashCode3;
    }

    @Override // java.lang.Object
    public String toString() {
        ArrayList arrayList = new ArrayList();
        List<CheckUpdateConfigItem> list = this.itemList;
        // Empty collections are skipped like null scalars, so a request with no items prints
        // without an item_list entry.
        if (!list.isEmpty()) {
            StringBuilder b2 = android.support.v4.media.b_2.b("item_list=");
            b2.append(this.itemList);
            arrayList.add(b2.toString());
        }
        String str2 = this.productId;
        if (str2 != null) {
            StringBuilder b = android.support.v4.media.b_2.b("product_id=");
            b.append(this.productId);
            arrayList.add(b.toString());
        }
        SystemCondition systemCondition2 = this.systemCondition;
        if (systemCondition2 != null) {
            StringBuilder b3 = android.support.v4.media.b_2.b("system_condition=");
            b3.append(this.systemCondition);
            arrayList.add(b3.toString());
        }
        Map<String, String> map = this.customParams;
        if (!map.isEmpty()) {
            StringBuilder b4 = android.support.v4.media.b_2.b("custom_params=");
            b4.append(this.customParams);
            arrayList.add(b4.toString());
        }
        // Entries are joined with ", " between the class-name prefix and the closing brace; the
        // limit of -1 means no entry is truncated.
        return CollectionsKt.joinToString(arrayList, ", ", "CheckUpdateConfigRequest{", "}", -1, "...", null);
    }
}
