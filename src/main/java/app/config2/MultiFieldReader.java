/*
 * The caller owns the tag loop and the holders. Each invoke decodes the value at the reader's
 * current position into one holder, so all fields are in place once the loop ends.
 */
package app.config2;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.ObjectRef;

/**
 * Field callback for SystemCondition: invoke receives each tag the reader finds and stores the
 * decoded value in the matching holder (tags 1-11); another tag is read as an unknown field.
 */
public final class MultiFieldReader extends Lambda implements Function1 {

    private final ObjectRef[] holders;
    private final ProtoReader reader;

    public MultiFieldReader(ObjectRef packageName, ProtoReader reader, ObjectRef versionCode,
                            ObjectRef buildNumber, ObjectRef channelId, ObjectRef platformBrand,
                            ObjectRef osVersion, ObjectRef androidVersion, ObjectRef model,
                            ObjectRef regionCode, ObjectRef adgModel, ObjectRef preview) {
        super(1);
        this.reader = reader;
        // The index is tag - 1, e.g. tag 7 fills androidVersion; the reader, second in the
        // parameter list, is not a holder.
        this.holders = new ObjectRef[]{packageName, versionCode, buildNumber, channelId, platformBrand,
                osVersion, androidVersion, model, regionCode, adgModel, preview};
    }

    @Override // Function1
    public Object invoke(Object obj) {
        // The tag arrives boxed, as Function1 takes Object.
        int tag = ((Number) obj).intValue();
        try {
            switch (tag) {
            // Tags 2, 7, 10 and 11 are int32; a repeated tag overwrites the earlier value.
            case 2: case 7: case 10: case 11:
                this.holders[tag - 1].element = ProtoAdapter.INT32.decode(this.reader);
                break;
            case 1: case 3: case 4: case 5: case 6: case 8: case 9:
                this.holders[tag - 1].element = ProtoAdapter.STRING.decode(this.reader);
                break;
            default:
                // Unknown tags must still be consumed so the reader moves past them.
                this.reader.readUnknownField(tag);
                break;
            }
        } catch (java.io.IOException e) {
            throw ProtoReads.rethrow(e);
        }
        return Unit.INSTANCE;
    }
}
