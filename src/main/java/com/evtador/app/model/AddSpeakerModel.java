/*
 * Holds five public String fields for one entry; none has an initialiser, so each starts null.
 */
package com.evtador.app.model;

/**
 * Speaker Model class.
 *
 */

public class AddSpeakerModel {


    public String speakerName;

    public String speakerEmail;

    public String speakerMobile;

    public String speakerDescr;

    public String speakerTopic;

}
