/*
 * Declares one void, no-argument callback, cartItemsCount, so it hands no count back to its
 * caller.
 */
package com.evtador.app.interfaces;

public interface CartItemListener {
    void cartItemsCount();
}
