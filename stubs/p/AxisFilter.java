// Stand-in for the maker's physics engine (outside code): a particle's per-axis filter, of the
// given order.
package p;

public class AxisFilter {
    public final int order;

    public AxisFilter(int order) {
        this.order = order;
    }
}
