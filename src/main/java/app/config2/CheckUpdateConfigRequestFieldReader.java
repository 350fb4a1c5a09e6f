/*
 * Handles one field of a CheckUpdateConfigRequest during decoding. invoke receives a tag number
 * and decodes the value from the reader shared with RequestAdapter.decode, using the adapter for
 * that tag. It stores the value in the list, map or ObjectRef holders that decode created and
 * reads afterwards. Tags 1 and 4 accumulate, tags 2 and 3 overwrite, and any other tag goes to
 * readUnknownField.
 */
package app.config2;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import java.util.List;
import java.util.Map;

public final class CheckUpdateConfigRequestFieldReader extends Lambda implements Function1 {
    public final CheckUpdateConfigRequest.RequestAdapter adapter;
    public final Map customParams;
    public final List itemList;
    public final ProtoReader reader;
    public final ObjectRef productIdRef;
    public final ObjectRef systemConditionRef;

    @Override
    public Object invoke(Object obj) {
        try {
        Object obj2;
        int i = ((Number) obj).intValue();
        // A second tag 2 or tag 3 replaces the earlier value, so the last occurrence wins; a
        // repeated SystemCondition is not merged.
        if (i != 1) {
            ObjectRef objectRef = null;
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        // readUnknownField consumes the unrecognised value, so the reader is
                        // positioned at the next tag.
                        this.reader.readUnknownField(i);
                    } else {
                        Map map = this.customParams;
                        Object decode = this.adapter.customParamsAdapter.decode(this.reader);
                        Intrinsics.checkNotNullExpressionValue(decode, "custom_paramsAdapter.decode(reader)");
                        // putAll merges entries, so a key repeated in a later tag 4 record
                        // overwrites the earlier value.
                        map.putAll((Map) decode);
                    }
                } else {
                    ObjectRef objectRef2 = this.systemConditionRef;
                    Object decode2 = SystemCondition.ADAPTER.decode(this.reader);
                    objectRef = objectRef2;
                    obj2 = decode2;
                    objectRef.element = obj2;
                }
            } else {
                ObjectRef objectRef3 = this.productIdRef;
                Object decode3 = ProtoAdapter.STRING.decode(this.reader);
                objectRef = objectRef3;
                obj2 = decode3;
                objectRef.element = obj2;
            }
        } else {
            List list = this.itemList;
            Object decode4 = CheckUpdateConfigItem.ADAPTER.decode(this.reader);
            Intrinsics.checkNotNullExpressionValue(decode4, "CheckUpdateConfigItem.ADAPTER.decode(reader)");
            // Each tag 1 record is one item appended in input order; this branch returns the add
            // result instead of Unit.
            return Boolean.valueOf(list.add(decode4));
        }
        return Unit.INSTANCE;
        } catch (java.io.IOException e) {
            // invoke cannot declare checked exceptions, so an IOException from any decode is
            // passed to ProtoReads.rethrow and its result is thrown.
            throw ProtoReads.rethrow(e);
        }
    }

    public CheckUpdateConfigRequestFieldReader(CheckUpdateConfigRequest.RequestAdapter adapter, List itemList, ProtoReader reader, ObjectRef productIdRef, ObjectRef systemConditionRef, Map customParams) {
        super(1);
        this.adapter = adapter;
        this.itemList = itemList;
        this.reader = reader;
        this.productIdRef = productIdRef;
        this.systemConditionRef = systemConditionRef;
        this.customParams = customParams;
    }
}
