/*
 * Handles one field of a CheckUpdateConfigItem during decoding. invoke takes a tag and decodes tag
 * 1 as a string into configCodeRef and tag 2 as an int32 into versionRef. Any other tag goes to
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
public final class ConfigItemFieldReader extends Lambda implements Function1 {
    public final ObjectRef configCodeRef;
    public final ProtoReader reader;
    public final ObjectRef versionRef;

    @Override
    public Object invoke(Object obj) {
        try {
        int i = ((Number) obj).intValue();
        ObjectRef objectRef;
        Object value;
        // A repeated tag overwrites the holder, so the last value read wins.
        if (i != 1) {
            if (i != 2) {
                this.reader.readUnknownField(i);
            } else {
                objectRef = this.versionRef;
                value = ProtoAdapter.INT32.decode(this.reader);
                objectRef.element = value;
            }
        } else {
            objectRef = this.configCodeRef;
            value = ProtoAdapter.STRING.decode(this.reader);
            objectRef.element = value;
        }
        return Unit.INSTANCE;
        } catch (java.io.IOException e) {
            // IOException is routed through ProtoReads.rethrow because invoke cannot declare
            // checked exceptions.
            throw ProtoReads.rethrow(e);
        }
    }

    public ConfigItemFieldReader(ObjectRef configCodeRef, ProtoReader reader, ObjectRef versionRef) {
        super(1);
        this.configCodeRef = configCodeRef;
        this.reader = reader;
        this.versionRef = versionRef;
    }
}
