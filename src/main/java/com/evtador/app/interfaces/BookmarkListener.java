/*
 * Declares a single no-argument callback, onBookClicked, for implementers to supply.
 */
package com.evtador.app.interfaces;

public interface BookmarkListener {
    void onBookClicked();
}
