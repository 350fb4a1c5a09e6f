package app.config2;

import java.util.ArrayList;
import java.util.List;

public final class CheckUpdateConfigResponse extends f8.a_2 {
    public static final f8.b_2<CheckUpdateConfigResponse> ADAPTER = new f8.b_2(3, Companion.class) {
        @Override
        public Object b(f8.d_2 reader) {
            a2.i_2.g(reader, "reader");
            ra.r_2 errorCodeRef = new ra.r_2<>();
            errorCodeRef.e = null;
            ArrayList list = new ArrayList<>();
            ra.r_2 productIdRef = new ra.r_2<>();
            productIdRef.e = null;
            ra.r_2 productMaxVersionRef = new ra.r_2<>();
            productMaxVersionRef.e = null;
            ub.i_2 unknownFields = androidx.activity.i_2.g(reader, new CheckUpdateConfigResponseFieldReader(errorCodeRef, reader, list, productIdRef, productMaxVersionRef));
            return new CheckUpdateConfigResponse((Integer) errorCodeRef.e, list, (String) productIdRef.e, (Integer) productMaxVersionRef.e, unknownFields);
        }

        @Override
        public void d(e.m writer, Object obj) {
            CheckUpdateConfigResponse value = (CheckUpdateConfigResponse) obj;
            a2.i_2.g(writer, "writer");
            a2.i_2.g(value, "value");
            // The same adapter serves both integer fields, tags 1 and 4.
            f8.b_2<Integer> intAdapter = f8.b_2.d;
            intAdapter.e(writer, 1, value.errorCode);
            UpdateConfigItem.ADAPTER.a().e(writer, 2, value.itemList);
            f8.b_2.f.e(writer, 3, value.productId);
            intAdapter.e(writer, 4, value.productMaxVersion);
            writer.g(value.a());
        }

        @Override
        public int f(Object obj) {
            CheckUpdateConfigResponse value = (CheckUpdateConfigResponse) obj;
            a2.i_2.g(value, "value");
            f8.b_2<Integer> intAdapter = f8.b_2.d;
            int size = intAdapter.g(1, value.errorCode);
            int size2 = UpdateConfigItem.ADAPTER.a().g(2, value.itemList) + size;
            int size3 = f8.b_2.f.g(3, value.productId) + size2;
            int size4 = intAdapter.g(4, value.productMaxVersion) + size3;
            ub.i_2 unknownFields = value.a();
            a2.i_2.b(unknownFields, "value.unknownFields()");
            return unknownFields.f() + size4;
        }
    };
    public final Integer errorCode;
    public final List<UpdateConfigItem> itemList;
    public final String productId;
    public final Integer productMaxVersion;

    public CheckUpdateConfigResponse() {
        // 31 sets bits 1, 2, 4, 8 and 16, so all five arguments default: null scalars, ga.l_2.e
        // for the list, and ub.i_2.h for unknown fields.
        this(null, null, null, null, null, 31);
    }

    /** Bits of {@code mask} select the default value for the matching argument. */
    public CheckUpdateConfigResponse(Integer errorCode, List itemList, String productId, Integer productMaxVersion, ub.i_2 unknownFields, int mask) {
        // For example, mask 2 replaces only itemList and keeps every other argument.
        this((mask & 1) != 0 ? null : errorCode, (mask & 2) != 0 ? ga.l_2.e : itemList, (mask & 4) != 0 ? null : productId, (mask & 8) != 0 ? null : productMaxVersion, (mask & 16) != 0 ? ub.i_2.h : unknownFields);
    }

    public CheckUpdateConfigResponse(Integer errorCode, List itemList, String productId, Integer productMaxVersion, ub.i_2 unknownFields) {
        super(ADAPTER, unknownFields);
        a2.i_2.g(itemList, "item_list");
        a2.i_2.g(unknownFields, "unknownFields");
        this.errorCode = errorCode;
        this.itemList = itemList;
        this.productId = productId;
        this.productMaxVersion = productMaxVersion;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CheckUpdateConfigResponse)) {
            return false;
        }
        if (!a2.i_2.a(a(), ((CheckUpdateConfigResponse) obj).a()) || !a2.i_2.a(this.errorCode, ((CheckUpdateConfigResponse) obj).errorCode) || !a2.i_2.a(this.itemList, ((CheckUpdateConfigResponse) obj).itemList) || !a2.i_2.a(this.productId, ((CheckUpdateConfigResponse) obj).productId) || !a2.i_2.a(this.productMaxVersion, ((CheckUpdateConfigResponse) obj).productMaxVersion)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // The hash is cached in f with 0 meaning unset, and unknown fields are not hashed.
        // Example: errorCode 1, an empty ArrayList (hash 1), and the other two null give (1 +
        // 1*37)*37 = 1406, then 1406*37 = 52022.
        int i = this.f;
        if (i != 0) {
            return i;
        }
        Integer num = this.errorCode;
        int hashCode = (this.itemList.hashCode() + ((num != null ? num.hashCode() : 0) * 37)) * 37;
        String str = this.productId;
        int i2 = 0;
        int hashCode2 = (hashCode + (str != null ? str.hashCode() : 0)) * 37;
        Integer num2 = this.productMaxVersion;
        if (num2 != null) {
            i2 = num2.hashCode();
        }
        int hashCode3 = hashCode2 + i2;
        this.f = hashCode3;
        return hashCode3;
    }

    @Override // java.lang.Object
    public String toString() {
        // Null members and an empty list are left out of the text.
        ArrayList arrayList = new ArrayList();
        Integer num2 = this.errorCode;
        if (num2 != null) {
            StringBuilder b = android.support.v4.media.b_2.b("error_code=");
            b.append(this.errorCode);
            arrayList.add(b.toString());
        }
        List<UpdateConfigItem> list = this.itemList;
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
        return ga.j_2.M(arrayList, ", ", "CheckUpdateConfigResponse{", "}", 0, null, null, 56);
    }

    public static final class Companion {
    }
}
