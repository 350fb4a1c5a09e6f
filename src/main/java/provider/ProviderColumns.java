/*
 * Column order of the find_transfer cursor: index 0 is name and index 1 is binder.
 */
package provider;

/**
 * Columns of the dispatcher provider's find_transfer cursor.
 */
public final class ProviderColumns {
    public static final String[] NAMES = {"name", "binder"};
}
