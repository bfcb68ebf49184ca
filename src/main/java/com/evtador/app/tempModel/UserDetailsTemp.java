package com.evtador.app.tempModel;

/**
 * The signed-in member's JSON as the screens map it; they read none of its fields.
 */
public class UserDetailsTemp {
}
