/*
 * Layout listener that waits for the first change SearchHeaderHost.hasLayoutChanged accepts, then
 * removes itself and calls updateLayout directly within the callback. Unlike
 * FirstLayoutChangeListener, it does not require a non-empty size, does not post the update and
 * does not set layoutReady.
 */
package search.header;

import android.view.View;

public final class LayoutOnceListener implements View.OnLayoutChangeListener {
    public final SearchHeaderHost controller;
    public final View root;
    public final View content;
    public final View image;

    public LayoutOnceListener(SearchHeaderHost controller, View root, View content, View image) {
        super();
        this.controller = controller;
        this.root = root;
        this.content = content;
        this.image = image;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (SearchHeaderHost.hasLayoutChanged(this.controller, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)) {
            // It unregisters before updating, so a layout change caused by updateLayout cannot
            // re-enter this listener.
            this.root.removeOnLayoutChangeListener(this);
            this.controller.updateLayout(this.root, this.content, this.image);
        }
    }
}
