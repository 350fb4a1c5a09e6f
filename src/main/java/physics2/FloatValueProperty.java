package physics2;

public class FloatValueProperty extends FloatProperty {
    public float floatValue = 0f;

    /**
     * The argument becomes the stored value. The scale passed to super is 1, so write stores
     * transform x unchanged unless scale is reassigned.
     */
    public FloatValueProperty(float initialValue) {
        super("floatValue", 1.f);
        floatValue = initialValue;
    }

    /** Returns the stored value. */
    @Override
    public float read (Object target) {
        PropertyTarget holder = (PropertyTarget) target;
        return floatValue;
    }

    /** Stores the holder's transform x times the scale. */
    @Override
    public void write(Object target) {
        PropertyTarget holder = (PropertyTarget) target;
        floatValue = holder.transform.x * scale;
    }

    /** Takes the stored value unless fixed and writes it to holder.output.x. */
    @Override
    public void update(Object target) {
        PropertyTarget holder = (PropertyTarget) target;
        if (!fixed) {
            value = floatValue;
        }
        holder.output.x = value;
    }
}
