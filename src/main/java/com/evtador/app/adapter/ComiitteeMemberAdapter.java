/*
 * Declares an empty adapter class with no fields or methods.
 */
package com.evtador.app.adapter;

public class ComiitteeMemberAdapter {
}
