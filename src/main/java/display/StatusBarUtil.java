package display;

import screen.ScreenUtil;

/**
 * The status-bar height helper, under the name the app-list header code uses.
 */
public class StatusBarUtil extends ScreenUtil {
}
