/*
 * Carries one address record that Gson parses from JSON. Each field's @SerializedName gives its
 * exact JSON key, so renaming a Java field leaves parsing unchanged, while editing an annotation
 * string breaks it. The keys fall into a group prefixed s_, a parallel group prefixed b_ with the
 * same ten parts, three GST fields and four untyped trailing fields. @Expose only matters when
 * Gson is built to skip unexposed fields, and every field here carries it. The accessors copy
 * values in and out with no checks.
 */
package com.evtador.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddressMasterList {

    /**
     * Boxed Integer rather than int, so a missing or null AddressId leaves it null instead of 0,
     * and unboxing it would throw.
     */
    @SerializedName("AddressId")
    @Expose
    private Integer addressId;
    @SerializedName("UserId")
    @Expose
    private Integer userId;
    /**
     * First of ten s_-prefixed fields; the b_ group starting at bFName has the same ten parts in
     * the same order, each bound to the matching b_ key.
     */
    @SerializedName("s_FName")
    @Expose
    private String sFName;
    @SerializedName("s_LName")
    @Expose
    private String sLName;
    @SerializedName("s_Email")
    @Expose
    private String sEmail;
    @SerializedName("s_Phone")
    @Expose
    private String sPhone;
    @SerializedName("s_Country")
    @Expose
    private String sCountry;
    @SerializedName("s_State")
    @Expose
    private String sState;
    @SerializedName("s_City")
    @Expose
    private String sCity;
    @SerializedName("s_Address1")
    @Expose
    private String sAddress1;
    @SerializedName("s_Address2")
    @Expose
    private String sAddress2;
    /**
     * Pincode is held as a String, so leading zeros in a quoted JSON value are kept as sent.
     */
    @SerializedName("s_Pincode")
    @Expose
    private String sPincode;
    /**
     * Start of the b_ group, bound key by key from b_FName to b_Pincode, parallel to the s_ fields
     * above.
     */
    @SerializedName("b_FName")
    @Expose
    private String bFName;
    @SerializedName("b_LName")
    @Expose
    private String bLName;
    @SerializedName("b_Email")
    @Expose
    private String bEmail;
    @SerializedName("b_Phone")
    @Expose
    private String bPhone;
    @SerializedName("b_Country")
    @Expose
    private String bCountry;
    @SerializedName("b_State")
    @Expose
    private String bState;
    @SerializedName("b_City")
    @Expose
    private String bCity;
    @SerializedName("b_Address1")
    @Expose
    private String bAddress1;
    @SerializedName("b_Address2")
    @Expose
    private String bAddress2;
    @SerializedName("b_Pincode")
    @Expose
    private String bPincode;
    /**
     * The three GST keys are read as plain strings with no format check here.
     */
    @SerializedName("GST_No")
    @Expose
    private String gSTNo;
    @SerializedName("GST_Name")
    @Expose
    private String gSTName;
    @SerializedName("GST_Address")
    @Expose
    private String gSTAddress;
    /**
     * Declared as Object, so Gson fills it with whatever JSON type arrives: a boolean becomes
     * Boolean, a number Double and a string String.
     */
    @SerializedName("IsDefault")
    @Expose
    private Object isDefault;
    /**
     * Dates are also left as Object, so no date parsing happens during deserialisation, and a JSON
     * string date arrives as a String.
     */
    @SerializedName("CreatedDate")
    @Expose
    private Object createdDate;
    @SerializedName("UpdateDate")
    @Expose
    private Object updateDate;
    /**
     * Like isDefault, this is an untyped flag whose Java type depends on the JSON value received.
     */
    @SerializedName("IsActive")
    @Expose
    private Object isActive;

    /**
     * Gson sets the fields directly, so these accessors play no part in parsing, and names like
     * getSFName do not affect the JSON keys.
     */
    public Integer getAddressId() {
        return addressId;
    }

    public void setAddressId(Integer addressId) {
        this.addressId = addressId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getSFName() {
        return sFName;
    }

    public void setSFName(String sFName) {
        this.sFName = sFName;
    }

    public String getSLName() {
        return sLName;
    }

    public void setSLName(String sLName) {
        this.sLName = sLName;
    }

    public String getSEmail() {
        return sEmail;
    }

    public void setSEmail(String sEmail) {
        this.sEmail = sEmail;
    }

    public String getSPhone() {
        return sPhone;
    }

    public void setSPhone(String sPhone) {
        this.sPhone = sPhone;
    }

    public String getSCountry() {
        return sCountry;
    }

    public void setSCountry(String sCountry) {
        this.sCountry = sCountry;
    }

    public String getSState() {
        return sState;
    }

    public void setSState(String sState) {
        this.sState = sState;
    }

    public String getSCity() {
        return sCity;
    }

    public void setSCity(String sCity) {
        this.sCity = sCity;
    }

    public String getSAddress1() {
        return sAddress1;
    }

    public void setSAddress1(String sAddress1) {
        this.sAddress1 = sAddress1;
    }

    public String getSAddress2() {
        return sAddress2;
    }

    public void setSAddress2(String sAddress2) {
        this.sAddress2 = sAddress2;
    }

    public String getSPincode() {
        return sPincode;
    }

    public void setSPincode(String sPincode) {
        this.sPincode = sPincode;
    }

    public String getBFName() {
        return bFName;
    }

    public void setBFName(String bFName) {
        this.bFName = bFName;
    }

    public String getBLName() {
        return bLName;
    }

    public void setBLName(String bLName) {
        this.bLName = bLName;
    }

    public String getBEmail() {
        return bEmail;
    }

    public void setBEmail(String bEmail) {
        this.bEmail = bEmail;
    }

    public String getBPhone() {
        return bPhone;
    }

    public void setBPhone(String bPhone) {
        this.bPhone = bPhone;
    }

    public String getBCountry() {
        return bCountry;
    }

    public void setBCountry(String bCountry) {
        this.bCountry = bCountry;
    }

    public String getBState() {
        return bState;
    }

    public void setBState(String bState) {
        this.bState = bState;
    }

    public String getBCity() {
        return bCity;
    }

    public void setBCity(String bCity) {
        this.bCity = bCity;
    }

    public String getBAddress1() {
        return bAddress1;
    }

    public void setBAddress1(String bAddress1) {
        this.bAddress1 = bAddress1;
    }

    public String getBAddress2() {
        return bAddress2;
    }

    public void setBAddress2(String bAddress2) {
        this.bAddress2 = bAddress2;
    }

    public String getBPincode() {
        return bPincode;
    }

    public void setBPincode(String bPincode) {
        this.bPincode = bPincode;
    }

    public String getGSTNo() {
        return gSTNo;
    }

    public void setGSTNo(String gSTNo) {
        this.gSTNo = gSTNo;
    }

    public String getGSTName() {
        return gSTName;
    }

    public void setGSTName(String gSTName) {
        this.gSTName = gSTName;
    }

    public String getGSTAddress() {
        return gSTAddress;
    }

    public void setGSTAddress(String gSTAddress) {
        this.gSTAddress = gSTAddress;
    }

    /**
     * Object getters return the raw parsed value, so a flag may come back as Boolean or Double,
     * depending on the JSON.
     */
    public Object getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Object isDefault) {
        this.isDefault = isDefault;
    }

    public Object getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Object createdDate) {
        this.createdDate = createdDate;
    }

    public Object getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Object updateDate) {
        this.updateDate = updateDate;
    }

    public Object getIsActive() {
        return isActive;
    }

    public void setIsActive(Object isActive) {
        this.isActive = isActive;
    }

}
