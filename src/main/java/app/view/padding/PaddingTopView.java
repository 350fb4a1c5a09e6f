/*
 * Wraps a view that may be null so that only its top padding is read or written, keeping the left,
 * right and bottom padding as they are. Without a view, reads return 0 and writes do nothing.
 * Equality and hash code follow the wrapped view alone.
 */
package app.view.padding;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

public final class PaddingTopView {
    public final View view;

    public PaddingTopView(View view) {
        this.view = view;
    }

    public final int getPaddingTop() {
        View view = this.view;
        return view != null ? view.getPaddingTop() : 0;
    }

    /**
     * The new value is passed straight to setPadding, which takes pixels; the other three sides
     * are read back from the view first so they stay unchanged.
     */
    public final void setPaddingTop(int i) {
        View view = this.view;
        if (view != null) {
            view.setPadding(
                    view.getPaddingLeft(),
                    i,
                    this.view.getPaddingRight(),
                    this.view.getPaddingBottom()
            );
        }
    }

    public String toString() {
        StringBuilder b = android.support.v4.media.b_2.b("PaddingTopView(view=");
        b.append(this.view);
        b.append(')');
        return b.toString();
    }

    public int hashCode() {
        View view = this.view;
        if (view == null) {
            return 0;
        }
        return view.hashCode();
    }

    /**
     * Two wrappers are equal when they hold the same view by its equals, or when both hold none.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PaddingTopView)) {
            return false;
        }
        PaddingTopView paddingTopView = (PaddingTopView) other;
        if (!Intrinsics.areEqual(this.view, paddingTopView.view)) {
            return false;
        }
        return true;
    }
}
