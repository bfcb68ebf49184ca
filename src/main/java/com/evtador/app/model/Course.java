/*
 * Serializable record of public fields; MemberPrice is held as a String, so arithmetic on it needs
 * parsing first.
 */
package com.evtador.app.model;

import java.io.Serializable;

public class Course implements Serializable {


    public int CourseId;

    public String CourseName;

    public String CategoryName;

    public String DetailPageUrl;

    public String ShortDescription;

    public String DetailDescription;

    public String LargeImage;

    public String ThumbImage;

    public String MemberPrice;

}
