/*
 * A plain holder for the loading row, with no views bound to data.
 */
package com.synobex.dlueticket.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LoadingHolder extends RecyclerView.ViewHolder {
    public LoadingHolder(View itemView) {
        super(itemView);
    }
}
