/*
 * Decodes one TapManifest field per call: given a tag, it reads that value from the shared
 * ProtoReader into the matching ObjectRef holder or, for tag 3, appends a decoded PluginInfo to
 * the shared list. Other tags are skipped as unknown fields, and the decode method that created it
 * reads the holders and list afterwards.
 */
package app.config2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.ObjectRef;
import java.util.List;

public final class TapManifestReader extends Lambda implements Function1 {

    public final ObjectRef artifactId;
    public final ProtoReader reader;
    public final ObjectRef artifactVersion;
    public final List pluginList;
    public final ObjectRef extInfo;
    public final ObjectRef isEnable;
    public final ObjectRef exceptionStateCode;


    public TapManifestReader(ObjectRef artifactId, ProtoReader reader, ObjectRef artifactVersion,
                             List pluginList, ObjectRef extInfo, ObjectRef isEnable,
                             ObjectRef exceptionStateCode) {
        super(1);
        this.artifactId = artifactId;
        this.reader = reader;
        this.artifactVersion = artifactVersion;
        this.pluginList = pluginList;
        this.extInfo = extInfo;
        this.isEnable = isEnable;
        this.exceptionStateCode = exceptionStateCode;
    }

    @Override // Function1
    public Object invoke(Object obj) {
        try {
        // Scalar tags overwrite their holder, so a repeated scalar tag keeps its last value; tag 3
        // accumulates instead.
        switch (((Number) obj).intValue()) {
            case 1:
                this.artifactId.element = ProtoAdapter.STRING.decode(this.reader);
                break;
            case 2:
                this.artifactVersion.element = ProtoAdapter.INT32.decode(this.reader);
                break;
            case 3:
                List list = this.pluginList;
                PluginInfo plugin = PluginInfo.ADAPTER.decode(this.reader);
                // A null decode result throws here instead of entering the list, keeping
                // pluginList free of nulls.
                Intrinsics.checkNotNullExpressionValue(plugin, "PluginInfo.ADAPTER.decode(reader)");
                // Returns the Boolean from add rather than Unit, so the return value differs by
                // tag and carries no meaning for callers.
                return Boolean.valueOf(list.add(plugin));
            case 4:
                this.extInfo.element = ProtoAdapter.STRING.decode(this.reader);
                break;
            case 5:
                this.isEnable.element = (Boolean) ProtoAdapter.BOOL.decode(this.reader);
                break;
            case 6:
                this.exceptionStateCode.element = ProtoAdapter.INT32.decode(this.reader);
                break;
            default:
                this.reader.readUnknownField(((Number) obj).intValue());
                break;
        }
        return Unit.INSTANCE;
        } catch (java.io.IOException e) {
            // The IOException is passed to ProtoReads.rethrow and its result thrown, as
            // Function1.invoke declares no checked exceptions.
            throw ProtoReads.rethrow(e);
        }
    }

}
