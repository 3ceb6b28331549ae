/*
 * Callback that NewsAdapter calls when scrolling nears the end of the list; it always passes null.
 */
package com.synobex.dlueticket.adapter;

public interface OnLoadMoreListener {
    void onLoadMore(Object anything);
}
