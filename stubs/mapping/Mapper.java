package mapping;

/**
 * Stand-in for the bundled router library's mapping step: turns one value into another.
 */
public interface Mapper {
    Object map(Object obj);
}
