/*
 * Can't be instantiated; it only groups MenuCallback, which declares no methods.
 */
package app.support;

/**
 * The Activity side of an action bar.
 */
public final class ActionBarDelegate {

    /** Marks the object an action bar hands its owner for menu panel callbacks. */
    public interface MenuCallback {
    }

    private ActionBarDelegate() {
    }
}
