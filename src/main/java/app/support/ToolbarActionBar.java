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

import androidx.appcompat.view.menu.e_2;
import androidx.appcompat.view.menu.i_2;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.o0_2;
import androidx.appcompat.widget.u_2;

import java.util.ArrayList;
import java.util.Objects;
import java.util.WeakHashMap;

import view.ViewAnimation;
import view.ViewSupport;

public class ToolbarActionBar extends ActionBarBase {

    public boolean callbackSet;
    public final Window.Callback windowCallback;
    public final u_2 toolbarWrapper;
    public final ActionBarDelegate.MenuCallback defaultCallback;
    public boolean menuInvalidated;
    public ArrayList<ActionBarBase.MenuVisibilityListener> menuListeners = new ArrayList<>();
    public boolean callbackSet_raw;

    public final Runnable menuUpdater = new Runnable() {
        @Override
        public void run() {
            Menu menu = ToolbarActionBar.this.getMenu();
            e_2 menuBuilder = menu instanceof e_2 ? (e_2) menu : null;
            // Item-change dispatch is paused while the menu is rebuilt. The finally block resumes
            // it even if a callback throws.
            if (menuBuilder != null) {
                menuBuilder.stopDispatchingItemsChanged();
            }
            try {
                menu.clear();
                // If onCreatePanelMenu returns false, onPreparePanel is never called. If either
                // returns false, the menu is cleared so that no items are left behind.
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
        Toolbar.f_2 listener = new Toolbar.f_2() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return false;
            }
        };
        this.toolbarWrapper = new o0_2(toolbar, false);
        Objects.requireNonNull(windowCallback);
        this.windowCallback = windowCallback;
        ((o0_2) this.toolbarWrapper).l = windowCallback;
        toolbar.setOnMenuItemClickListener(listener);
        if (!((o0_2) this.toolbarWrapper).h) {
            ((o0_2) this.toolbarWrapper).y(title);
        }
        this.defaultCallback = new ToolbarCallbackStub();
    }

    @Override
    public Context getThemedContext() {
        return this.toolbarWrapper.c();
    }

    public final Menu getMenu() {
        // The callbacks are attached only once, on the first menu request.
        if (!this.menuInvalidated) {
            this.toolbarWrapper.j(new MenuCloseCallback(), new MenuPanelCallback());
            this.menuInvalidated = true;
        }
        return this.toolbarWrapper.r();
    }

    @Override
    public boolean postMenuUpdate() {
        // Any pending rebuild is removed before posting, so at most one runs on the next animation
        // frame.
        this.toolbarWrapper.m().removeCallbacks(this.menuUpdater);
        ViewGroup menuView = this.toolbarWrapper.m();
        Runnable runnable = this.menuUpdater;
        WeakHashMap<View, ViewAnimation> weakHashMap = ViewSupport.animations;
        ViewSupport.Posting.postOnAnimation(menuView, runnable);
        return true;
    }

    @Override
    public void cancelMenuUpdate() {
        this.toolbarWrapper.m().removeCallbacks(this.menuUpdater);
    }

    @Override
    public boolean onKeyUp(KeyEvent event) {
        // Action 1 is ACTION_UP. The method always reports the key as handled.
        if (event.getAction() == 1) {
            this.toolbarWrapper.g();
        }

        return true;
    }

    @Override
    public boolean performShortcut(int shortcutCode, KeyEvent event) {
        Menu menu = this.getMenu();
        if (menu != null) {
            // -1 is used when there is no event. Qwerty mode is on unless the keyboard type is 1,
            // the numeric type.
            int n = -1;
            if (event != null) {
                n = event.getDeviceId();
            }
            menu.setQwertyMode(KeyCharacterMap.load(n).getKeyboardType() != 1);
            return menu.performShortcut(shortcutCode, event, 0);
        }
        return false;
    }

    @Override
    public void setWindowTitle(CharSequence title) {
        this.toolbarWrapper.setWindowTitle(title);
    }

    @Override
    public void setHomeButtonEnabled(boolean bl) {
        int n = bl ? 4 : 0;
        int n2 = this.toolbarWrapper.q();
        // Only bit 4 is set or cleared; all other display option bits keep their values.
        this.toolbarWrapper.p((n & 4) | (n2 & -5));
    }

    @Override
    public boolean hasExpandedMenu() {
        return this.toolbarWrapper.f();
    }

    @Override
    public boolean collapseActionView() {
        if (this.toolbarWrapper.o()) {
            this.toolbarWrapper.collapseActionView();
            return true;
        }
        return false;
    }

    @Override
    public boolean hasIcon() {
        return this.toolbarWrapper.g();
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
        // Listeners are notified only when visibility actually changes.
        if (isVisible == this.callbackSet) {
            return;
        }
        this.callbackSet = isVisible;
        int n = this.menuListeners.size();
        for (int i = 0; i < n; ++i) {
            this.menuListeners.get(i).onMenuVisibilityChanged(isVisible);
        }
    }

    @Override
    public int getDisplayOptions() {
        return this.toolbarWrapper.q();
    }

    public class ToolbarCallbackStub implements ActionBarDelegate.MenuCallback {
    }

    public final class MenuPanelCallback implements e_2.a_2 {

        @Override
        public boolean a(e_2 menu, MenuItem item) {
            return false;
        }

        @Override
        public void b(e_2 menu) {
            if (ToolbarActionBar.this.toolbarWrapper.b()) {
                ToolbarActionBar.this.windowCallback.onPanelClosed(108, menu);
            } else if (ToolbarActionBar.this.windowCallback.onPreparePanel(0, null, menu)) {
                ToolbarActionBar.this.windowCallback.onMenuOpened(108, menu);
            }
        }
    }

    public final class MenuCloseCallback implements i_2.a_2 {
        public boolean closing;

        @Override
        public boolean a(e_2 subMenu) {
            ToolbarActionBar.this.windowCallback.onMenuOpened(108, subMenu);
            return true;
        }

        @Override
        public void onCloseMenu(e_2 menu, boolean allMenusAreClosing) {
            // A nested call made while this close is still running returns at once, so each close
            // is handled once.
            if (this.closing) {
                return;
            }
            this.closing = true;
            ToolbarActionBar.this.toolbarWrapper.i();
            ToolbarActionBar.this.windowCallback.onPanelClosed(108, menu);
            this.closing = false;
        }
    }
}
