/*
 * Gson-mapped result holder: the Chapters JSON array fills a list of ChapterBookList, and
 * TotalItems fills a boxed Integer.
 */
package com.evtador.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ChapterBookmark {

    /**
     * Stays null when the Chapters key is absent, so check it before iterating.
     */
    @SerializedName("Chapters")
    @Expose
    private ArrayList<ChapterBookList> chapters = null;
    /**
     * Boxed, so a missing key gives null, not 0.
     */
    @SerializedName("TotalItems")
    @Expose
    private Integer totalItems;


    public ArrayList<ChapterBookList> getChapters() {
        return chapters;
    }

    public void setChapters(ArrayList<ChapterBookList> chapters) {
        this.chapters = chapters;
    }

    public Integer getTotalItems() {
        return totalItems;
    }

    public void setTotalItems(Integer totalItems) {
        this.totalItems = totalItems;
    }

}
