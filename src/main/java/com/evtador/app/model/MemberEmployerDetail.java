/*
 * Gson-mapped employment entry shaped like MemberEducationDetail: six String fields bound to the
 * keys in @SerializedName, read and written through accessors that do no checking.
 */
package com.evtador.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MemberEmployerDetail {

    /**
     * The id is a String, so equality is textual; "7" and "07" count as different ids.
     */
    @SerializedName("Id")
    @Expose
    private String id;
    /**
     * One field carries the whole NameandAddressofEmployer text; nothing here splits it into
     * separate parts.
     */
    @SerializedName("NameandAddressofEmployer")
    @Expose
    private String nameandAddressofEmployer;
    @SerializedName("Designation")
    @Expose
    private String designation;
    @SerializedName("SpecificDuties")
    @Expose
    private String specificDuties;
    /**
     * The period bounds are kept as raw strings, so their order and date format go unchecked here.
     */
    @SerializedName("EmpPeriodFrom")
    @Expose
    private String empPeriodFrom;
    @SerializedName("EmpPeriodTo")
    @Expose
    private String empPeriodTo;

    /**
     * Gson fills the fields directly, so these accessors matter only to app code.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNameandAddressofEmployer() {
        return nameandAddressofEmployer;
    }

    public void setNameandAddressofEmployer(String nameandAddressofEmployer) {
        this.nameandAddressofEmployer = nameandAddressofEmployer;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getSpecificDuties() {
        return specificDuties;
    }

    public void setSpecificDuties(String specificDuties) {
        this.specificDuties = specificDuties;
    }

    public String getEmpPeriodFrom() {
        return empPeriodFrom;
    }

    public void setEmpPeriodFrom(String empPeriodFrom) {
        this.empPeriodFrom = empPeriodFrom;
    }

    public String getEmpPeriodTo() {
        return empPeriodTo;
    }

    public void setEmpPeriodTo(String empPeriodTo) {
        this.empPeriodTo = empPeriodTo;
    }
}
