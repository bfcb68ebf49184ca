/*
 * Wraps the single ChapterBookmark object under ChapterBookmarResp, as Gson reads it; the getter
 * returns null when that key is missing.
 */
package com.evtador.app.tempModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.evtador.app.model.ChapterBookmark;

public class ViewAllChapterListTemp {

    @SerializedName("ChapterBookmarResp")
    @Expose
    private ChapterBookmark chapterBookmarResp;

    public ChapterBookmark getChapterBookmarResp() {
        return chapterBookmarResp;
    }
}
