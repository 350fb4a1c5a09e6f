package app.config2;

import java.util.ArrayList;

public final class CheckUpdateConfigItem extends f8.a_2 {
    public static final f8.b_2<CheckUpdateConfigItem> ADAPTER = new f8.b_2(3, Companion.class) {
        @Override
        public Object b(f8.d_2 reader) {
            a2.i_2.g(reader, "reader");
            ra.r_2 configCodeRef = new ra.r_2<>();
            configCodeRef.e = null;
            ra.r_2 versionRef = new ra.r_2<>();
            versionRef.e = null;
            ub.i_2 unknownFields = androidx.activity.i_2.g(reader, new ConfigItemFieldReader(configCodeRef, reader, versionRef));
            return new CheckUpdateConfigItem((String) configCodeRef.e, (Integer) versionRef.e, unknownFields);
        }

        @Override
        public int f(Object obj) {
            CheckUpdateConfigItem value = (CheckUpdateConfigItem) obj;
            a2.i_2.g(value, "value");
            int size = f8.b_2.f.g(1, value.configCode);
            int size2 = f8.b_2.d.g(2, value.version) + size;
            ub.i_2 unknownFields = value.a();
            a2.i_2.b(unknownFields, "value.unknownFields()");
            return unknownFields.f() + size2;
        }

        // Tags 1 and 2 must match those read in ConfigItemFieldReader. The retained unknown fields
        // from decoding are written after them.
        public void d(e.m writer, CheckUpdateConfigItem value) {
            a2.i_2.g(writer, "writer");
            a2.i_2.g(value, "value");
            f8.b_2.f.e(writer, 1, value.configCode);
            f8.b_2.d.e(writer, 2, value.version);
            writer.g(value.a());
        }

        @Override
        public void d(e.m writer, Object obj) {
            d(writer, (CheckUpdateConfigItem) obj);
        }
    };
    public final String configCode;
    public final Integer version;

    /** Bits of {@code mask} select the default value for the matching argument. */
    public CheckUpdateConfigItem(String configCode, Integer version, ub.i_2 unknownFields, int mask) {
        // For example, mask 5 defaults configCode and unknownFields and keeps the given version.
        this((mask & 1) != 0 ? null : configCode, (mask & 2) != 0 ? null : version, (mask & 4) != 0 ? ub.i_2.h : unknownFields);
    }

    public CheckUpdateConfigItem() {
        // Mask 7 sets bits 1, 2 and 4, so every argument takes its default.
        this(null, null, null, 7);
    }

    public CheckUpdateConfigItem(String configCode, Integer version, ub.i_2 unknownFields) {
        super(ADAPTER, unknownFields);
        a2.i_2.g(unknownFields, "unknownFields");
        this.configCode = configCode;
        this.version = version;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CheckUpdateConfigItem)) {
            return false;
        }
        if (!a2.i_2.a(a(), ((CheckUpdateConfigItem) obj).a()) || !a2.i_2.a(this.configCode, ((CheckUpdateConfigItem) obj).configCode) || !a2.i_2.a(this.version, ((CheckUpdateConfigItem) obj).version)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // The hash is cached in f, and 0 means not yet computed, so a true hash of 0 is recomputed
        // on every call. Unknown fields are left out of the hash; equal items still hash alike.
        // Example: configCode null and version 5 give 0*37+5 = 5.
        int i = this.f;
        if (i != 0) {
            return i;
        }
        String str = this.configCode;
        int i2 = 0;
        int hashCode = (str != null ? str.hashCode() : 0) * 37;
        Integer num = this.version;
        if (num != null) {
            i2 = num.hashCode();
        }
        int hashCode2 = hashCode + i2;
        this.f = hashCode2;
        return hashCode2;
    }

    @Override // java.lang.Object
    public String toString() {
        // Null members are left out of the text, so a default item lists no fields.
        ArrayList arrayList = new ArrayList();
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
        return ga.j_2.M(arrayList, ", ", "CheckUpdateConfigItem{", "}", 0, null, null, 56);
    }

    public static final class Companion {
    }
}
