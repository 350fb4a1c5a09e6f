package search.header;

import android.view.View;

/**
 * The same deferred updateLayout as ContentLayoutRunnable, posted once the measured size has been
 * recorded.
 */
public final class PostLayoutRunnable implements Runnable {
    public final SearchHeaderHost controller;
    public final View root;
    public final View content;
    public final View image;

    public PostLayoutRunnable(SearchHeaderHost controller, View root, View content, View image) {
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
