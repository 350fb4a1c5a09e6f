// Stand-in for the maker's physics engine (outside code): a record of one interaction in a world.
package physics2;

public class InteractionRecord {
}
