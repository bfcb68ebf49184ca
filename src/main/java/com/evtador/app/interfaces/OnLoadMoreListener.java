/*
 * Declares a single void, no-argument callback, onLoadMore, for implementers to supply.
 */
package com.evtador.app.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
