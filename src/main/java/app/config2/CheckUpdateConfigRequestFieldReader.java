package app.config2;

import java.util.List;
import java.util.Map;

public final class CheckUpdateConfigRequestFieldReader extends ra.i_2 implements qa.l_2 {
    public final CheckUpdateConfigRequest.RequestAdapter adapter;
    public final Map customParams;
    public final List itemList;
    public final f8.d_2 reader;
    public final ra.r_2 productIdRef;
    public final ra.r_2 systemConditionRef;

    /**
     * Dispatches on the field tag. Tag 1 appends one decoded CheckUpdateConfigItem per occurrence,
     * so the list keeps input order. Tags 2 and 3 overwrite their refs, so the last occurrence
     * wins. Tag 4 merges a decoded map into customParams, and later keys replace earlier ones.
     */
    @Override
    public Object k(Object obj) {
        Object obj2;
        int i = ((Number) obj).intValue();
        if (i != 1) {
            ra.r_2 objectRef = null;
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        // Any other tag changes none of the collected state.
                        a2.i_2.g(this.reader, "$this$readUnknownField");
                    } else {
                        Map map = this.customParams;
                        Object decode = this.adapter.customParamsAdapter.b(this.reader);
                        a2.i_2.b(decode, "custom_paramsAdapter.decode(reader)");
                        map.putAll((Map) decode);
                    }
                } else {
                    ra.r_2 objectRef2 = this.systemConditionRef;
                    Object decode2 = SystemCondition.ADAPTER.b(this.reader);
                    objectRef = objectRef2;
                    obj2 = decode2;
                    objectRef.e = obj2;
                }
            } else {
                ra.r_2 objectRef3 = this.productIdRef;
                Object decode3 = f8.b_2.f.b(this.reader);
                objectRef = objectRef3;
                obj2 = decode3;
                objectRef.e = obj2;
            }
        } else {
            List list = this.itemList;
            Object decode4 = CheckUpdateConfigItem.ADAPTER.b(this.reader);
            a2.i_2.b(decode4, "CheckUpdateConfigItem.ADAPTER.decode(reader)");
            return Boolean.valueOf(list.add(decode4));
        }
        return fa.k_2.a;
    }

    public CheckUpdateConfigRequestFieldReader(CheckUpdateConfigRequest.RequestAdapter adapter, List itemList, f8.d_2 reader, ra.r_2 productIdRef, ra.r_2 systemConditionRef, Map customParams) {
        super(1);
        this.adapter = adapter;
        this.itemList = itemList;
        this.reader = reader;
        this.productIdRef = productIdRef;
        this.systemConditionRef = systemConditionRef;
        this.customParams = customParams;
    }
}
