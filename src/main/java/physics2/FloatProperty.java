/*
 * Keeps a named float with a scale, where subclasses define how the value is read from a target.
 * update refreshes value from read unless setFixed has pinned it to a constant.
 */
package physics2;

public abstract class FloatProperty<T> {
    public boolean fixed = false;
    public String name;
    public float value;
    public float scale;
    public int index;

    public FloatProperty (String title, float valueScale) {
        name = title;
        scale = valueScale;
        index = 0;
    }

    public abstract float read(T target);

    public void write (T target) { }

    public FloatProperty setFixed (float constant) {
        value = constant;
        fixed = true;
        return this;
    }

    public void update (T target) {
        if (!fixed)  {
            value = read(target);
        }
    }
}
