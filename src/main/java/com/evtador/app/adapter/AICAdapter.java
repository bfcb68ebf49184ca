/*
 * Declares an empty class with no fields, methods or superclass of its own.
 */
package com.evtador.app.adapter;

public class AICAdapter {
}
