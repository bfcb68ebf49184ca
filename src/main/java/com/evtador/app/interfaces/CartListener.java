/*
 * Declares a single void, no-argument callback, cartClicked, for implementers to supply.
 */
package com.evtador.app.interfaces;

public interface CartListener {
    void cartClicked();
}
