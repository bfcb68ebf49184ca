/*
 * Serializable mail record in public String fields; even id is a String, not a number.
 */
package com.evtador.app.model;

import java.io.Serializable;

public class EmailModel implements Serializable {

    public String MailBody;
    public String MailFrom;
    public String MailSubject;
    public String MailDate;
    public String id;

    public String ShortImagePath;



}
