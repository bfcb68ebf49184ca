/*
 * Gson model of a chapter with a string id, a name and a numeric location type, filled from the
 * keys Id, ChapterName and LocationTypeId.
 */
package com.evtador.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChapterEntity {

    @SerializedName("Id")
    @Expose
    private String id;

    @SerializedName("ChapterName")
    @Expose
    private String chapterName;

    /**
     * An Integer, so it stays null when the key is absent.
     */
    @SerializedName("LocationTypeId")
    @Expose
    private Integer locationTypeId;

    public String getId() {
        return id;
    }

    public String getChapterName() {
        return chapterName;
    }

    public Integer getLocationTypeId() {
        return locationTypeId;
    }
}
