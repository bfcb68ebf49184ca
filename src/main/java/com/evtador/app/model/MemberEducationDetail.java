/*
 * Gson-mapped education entry with six String fields bound to the JSON keys named in
 * @SerializedName, each read and written through plain accessors that do no validation.
 */
package com.evtador.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MemberEducationDetail {


    /**
     * Id is a String, so comparing ids means string equality, not numeric order; "7" and "07"
     * differ.
     */
    @SerializedName("Id")
    @Expose
    private String id;
    @SerializedName("Course")
    @Expose
    private String course;
    @SerializedName("NameofUniversity")
    @Expose
    private String nameofUniversity;
    @SerializedName("Location")
    @Expose
    private String location;
    /**
     * Both period bounds are unparsed Strings; nothing here checks that EduPeriodFrom comes before
     * EduPeriodTo or that either is a valid date.
     */
    @SerializedName("EduPeriodFrom")
    @Expose
    private String eduPeriodFrom;
    @SerializedName("EduPeriodTo")
    @Expose
    private String eduPeriodTo;

    /**
     * Gson sets the fields directly, so these accessors matter only to app code.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public String getNameofUniversity() {
        return nameofUniversity;
    }

    public void setNameofUniversity(String nameofUniversity) {
        this.nameofUniversity = nameofUniversity;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getEduPeriodFrom() {
        return eduPeriodFrom;
    }

    public void setEduPeriodFrom(String eduPeriodFrom) {
        this.eduPeriodFrom = eduPeriodFrom;
    }

    public String getEduPeriodTo() {
        return eduPeriodTo;
    }

    public void setEduPeriodTo(String eduPeriodTo) {
        this.eduPeriodTo = eduPeriodTo;
    }
}
