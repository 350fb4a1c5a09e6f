// Stand-in for the maker's physics engine (outside code): what a FloatProperty reads (transform)
// and writes (output).
package physics2;

public class PropertyTarget {
    public final Transform transform = new Transform();
    public final Transform output = new Transform();
}
