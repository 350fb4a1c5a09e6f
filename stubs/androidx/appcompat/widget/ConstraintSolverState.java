// Stand-in for the maker's physics engine (outside code, in an AppCompat package): the
// constraint solver state a particle holds; nothing of it is called beyond its creation.
package androidx.appcompat.widget;

public class ConstraintSolverState {
}
