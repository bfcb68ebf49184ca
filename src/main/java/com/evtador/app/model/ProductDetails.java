/*
 * Gson-mapped product record: each private field is bound by @SerializedName to a capitalized JSON
 * key, and plain getters and setters expose the fields with no validation or derived values. Every
 * field is marked @Expose, so a Gson built to require that annotation still reads and writes all
 * of them. No price or tax is computed here; totals and GST figures are stored exactly as given.
 */
package com.evtador.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProductDetails {

    @SerializedName("Id")
    @Expose
    private String id;
    @SerializedName("CategoryId")
    @Expose
    private String categoryId;
    @SerializedName("SubCategoryId")
    @Expose
    private String subCategoryId;
    @SerializedName("ProductName")
    @Expose
    private String productName;
    @SerializedName("ShortDescription")
    @Expose
    private String shortDescription;
    /**
     * A nested object that stays null when the key is absent from the payload.
     */
    @SerializedName("Product_Image")
    @Expose
    private ProductImage productImage;
    /**
     * Explicitly null, so a product without gallery images yields null rather than an empty list,
     * and callers must check before iterating.
     */
    @SerializedName("Product_Gallery_Image")
    @Expose
    private ArrayList<ProductGalleryImage> productGalleryImage = null;
    @SerializedName("DetailPageUrl")
    @Expose
    private String detailPageUrl;
    /**
     * Typed Object, so Gson fills it with whatever JSON type arrives, such as a String, a Double
     * or a map, or with null.
     */
    @SerializedName("EbookPageUrl")
    @Expose
    private Object ebookPageUrl;
    /**
     * Boxed numbers stay null when the key is missing, and unboxing a null returned by these
     * getters into a primitive throws NullPointerException.
     */
    @SerializedName("MemberPrice")
    @Expose
    private Double memberPrice;
    @SerializedName("Quantity")
    @Expose
    private Integer quantity;
    @SerializedName("GSTAmount")
    @Expose
    private Double gSTAmount;
    @SerializedName("GSTPercentage")
    @Expose
    private Double gSTPercentage;
    /**
     * Stored separately from GSTAmount and MemberPrice, and nothing here checks that the three
     * values agree.
     */
    @SerializedName("TotalPrice")
    @Expose
    private Double totalPrice;
    @SerializedName("Specification")
    @Expose
    private String specification;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public void setSubCategoryId(String subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public ProductImage getProductImage() {
        return productImage;
    }

    public void setProductImage(ProductImage productImage) {
        this.productImage = productImage;
    }

    /**
     * Returns the stored list itself, so changes made through it also change this object.
     */
    public ArrayList<ProductGalleryImage> getProductGalleryImage() {
        return productGalleryImage;
    }

    public void setProductGalleryImage(ArrayList<ProductGalleryImage> productGalleryImage) {
        this.productGalleryImage = productGalleryImage;
    }

    public String getDetailPageUrl() {
        return detailPageUrl;
    }

    public void setDetailPageUrl(String detailPageUrl) {
        this.detailPageUrl = detailPageUrl;
    }

    public Object getEbookPageUrl() {
        return ebookPageUrl;
    }

    public void setEbookPageUrl(Object ebookPageUrl) {
        this.ebookPageUrl = ebookPageUrl;
    }

    public Double getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(Double memberPrice) {
        this.memberPrice = memberPrice;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Double getGSTAmount() {
        return gSTAmount;
    }

    public void setGSTAmount(Double gSTAmount) {
        this.gSTAmount = gSTAmount;
    }

    public Double getGSTPercentage() {
        return gSTPercentage;
    }

    public void setGSTPercentage(Double gSTPercentage) {
        this.gSTPercentage = gSTPercentage;
    }

    public Double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

}
