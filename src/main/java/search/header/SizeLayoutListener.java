/*
 * One-shot layout listener that records the root view's width and height on the host once a change
 * accepted by SearchHeaderHost.hasLayoutChanged gives it a non-empty size. It then sets sizeReady,
 * unregisters itself and posts a PostLayoutRunnable. The size is stored before the post, so
 * updateLayout can read it when the runnable runs.
 */
package search.header;

import android.view.View;

public final class SizeLayoutListener implements View.OnLayoutChangeListener {
    public final SearchHeaderHost controller;
    public final View root;
    public final View content;
    public final View image;

    public SizeLayoutListener(SearchHeaderHost controller, View root, View content, View image) {
        super();
        this.controller = controller;
        this.root = root;
        this.content = content;
        this.image = image;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Record the measured size once the view gets a non-empty layout
        if (SearchHeaderHost.hasLayoutChanged(this.controller, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) && right - left != 0 && top - bottom != 0) {
            // Unregistering first keeps later layout changes from overwriting the recorded size or
            // posting another update.
            this.root.removeOnLayoutChangeListener(this);
            this.controller.sizeReady = true;
            // getWidth and getHeight match right minus left and bottom minus top of the layout
            // just reported.
            this.controller.measuredWidth = this.root.getWidth();
            this.controller.measuredHeight = this.root.getHeight();
            View root = this.root;
            root.post(new PostLayoutRunnable(this.controller, root, this.content, this.image));
        }
    }
}
