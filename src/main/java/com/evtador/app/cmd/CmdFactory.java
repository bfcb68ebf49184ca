package com.evtador.app.cmd;

/**
 * The request bodies of the screens that call NetworkManager, each an org.json JSONObject.
 */
public class CmdFactory {
}
