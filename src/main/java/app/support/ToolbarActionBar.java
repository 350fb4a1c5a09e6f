/*
 * Adapts a Toolbar to the action bar API by wrapping it in a ToolbarWidgetWrapper and forwarding
 * title, display-option, overflow and action-view calls to that wrapper. The menu's contents come
 * from the window callback. getMenu attaches the close and panel callbacks on first access.
 * postMenuUpdate schedules menuUpdater, which clears the menu and asks the callback to create and
 * prepare it again. Toolbar item clicks and menu open and close events are reported back to the
 * same window callback. setMenuVisibility notifies menuListeners only when the visibility value
 * flips.
 */
package app.support;

import android.content.Context;
import android.content.res.Configuration;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.ToolbarWidgetWrapper;
import androidx.appcompat.widget.DecorToolbar;

import java.util.ArrayList;
import java.util.Objects;
import java.util.WeakHashMap;

import androidx.core.view.ViewCompat;

public class ToolbarActionBar extends ActionBarBase {

    /**
     * Last value accepted by setMenuVisibility; it starts false, so a first call with false
     * notifies nobody.
     */
    public boolean lastMenuVisibility;
    public final Window.Callback windowCallback;
    public final DecorToolbar toolbarWrapper;
    public final ActionBarDelegate.MenuCallback defaultCallback;
    /**
     * Set after the wrapper gets its menu callbacks, so getMenu installs them only once however
     * often it runs.
     */
    public boolean menuCallbackSet;
    public ArrayList<ActionBarBase.MenuVisibilityListener> menuListeners = new ArrayList<>();
    public boolean callbackSet_raw;

    /**
     * Rebuilds the menu in place. Item-change dispatch is paused so observers see one update
     * rather than one per cleared or added item, and the finally block resumes it even if the
     * callback throws.
     */
    public final Runnable menuUpdater = new Runnable() {
        @Override
        public void run() {
            Menu menu = ToolbarActionBar.this.getMenu();
            MenuBuilder menuBuilder = menu instanceof MenuBuilder ? (MenuBuilder) menu : null;
            if (menuBuilder != null) {
                menuBuilder.stopDispatchingItemsChanged();
            }
            try {
                menu.clear();
                // The || short-circuits, so onPreparePanel runs only after onCreatePanelMenu
                // accepts. If either refuses, the menu is left empty rather than half-built.
                if (!ToolbarActionBar.this.windowCallback.onCreatePanelMenu(0, menu)
                        || !ToolbarActionBar.this.windowCallback.onPreparePanel(0, null, menu)) {
                    menu.clear();
                }
            } finally {
                if (menuBuilder != null) {
                    menuBuilder.startDispatchingItemsChanged();
                }
            }
        }
    };

    public ToolbarActionBar(Toolbar toolbar, CharSequence title, Window.Callback windowCallback) {
        Toolbar.OnMenuItemClickListener listener = new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Toolbar item clicks reach the window callback as selections on panel 0.
                return ToolbarActionBar.this.windowCallback.onMenuItemSelected(0, item);
            }
        };
        this.toolbarWrapper = new ToolbarWidgetWrapper(toolbar, false);
        // Checked before storing, so a null callback fails during construction rather than at the
        // first menu event.
        Objects.requireNonNull(windowCallback);
        this.windowCallback = windowCallback;
        this.toolbarWrapper.setWindowCallback(windowCallback);
        toolbar.setOnMenuItemClickListener(listener);
        // The window title is shown only while the toolbar has no title of its own.
        this.toolbarWrapper.setWindowTitle(title);
        this.defaultCallback = new ToolbarCallbackStub();
    }

    @Override
    public Context getThemedContext() {
        return this.toolbarWrapper.getContext();
    }

    public final Menu getMenu() {
        if (!this.menuCallbackSet) {
            this.toolbarWrapper.setMenuCallbacks(new MenuCloseCallback(), new MenuPanelCallback());
            this.menuCallbackSet = true;
        }
        return this.toolbarWrapper.getMenu();
    }

    @Override
    public boolean postMenuUpdate() {
        // Removing any pending run first makes repeated calls within one frame collapse into a
        // single rebuild on the next animation frame.
        this.toolbarWrapper.getViewGroup().removeCallbacks(this.menuUpdater);
        ViewGroup menuView = this.toolbarWrapper.getViewGroup();
        Runnable runnable = this.menuUpdater;
        ViewCompat.postOnAnimation(menuView, runnable);
        return true;
    }

    @Override
    public void cancelMenuUpdate() {
        this.toolbarWrapper.getViewGroup().removeCallbacks(this.menuUpdater);
    }

    @Override
    public boolean onKeyUp(KeyEvent event) {
        // Only the up action opens the overflow menu, but the event is reported as consumed for
        // every action.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            this.toolbarWrapper.showOverflowMenu();
        }

        return true;
    }

    @Override
    public boolean performShortcut(int shortcutCode, KeyEvent event) {
        Menu menu = this.getMenu();
        if (menu != null) {
            // With no event, device id -1 loads the virtual keyboard's character map.
            int n = -1;
            if (event != null) {
                n = event.getDeviceId();
            }
            // The menu matches alphabetic shortcuts unless the keyboard is numeric, in which case
            // it matches numeric ones.
            menu.setQwertyMode(KeyCharacterMap.load(n).getKeyboardType() != KeyCharacterMap.NUMERIC);
            return menu.performShortcut(shortcutCode, event, 0);
        }
        return false;
    }

    @Override
    public void setWindowTitle(CharSequence title) {
        this.toolbarWrapper.setWindowTitle(title);
    }

    @Override
    public void setDisplayHomeAsUpEnabled(boolean bl) {
        int n = bl ? ActionBar.DISPLAY_HOME_AS_UP : 0;
        int n2 = this.toolbarWrapper.getDisplayOptions();
        // Only the DISPLAY_HOME_AS_UP bit changes and the other option bits are kept. For example,
        // options 12 (4|8) with false become 12 & ~4 = 8.
        this.toolbarWrapper.setDisplayOptions((n & ActionBar.DISPLAY_HOME_AS_UP) | (n2 & ~ActionBar.DISPLAY_HOME_AS_UP));
    }

    @Override
    public boolean closeOptionsMenu() {
        return this.toolbarWrapper.hideOverflowMenu();
    }

    @Override
    public boolean collapseActionView() {
        // Returns true only when an expanded action view existed and was collapsed.
        if (this.toolbarWrapper.hasExpandedActionView()) {
            this.toolbarWrapper.collapseActionView();
            return true;
        }
        return false;
    }

    @Override
    public boolean openOptionsMenu() {
        return this.toolbarWrapper.showOverflowMenu();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
    }

    @Override
    public void setLogo(boolean bl) {
    }

    @Override
    public void setShowingTitle(boolean bl) {
    }

    @Override
    public void setMenuVisibility(boolean isVisible) {
        // A repeated value returns early, so listeners hear only real changes.
        if (isVisible == this.lastMenuVisibility) {
            return;
        }
        this.lastMenuVisibility = isVisible;
        // Listeners are called in the order they were added to the list.
        int n = this.menuListeners.size();
        for (int i = 0; i < n; ++i) {
            this.menuListeners.get(i).onMenuVisibilityChanged(isVisible);
        }
    }

    @Override
    public int getDisplayOptions() {
        return this.toolbarWrapper.getDisplayOptions();
    }

    public class ToolbarCallbackStub implements ActionBarDelegate.MenuCallback {
    }

    public final class MenuPanelCallback implements MenuBuilder.Callback {

        @Override
        public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
            return false;
        }

        /**
         * While the overflow is showing, a mode change is reported as the panel closing. Otherwise
         * the menu is prepared first and reported as opened only if preparation is accepted.
         */
        @Override
        public void onMenuModeChange(MenuBuilder menu) {
            if (ToolbarActionBar.this.toolbarWrapper.isOverflowMenuShowing()) {
                ToolbarActionBar.this.windowCallback.onPanelClosed(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, menu);
            } else if (ToolbarActionBar.this.windowCallback.onPreparePanel(0, null, menu)) {
                ToolbarActionBar.this.windowCallback.onMenuOpened(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, menu);
            }
        }
    }

    public final class MenuCloseCallback implements MenuPresenter.Callback {
        /**
         * Guards against a nested onCloseMenu arriving while popups are being dismissed, so
         * onPanelClosed is sent once for the outer close.
         */
        public boolean closing;

        @Override
        public boolean onOpenSubMenu(MenuBuilder subMenu) {
            ToolbarActionBar.this.windowCallback.onMenuOpened(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, subMenu);
            // Returning true tells the presenter the sub-menu opening has been handled here.
            return true;
        }

        @Override
        public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
            if (this.closing) {
                return;
            }
            this.closing = true;
            ToolbarActionBar.this.toolbarWrapper.dismissPopupMenus();
            ToolbarActionBar.this.windowCallback.onPanelClosed(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, menu);
            this.closing = false;
        }
    }
}
