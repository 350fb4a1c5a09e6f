package app.config2;

public final class ConfigItemFieldReader extends ra.i_2 implements qa.l_2 {
    public final ra.r_2 configCodeRef;
    public final f8.d_2 reader;
    public final ra.r_2 versionRef;

    /**
     * Called once per field tag. Tag 1 overwrites configCodeRef and tag 2 overwrites versionRef,
     * so a repeated tag keeps its last value. Any other tag changes neither ref.
     */
    @Override
    public Object k(Object obj) {
        int i = ((Number) obj).intValue();
        ra.r_2 objectRef;
        Object value;
        if (i != 1) {
            if (i != 2) {
                a2.i_2.g(this.reader, "$this$readUnknownField");
            } else {
                objectRef = this.versionRef;
                value = (Integer) f8.b_2.d.b(this.reader);
                objectRef.e = value;
            }
        } else {
            objectRef = this.configCodeRef;
            value = (String) f8.b_2.f.b(this.reader);
            objectRef.e = value;
        }
        return fa.k_2.a;
    }

    public ConfigItemFieldReader(ra.r_2 configCodeRef, f8.d_2 reader, ra.r_2 versionRef) {
        super(1);
        this.configCodeRef = configCodeRef;
        this.reader = reader;
        this.versionRef = versionRef;
    }
}
