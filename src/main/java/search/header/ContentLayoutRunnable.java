package search.header;

import android.view.View;

/**
 * Defers updateLayout to a later message on the root's queue, so it runs outside the layout pass
 * that triggered it.
 */
public final class ContentLayoutRunnable implements Runnable {
    public final SearchHeaderHost controller;
    public final View root;
    public final View content;
    public final View image;

    public ContentLayoutRunnable(SearchHeaderHost controller, View root, View content, View image) {
        this.controller = controller;
        this.root = root;
        this.content = content;
        this.image = image;
    }

    @Override
    public final void run() {
        SearchHeaderHost controller = this.controller;
        View root = this.root;
        View content = this.content;
        View image = this.image;
        a2.i_2.f(controller, "this$0");
        a2.i_2.f(root, "$root");
        a2.i_2.f(content, "$content");
        a2.i_2.f(image, "$image");
        controller.updateLayout(root, content, image);
    }
}
