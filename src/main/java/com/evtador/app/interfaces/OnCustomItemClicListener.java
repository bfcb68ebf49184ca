/*
 * Declares one callback that receives an int position and an int view id, so one listener can tell
 * which view was hit.
 */
package com.evtador.app.interfaces;

public interface OnCustomItemClicListener {
    void onItemClickListener(int pos, int viewResId);
}
