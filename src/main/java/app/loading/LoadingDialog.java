/*
 * Shows a busy indicator in one of two ways, fixed by the constructor. With a container, a
 * centered ProgressBar row is added to it at most once. Without one, a non-cancelable
 * ProgressDialog is created once and reused. hide() undoes whichever was shown, and overlay() is
 * shared with LoadingView to wrap a child in a centered full-width row.
 */
package app.loading;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * A progress shown over the given view, or in a dialog where no view is given. The show and hide
 * names all do the same.
 */
public class LoadingDialog {

    private final Context context;
    private final ViewGroup container;
    private View progress;
    /**
     * Created on the first show() and kept afterwards, so repeated shows reuse one dialog.
     */
    private ProgressDialog dialog;

    public LoadingDialog(Context context) {
        this(context, null);
    }

    public LoadingDialog(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    public void show() {
        if (container == null) {
            if (dialog == null) {
                dialog = new ProgressDialog(context);
                dialog.setMessage("Mohon tunggu...");
                dialog.setCancelable(false);
            }
            dialog.show();
        } else if (progress == null) {
            progress = overlay(context, new ProgressBar(context));
            container.addView(progress);
        }
    }

    public void showOverlay() {
        show();
    }

    public void showDialog() {
        show();
    }

    public void showDelayed() {
        show();
    }

    /**
     * Safe to call repeatedly or before show(). Each branch acts only on what exists, and clearing
     * progress lets the next show() add a fresh bar.
     */
    public void hide() {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (progress != null) {
            container.removeView(progress);
            progress = null;
        }
    }

    public void dismiss() {
        hide();
    }

    /**
     * Wraps the child in a horizontal row that matches the parent's width, with the child
     * centered.
     */
    static View overlay(Context context, View child) {
        LinearLayout holder = new LinearLayout(context);
        holder.setGravity(Gravity.CENTER);
        holder.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        holder.addView(child);
        return holder;
    }
}
