/*
 * Checks that ToolbarActionBar drives an activity's options menu through a Toolbar. It sets the
 * toolbar's title and builds the activity's menu into the toolbar on a posted update. It reports
 * opening, closing and item selection back through the activity's menu callbacks. MenuActivity
 * records those callbacks in order, so the test can read which ones ran and with what arguments.
 */
package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ToolbarActionBarTest {

    public static class MenuActivity extends Activity {
        /**
         * Callback records in arrival order: selected items, plus "opened"/"closed" strings
         * carrying the feature id.
         */
        final List<Object> events = new ArrayList<>();

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            menu.add(0, 7, 0, "Read aloud");
            // Returning true lets the menu be shown.
            return true;
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            events.add(item);
            return true;
        }

        @Override
        public boolean onMenuOpened(int featureId, Menu menu) {
            events.add("opened " + featureId);
            // Keeps the platform's answer, so the menu is allowed to open.
            return super.onMenuOpened(featureId, menu);
        }

        @Override
        public void onPanelClosed(int featureId, Menu menu) {
            events.add("closed " + featureId);
        }
    }

    @Test
    public void buildsShowsAndDispatchesTheOptionsMenuThroughTheToolbar() {
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Toolbar needs AppCompat theme attributes, which the plain activity's theme does not
        // supply, hence the wrapped context.
        Toolbar toolbar = new Toolbar(new ContextThemeWrapper(activity,
                androidx.appcompat.R.style.Theme_AppCompat_Light));
        activity.setContentView(toolbar);
        ToolbarActionBar bar = new ToolbarActionBar(toolbar, "Settings", activity);
        assertEquals("Settings", toolbar.getTitle());

        // postMenuUpdate only posts the rebuild; the menu fills once the main looper runs it.
        assertTrue(bar.postMenuUpdate());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Menu menu = toolbar.getMenu();
        assertEquals(1, menu.size());

        assertTrue(bar.openOptionsMenu());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Opening reports feature id 108, and closing reports the same id.
        assertEquals("opened 108", activity.events.get(0));
        assertTrue(bar.closeOptionsMenu());
        assertEquals("closed 108", activity.events.get(1));

        activity.events.clear();
        // Performing item 7 reaches onOptionsItemSelected with the very item the menu holds.
        assertTrue(menu.performIdentifierAction(7, 0));
        assertSame(menu.findItem(7), activity.events.get(0));
    }
}
