/*
 * Declares one callback, isScrolling, that hands implementers an int position and returns nothing.
 */
package com.evtador.app.interfaces;

public interface IsScrolling {
    void isScrolling(int position);
}
