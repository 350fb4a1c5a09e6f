package app.config2;

import java.util.List;

public final class CheckUpdateConfigResponseFieldReader extends ra.i_2 implements qa.l_2 {
    public final ra.r_2 errorCodeRef;
    public final List itemList;
    public final f8.d_2 reader;
    public final ra.r_2 productIdRef;
    public final ra.r_2 productMaxVersionRef;

    @Override
    public Object k(Object obj) {
        Object obj2;
        Object obj3;
        ra.r_2 objectRef;
        int i = ((Number) obj).intValue();
        if (i != 1) {
            if (i == 2) {
                List list = this.itemList;
                Object decode = UpdateConfigItem.ADAPTER.b(this.reader);
                a2.i_2.b(decode, "UpdateConfigItem.ADAPTER.decode(reader)");
                return Boolean.valueOf(list.add(decode));
            } else if (i == 3) {
                ra.r_2 objectRef2 = this.productIdRef;
                obj3 = f8.b_2.f.b(this.reader);
                objectRef = objectRef2;
                obj2 = obj3;
                objectRef.e = obj2;
            } else if (i != 4) {
                a2.i_2.g(this.reader, "$this$readUnknownField");
            } else {
                ra.r_2 objectRef3 = this.productMaxVersionRef;
                obj3 = f8.b_2.d.b(this.reader);
                objectRef = objectRef3;
                obj2 = obj3;
                objectRef.e = obj2;
            }
        } else {
            ra.r_2 objectRef4 = this.errorCodeRef;
            Object decode2 = f8.b_2.d.b(this.reader);
            objectRef = objectRef4;
            obj2 = decode2;
            objectRef.e = obj2;
        }
        return fa.k_2.a;
    }

    public CheckUpdateConfigResponseFieldReader(ra.r_2 errorCodeRef, f8.d_2 reader, List itemList, ra.r_2 productIdRef, ra.r_2 productMaxVersionRef) {
        super(1);
        this.errorCodeRef = errorCodeRef;
        this.reader = reader;
        this.itemList = itemList;
        this.productIdRef = productIdRef;
        this.productMaxVersionRef = productMaxVersionRef;
    }
}
