/*
 * Declares only the operations an action bar must offer. It holds no state, so each subclass
 * decides how menus, titles and display options are kept, and when the rebuild posted by
 * postMenuUpdate runs.
 */
package app.support;

import android.content.Context;
import android.content.res.Configuration;
import android.view.KeyEvent;

/**
 * The action bar an Activity drives: options menu rebuilds, the menu key and shortcuts, the
 * window title and the display options.
 */
public abstract class ActionBarBase {

    public interface MenuVisibilityListener {
        void onMenuVisibilityChanged(boolean isVisible);
    }

    public abstract Context getThemedContext();

    /** Rebuilds the options menu on the next animation frame. */
    public abstract boolean postMenuUpdate();

    /** Drops a rebuild that has not run yet. */
    public abstract void cancelMenuUpdate();

    public abstract boolean onKeyUp(KeyEvent event);

    public abstract boolean performShortcut(int shortcutCode, KeyEvent event);

    public abstract void setWindowTitle(CharSequence title);

    public abstract void setDisplayHomeAsUpEnabled(boolean enabled);

    public abstract boolean closeOptionsMenu();

    public abstract boolean collapseActionView();

    public abstract boolean openOptionsMenu();

    public abstract void onConfigurationChanged(Configuration config);

    public abstract void setLogo(boolean enabled);

    public abstract void setShowingTitle(boolean enabled);

    public abstract void setMenuVisibility(boolean isVisible);

    public abstract int getDisplayOptions();
}
