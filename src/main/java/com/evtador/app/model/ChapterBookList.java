/*
 * Gson model of a chapter in a list, with its id, name and bookmark flag, each read from the JSON
 * key given in its SerializedName.
 */
package com.evtador.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChapterBookList {

    @SerializedName("ChapterId")
    @Expose
    private Integer chapterId;

    @SerializedName("ChapterName")
    @Expose
    private String chapterName;

    /**
     * A boxed Boolean, so a reply without IsBookmarked leaves it null rather than false.
     */
    @SerializedName("IsBookmarked")
    @Expose
    private Boolean isBookmarked;

    public Integer getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public Boolean getIsBookmarked() {
        return isBookmarked;
    }
}
