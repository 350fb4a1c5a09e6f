/*
 * Decodes one protobuf field per call: given a field tag, it reads the value for tags 1 to 7 from
 * the shared ProtoReader and stores it in the matching ObjectRef holder. Any other tag goes back
 * to the reader as an unknown field. The creator owns the holders and reads their element values
 * once its reading loop has passed every tag.
 */
package app.config2;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.jvm.functions.Function1;

public final class BuildInfoReader extends Lambda implements Function1 {

    /**
     * Each holder is shared with whoever built this object; invoke only writes the element and
     * never reads it.
     */
    public final ObjectRef name;
    public final ProtoReader reader;
    public final ObjectRef versionCode;
    public final ObjectRef buildNumber;
    public final ObjectRef channelId;
    public final ObjectRef platformBrand;
    public final ObjectRef osVersion;
    public final ObjectRef androidVersion;

    public BuildInfoReader(ObjectRef name, ProtoReader reader, ObjectRef versionCode,
                           ObjectRef buildNumber, ObjectRef channelId, ObjectRef platformBrand,
                           ObjectRef osVersion, ObjectRef androidVersion) {
        super(1);
        this.name = name;
        this.reader = reader;
        this.versionCode = versionCode;
        this.buildNumber = buildNumber;
        this.channelId = channelId;
        this.platformBrand = platformBrand;
        this.osVersion = osVersion;
        this.androidVersion = androidVersion;
    }

    @Override // Function1
    public Object invoke(Object obj) {
        try {
        // The reader must be positioned at this tag's value, since decode consumes it; a tag seen
        // twice overwrites the earlier value.
        switch (((Number) obj).intValue()) {
            case 1:
                this.name.element = ProtoAdapter.STRING.decode(this.reader);
                break;
            case 2:
                this.versionCode.element = ProtoAdapter.INT32.decode(this.reader);
                break;
            case 3:
                this.buildNumber.element = ProtoAdapter.STRING.decode(this.reader);
                break;
            case 4:
                this.channelId.element = ProtoAdapter.STRING.decode(this.reader);
                break;
            case 5:
                this.platformBrand.element = ProtoAdapter.INT32.decode(this.reader);
                break;
            case 6:
                this.osVersion.element = ProtoAdapter.INT32.decode(this.reader);
                break;
            case 7:
                this.androidVersion.element = ProtoAdapter.INT32.decode(this.reader);
                break;
            default:
                this.reader.readUnknownField(((Number) obj).intValue());
                break;
        }
        return Unit.INSTANCE;
        } catch (java.io.IOException e) {
            // Function1.invoke declares no checked exceptions, so the IOException is passed to
            // ProtoReads.rethrow and its result is thrown.
            throw ProtoReads.rethrow(e);
        }
    }
}
