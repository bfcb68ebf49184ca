/*
 * Holds one member profile that Gson reads from a JSON object whose keys are given by each
 * @SerializedName. Scalar details map to Strings, the two address keys to nested BusinessAddress
 * and HomeAddress objects, and two arrays to lists of MemberEducationDetail and
 * MemberEmployerDetail, so one parse fills the whole tree. The same object also carries status,
 * msg, returnUrl and data, so those values arrive together with the profile. The accessors only
 * read and write fields, and Gson sets the fields directly without them.
 */
package com.evtador.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MemberProfile {


    /**
     * MembershipNumber is a String, so any leading zeros or letters in a quoted value are kept as
     * text.
     */
    @SerializedName("MembershipNumber")
    @Expose
    private String membershipNumber;
    @SerializedName("FullName")
    @Expose
    private String fullName;
    @SerializedName("ChapterName")
    @Expose
    private String chapterName;
    @SerializedName("MemberType")
    @Expose
    private String memberType;
    @SerializedName("ProfileImage")
    @Expose
    private String profileImage;
    /**
     * DateOfBirth stays unparsed text; no date format is assumed or checked here.
     */
    @SerializedName("DateOfBirth")
    @Expose
    private String dateOfBirth;
    @SerializedName("Gender")
    @Expose
    private String gender;
    /**
     * Same GST_No key as in AddressMasterList, here also read as a plain string.
     */
    @SerializedName("GST_No")
    @Expose
    private String gSTNo;
    @SerializedName("FatherName")
    @Expose
    private String fatherName;
    @SerializedName("AboutYourself")
    @Expose
    private String aboutYourself;
    @SerializedName("CompanyName")
    @Expose
    private String companyName;
    @SerializedName("Email")
    @Expose
    private String email;
    @SerializedName("MobileNumber")
    @Expose
    private String mobileNumber;
    @SerializedName("InstituteName")
    @Expose
    private String instituteName;
    @SerializedName("PreferredMailing")
    @Expose
    private String preferredMailing;
    /**
     * Gson builds these nested objects from JSON sub-objects; either one stays null if its key is
     * missing or null.
     */
    @SerializedName("BusinessAddress")
    @Expose
    private BusinessAddress businessAddress;
    @SerializedName("HomeAddress")
    @Expose
    private HomeAddress homeAddress;
    /**
     * Boxed Boolean that is null when the key is absent, and unboxing a null Boolean throws
     * NullPointerException.
     */
    @SerializedName("IsPaperSubmitted")
    @Expose
    private Boolean isPaperSubmitted;
    /**
     * TechnicalAreaIDs and the three Mailing keys each arrive as one String; nothing here splits
     * them into separate ids.
     */
    @SerializedName("TechnicalAreaIDs")
    @Expose
    private String technicalAreaIDs;
    @SerializedName("MailingCatIds")
    @Expose
    private String mailingCatIds;
    @SerializedName("MailingSubcategoryIds")
    @Expose
    private String mailingSubcategoryIds;
    @SerializedName("MailingIndustryIds")
    @Expose
    private String mailingIndustryIds;
    /**
     * Both lists start null and stay null when the JSON lacks the array, while an empty JSON array
     * gives an empty list.
     */
    @SerializedName("MemberEducationDetails")
    @Expose
    private ArrayList<MemberEducationDetail> memberEducationDetails = null;
    @SerializedName("MemberEmployerDetails")
    @Expose
    private ArrayList<MemberEmployerDetail> memberEmployerDetails = null;
    /**
     * status is boxed, so a missing key leaves null, which is distinct from false; msg is plain
     * text beside it.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * returnUrl and data are untyped Objects: Gson turns a JSON string into a String, a number
     * into a Double, an object into a Map, and a null into null.
     */
    @SerializedName("returnUrl")
    @Expose
    private Object returnUrl;
    @SerializedName("data")
    @Expose
    private Object data;
    /**
     * uTitle breaks the camel-case pattern of the others: its accessors are getuTitle and
     * setuTitle, with a lower-case u.
     */
    @SerializedName("uTitle")
    @Expose
    private String uTitle;

    /**
     * These getters and setters do no copying or checks; the list getters return the stored list
     * itself, so changes made through it alter this profile.
     */
    public String getMembershipNumber() {
        return membershipNumber;
    }

    public void setMembershipNumber(String membershipNumber) {
        this.membershipNumber = membershipNumber;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getMemberType() {
        return memberType;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGSTNo() {
        return gSTNo;
    }

    public void setGSTNo(String gSTNo) {
        this.gSTNo = gSTNo;
    }

    public String getFatherName() {
        return fatherName;
    }

    public void setFatherName(String fatherName) {
        this.fatherName = fatherName;
    }

    public String getAboutYourself() {
        return aboutYourself;
    }

    public void setAboutYourself(String aboutYourself) {
        this.aboutYourself = aboutYourself;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getInstituteName() {
        return instituteName;
    }

    public void setInstituteName(String instituteName) {
        this.instituteName = instituteName;
    }

    public String getPreferredMailing() {
        return preferredMailing;
    }

    public void setPreferredMailing(String preferredMailing) {
        this.preferredMailing = preferredMailing;
    }

    public BusinessAddress getBusinessAddress() {
        return businessAddress;
    }

    public void setBusinessAddress(BusinessAddress businessAddress) {
        this.businessAddress = businessAddress;
    }

    public HomeAddress getHomeAddress() {
        return homeAddress;
    }

    public void setHomeAddress(HomeAddress homeAddress) {
        this.homeAddress = homeAddress;
    }

    /**
     * Returns the boxed value as stored, possibly null.
     */
    public Boolean getIsPaperSubmitted() {
        return isPaperSubmitted;
    }

    public void setIsPaperSubmitted(Boolean isPaperSubmitted) {
        this.isPaperSubmitted = isPaperSubmitted;
    }

    public String getTechnicalAreaIDs() {
        return technicalAreaIDs;
    }

    public void setTechnicalAreaIDs(String technicalAreaIDs) {
        this.technicalAreaIDs = technicalAreaIDs;
    }

    public String getMailingCatIds() {
        return mailingCatIds;
    }

    public void setMailingCatIds(String mailingCatIds) {
        this.mailingCatIds = mailingCatIds;
    }

    public String getMailingSubcategoryIds() {
        return mailingSubcategoryIds;
    }

    public void setMailingSubcategoryIds(String mailingSubcategoryIds) {
        this.mailingSubcategoryIds = mailingSubcategoryIds;
    }

    public String getMailingIndustryIds() {
        return mailingIndustryIds;
    }

    public void setMailingIndustryIds(String mailingIndustryIds) {
        this.mailingIndustryIds = mailingIndustryIds;
    }

    /**
     * Returns the stored list instance, or null if none was parsed.
     */
    public ArrayList<MemberEducationDetail> getMemberEducationDetails() {
        return memberEducationDetails;
    }

    public void setMemberEducationDetails(ArrayList<MemberEducationDetail> memberEducationDetails) {
        this.memberEducationDetails = memberEducationDetails;
    }

    public ArrayList<MemberEmployerDetail> getMemberEmployerDetails() {
        return memberEmployerDetails;
    }

    public void setMemberEmployerDetails(ArrayList<MemberEmployerDetail> memberEmployerDetails) {
        this.memberEmployerDetails = memberEmployerDetails;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns whatever runtime type Gson chose for returnUrl; casting needs an instanceof check
     * first.
     */
    public Object getReturnUrl() {
        return returnUrl;
    }

    public void setReturnUrl(Object returnUrl) {
        this.returnUrl = returnUrl;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getuTitle() {
        return uTitle;
    }

    public void setuTitle(String uTitle) {
        this.uTitle = uTitle;
    }
}
