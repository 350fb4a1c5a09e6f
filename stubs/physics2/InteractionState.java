// Stand-in for the maker's physics engine (outside code): per-interaction state of a world.
package physics2;

public class InteractionState {
}
