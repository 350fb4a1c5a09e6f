/*
 * Checks two navigation-rail pieces. RailNavigationItemView treats the height measure spec as a
 * minimum, so an unspecified 500 px spec still yields a 500 px item. RailInsetsListener is
 * registered through ViewUtils.doOnApplyWindowInsets and adds system bar insets to the padding the
 * rail had when it was registered. The start side follows layout direction, and top and bottom
 * insets apply only while the rail fits system windows.
 */
package app.navigation;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.internal.ViewUtils;
import com.google.android.material.navigationrail.NavigationRailView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RailNavigationTest {
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            com.google.android.material.R.style.Theme_MaterialComponents_Light);

    @Test
    public void itemHeightSpecIsAMinimumAndRailTakesSystemBarInsets() {
        RailNavigationItemView item = new RailNavigationItemView(context);
        int tall = View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.UNSPECIFIED);
        item.measure(View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY), tall);
        assertEquals(500, item.getMeasuredHeight());

        NavigationRailView rail = new NavigationRailView(context);
        // Padding saved at registration: left 1, top 2, right 3, bottom 4.
        rail.setPadding(1, 2, 3, 4);
        rail.setFitsSystemWindows(true);
        ViewUtils.doOnApplyWindowInsets(rail, new RailInsetsListener(rail));
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(10, 20, 30, 40)).build();
        ViewCompat.dispatchApplyWindowInsets(rail, insets);
        // Start 1 + 10 = 11, top 2 + 20 = 22, bottom 4 + 40 = 44.
        assertEquals(11, rail.getPaddingStart());
        assertEquals(22, rail.getPaddingTop());
        assertEquals(44, rail.getPaddingBottom());

        rail.setFitsSystemWindows(false);
        // Without the RTL support flag, the layout direction set below would resolve to
        // left-to-right.
        context.getApplicationInfo().flags |= ApplicationInfo.FLAG_SUPPORTS_RTL;
        rail.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        // measure(0, 0) passes two unspecified specs and resolves the new layout direction before
        // the insets are dispatched.
        rail.measure(0, 0);
        ViewCompat.dispatchApplyWindowInsets(rail, insets);
        // In RTL the start is the right edge, so the right inset 30 is added to the saved start
        // padding 1, giving 31. The top stays at its saved 2 now that the rail no longer fits
        // system windows.
        assertEquals(31, rail.getPaddingStart());
        assertEquals(2, rail.getPaddingTop());
    }
}
