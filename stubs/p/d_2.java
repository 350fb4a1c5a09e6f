// Stand-in for the maker's physics engine (outside code): a particle's per-axis filter, of the
// given order.
package p;

public class d_2 {
    public final int order;

    public d_2(int order) {
        this.order = order;
    }
}
