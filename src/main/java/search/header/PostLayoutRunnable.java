/*
 * Runnable posted to the root view by SizeLayoutListener. When it runs, it forwards the captured
 * root, content and image views to SearchHeaderHost.updateLayout. By then the size recorded by
 * that listener is already stored on the host.
 */
package search.header;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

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
        // These Kotlin checks throw before updateLayout if any captured value is null.
        Intrinsics.checkNotNullParameter(controller, "this$0");
        Intrinsics.checkNotNullParameter(root, "$root");
        Intrinsics.checkNotNullParameter(content, "$content");
        Intrinsics.checkNotNullParameter(image, "$image");
        controller.updateLayout(root, content, image);
    }
}
