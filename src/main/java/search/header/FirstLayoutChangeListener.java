/*
 * One-shot layout listener on a root view. On the first change that
 * SearchHeaderHost.hasLayoutChanged accepts and that also gives non-zero width and height, it
 * marks the host's layout as ready and unregisters itself. It then posts a ContentLayoutRunnable,
 * so updateLayout runs after the current layout pass.
 */
package search.header;

import android.view.View;

public final class FirstLayoutChangeListener implements View.OnLayoutChangeListener {
    public final SearchHeaderHost controller;
    public final View root;
    public final View content;
    public final View image;

    public FirstLayoutChangeListener(SearchHeaderHost controller, View root, View content, View image) {
        super();
        this.controller = controller;
        this.root = root;
        this.content = content;
        this.image = image;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Wait for the first change that gives the root a non-empty size
        if (SearchHeaderHost.hasLayoutChanged(this.controller, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) && right - left != 0 && top - bottom != 0) {
            this.controller.layoutReady = true;
            // Removing itself before posting keeps later layout changes from queuing a second
            // update.
            this.root.removeOnLayoutChangeListener(this);
            View root = this.root;
            root.post(new ContentLayoutRunnable(this.controller, root, this.content, this.image));
        }
    }
}
