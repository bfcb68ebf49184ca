/*
 * Empty class with no fields, constructors or methods of its own.
 */
package com.evtador.app.model;

public class HQ {
}
