/*
 * Pairs a LoadingDialog with a retry button in the same container, so a list screen can show
 * progress, then offer a reload after a failure. The button and the progress bar are each added at
 * most once and removed on hide. The screen's click listener is read when the button is clicked,
 * so setRefreshListener may be called before or after showRefresh.
 */
package app.loading;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * A progress shown over the given view while a list loads, and a refresh button that runs the
 * listener set by the screen after a failed load.
 */
public class LoadingView {

    private final Context context;
    private final ViewGroup container;
    private final LoadingDialog loading;
    private View refresh;
    private View.OnClickListener refreshListener;

    public LoadingView(Context context, View view) {
        this.context = context;
        // A ViewGroup is used as the container itself. Any other view puts the overlay into its
        // parent.
        this.container = view instanceof ViewGroup ? (ViewGroup) view : (ViewGroup) view.getParent();
        this.loading = new LoadingDialog(context, container);
    }

    public void showLoadingDelayed() {
        loading.show();
    }

    public void hideLoading() {
        loading.hide();
    }

    public void showRefresh() {
        // A second showRefresh while the button is showing does nothing.
        if (refresh == null) {
            Button button = new Button(context);
            button.setText("Muat Ulang");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read on each click, so replacing or clearing the listener later
                    // changes what a tap does.
                    if (refreshListener != null) {
                        refreshListener.onClick(v);
                    }
                }
            });
            refresh = LoadingDialog.overlay(context, button);
            container.addView(refresh);
        }
    }

    public void hideRefresh() {
        if (refresh != null) {
            container.removeView(refresh);
            // Resetting the field lets the next showRefresh build a new button.
            refresh = null;
        }
    }

    public void setRefreshListener(View.OnClickListener listener) {
        refreshListener = listener;
    }
}
