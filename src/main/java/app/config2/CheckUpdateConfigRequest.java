package app.config2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CheckUpdateConfigRequest extends f8.a_2 {
    /**
     * RequestAdapter is a named class because CheckUpdateConfigRequestFieldReader reads its
     * customParamsAdapter field.
     */
    public static final f8.b_2<CheckUpdateConfigRequest> ADAPTER = new RequestAdapter();
    public final Map<String, String> customParams;
    public final List<CheckUpdateConfigItem> itemList;
    public final String productId;
    public final SystemCondition systemCondition;

    public static final class RequestAdapter extends f8.b_2 {
        public final f8.b_2<Map<String, String>> customParamsAdapter;

        public RequestAdapter() {
            super(3, Companion.class);
            f8.b_2 stringAdapter = f8.b_2.f;
            // Keys and values both use the same adapter, matching Map<String, String>.
            customParamsAdapter = new f8.b_2.f_2<>(stringAdapter, stringAdapter);
        }

        @Override
        public Object b(f8.d_2 reader) {
            a2.i_2.g(reader, "reader");
            // The list and the map are filled in place by the field reader. They start empty
            // rather than null, so a request with no tag 1 or tag 4 still has empty collections.
            ArrayList<CheckUpdateConfigItem> list = new ArrayList<>();
            ra.r_2 productIdRef = new ra.r_2<>();
            productIdRef.e = null;
            ra.r_2 systemConditionRef = new ra.r_2<>();
            systemConditionRef.e = null;
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            ub.i_2 unknownFields = androidx.activity.i_2.g(reader, new CheckUpdateConfigRequestFieldReader(this, list, reader, productIdRef, systemConditionRef, map));
            return new CheckUpdateConfigRequest(list, (String) productIdRef.e, (SystemCondition) systemConditionRef.e, map, unknownFields);
        }

        @Override
        public void d(e.m writer, Object obj) {
            CheckUpdateConfigRequest value = (CheckUpdateConfigRequest) obj;
            a2.i_2.g(writer, "writer");
            a2.i_2.g(value, "value");
            // Tags 1 to 4 must match those in CheckUpdateConfigRequestFieldReader. The repeated
            // item field is written through CheckUpdateConfigItem.ADAPTER.a() rather than ADAPTER
            // itself.
            CheckUpdateConfigItem.ADAPTER.a().e(writer, 1, value.itemList);
            f8.b_2.f.e(writer, 2, value.productId);
            SystemCondition.ADAPTER.e(writer, 3, value.systemCondition);
            customParamsAdapter.e(writer, 4, value.customParams);
            writer.g(value.a());
        }

        @Override
        public int f(Object obj) {
            CheckUpdateConfigRequest value = (CheckUpdateConfigRequest) obj;
            a2.i_2.g(value, "value");
            int size = CheckUpdateConfigItem.ADAPTER.a().g(1, value.itemList);
            int size2 = f8.b_2.f.g(2, value.productId) + size;
            int size3 = SystemCondition.ADAPTER.g(3, value.systemCondition) + size2;
            int size4 = this.customParamsAdapter.g(4, value.customParams) + size3;
            ub.i_2 unknownFields = value.a();
            a2.i_2.b(unknownFields, "value.unknownFields()");
            return unknownFields.f() + size4;
        }
    }

    public static final class Companion {
    }

    public CheckUpdateConfigRequest(List<CheckUpdateConfigItem> list, String str, SystemCondition systemCondition2, Map<String, String> map, ub.i_2 byteString) {
        super(ADAPTER, byteString);
        a2.i_2.g(list, "item_list");
        a2.i_2.g(map, "custom_params");
        a2.i_2.g(byteString, "unknownFields");
        // The list and map are stored as passed, not copied, so later changes by the caller show
        // through this request.
        this.itemList = list;
        this.productId = str;
        this.systemCondition = systemCondition2;
        this.customParams = map;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CheckUpdateConfigRequest)) {
            return false;
        }
        if (a2.i_2.a(a(), ((CheckUpdateConfigRequest) obj).a()) && a2.i_2.a(this.itemList, ((CheckUpdateConfigRequest) obj).itemList) && a2.i_2.a(this.productId, ((CheckUpdateConfigRequest) obj).productId) && a2.i_2.a(this.systemCondition, ((CheckUpdateConfigRequest) obj).systemCondition) && a2.i_2.a(this.customParams, ((CheckUpdateConfigRequest) obj).customParams)) {
            return true;
        }
        return false;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // The hash is cached in f with 0 meaning unset. Unknown fields are not hashed although
        // equals compares them, which still keeps equal requests at equal hashes.
        int i = this.f;
        if (i != 0) {
            return i;
        }
        int hashCode = this.itemList.hashCode() * 37;
        String str = this.productId;
        int hashCode2 = (hashCode + (str != null ? str.hashCode() : 0)) * 37;
        SystemCondition systemCondition2 = this.systemCondition;
        int hashCode3 = ((hashCode2 + (systemCondition2 != null ? systemCondition2.hashCode() : 0)) * 37) + this.customParams.hashCode();
        this.f = hashCode3;
        return hashCode3;
    }

    @Override // java.lang.Object
    public String toString() {
        // Null members and empty collections are both left out, so a request with nothing set
        // prints no fields.
        ArrayList arrayList = new ArrayList();
        List<CheckUpdateConfigItem> list = this.itemList;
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
        return ga.j_2.M(arrayList, ", ", "CheckUpdateConfigRequest{", "}", 0, null, null, 56);
    }
}
