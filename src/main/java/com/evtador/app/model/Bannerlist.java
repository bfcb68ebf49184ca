/*
 * Holds three public String fields with matching getters and setters, so callers can reach them
 * either way.
 */
package com.evtador.app.model;

public class Bannerlist  {


/**
 * Starts every field as an empty string, so reads made before any setter return "" rather than
 * null.
 */
public Bannerlist(){
    this.ImagePath = "";
    this.ImageUrl = "";
    this.SortingOrder = "";

}

public String getImagePath() {
    return ImagePath;
}

public void setImagePath(String imagePath) {
    ImagePath = imagePath;
}

public String ImagePath;

public String getImageUrl() {
    return ImageUrl;
}

public void setImageUrl(String imageUrl) {
    ImageUrl = imageUrl;
}

public String ImageUrl;


public String getSortingOrder() {
    return SortingOrder;
}

public void setSortingOrder(String sortingOrder) {
    SortingOrder = sortingOrder;
}

public String SortingOrder;


}
