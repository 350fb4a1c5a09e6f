/*
 * Handles one field of a CheckUpdateConfigResponse during decoding. invoke takes a tag number,
 * reads the value for that tag from the shared reader, and stores it where the adapter's decode
 * picks it up. Tag 2 appends a ConfigItem to the list. Tags 1, 3 and 4 overwrite their ObjectRef,
 * so the last occurrence wins, and other tags go to readUnknownField.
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

public final class CheckUpdateConfigResponseFieldReader extends Lambda implements Function1 {
    public final ObjectRef errorCodeRef;
    public final List itemList;
    public final ProtoReader reader;
    public final ObjectRef productIdRef;
    public final ObjectRef productMaxVersionRef;

    @Override
    public Object invoke(Object obj) {
        try {
        Object obj2;
        Object obj3;
        ObjectRef objectRef;
        int i = ((Number) obj).intValue();
        if (i != 1) {
            if (i == 2) {
                List list = this.itemList;
                Object decode = ConfigItem.ADAPTER.decode(this.reader);
                Intrinsics.checkNotNullExpressionValue(decode, "ConfigItem.ADAPTER.decode(reader)");
                // Each tag 2 record adds one item, so list order follows input order; this branch
                // returns the add result instead of Unit.
                return Boolean.valueOf(list.add(decode));
            } else if (i == 3) {
                ObjectRef objectRef2 = this.productIdRef;
                obj3 = ProtoAdapter.STRING.decode(this.reader);
                objectRef = objectRef2;
                obj2 = obj3;
                objectRef.element = obj2;
            } else if (i != 4) {
                this.reader.readUnknownField(i);
            } else {
                ObjectRef objectRef3 = this.productMaxVersionRef;
                // Tag 4 uses the same INT32 adapter as tag 1 but writes to a separate holder.
                obj3 = ProtoAdapter.INT32.decode(this.reader);
                objectRef = objectRef3;
                obj2 = obj3;
                objectRef.element = obj2;
            }
        } else {
            ObjectRef objectRef4 = this.errorCodeRef;
            Object decode2 = ProtoAdapter.INT32.decode(this.reader);
            objectRef = objectRef4;
            obj2 = decode2;
            objectRef.element = obj2;
        }
        return Unit.INSTANCE;
        } catch (java.io.IOException e) {
            // invoke cannot declare IOException, so decode failures are passed to
            // ProtoReads.rethrow and its result is thrown.
            throw ProtoReads.rethrow(e);
        }
    }

    public CheckUpdateConfigResponseFieldReader(ObjectRef errorCodeRef, ProtoReader reader, List itemList, ObjectRef productIdRef, ObjectRef productMaxVersionRef) {
        super(1);
        this.errorCodeRef = errorCodeRef;
        this.reader = reader;
        this.itemList = itemList;
        this.productIdRef = productIdRef;
        this.productMaxVersionRef = productMaxVersionRef;
    }
}
