/*
 * Declares an empty class in the adapter package, with no members.
 */
package com.evtador.app.adapter;

public class HQCAdapter {
}
