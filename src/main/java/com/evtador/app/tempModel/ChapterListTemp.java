/*
 * Gson reads the ChapterEntitys array into a list of ChapterEntity; the getter returns null when
 * the reply lacks that key.
 */
package com.evtador.app.tempModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.evtador.app.model.ChapterEntity;

import java.util.ArrayList;

public class ChapterListTemp {

    @SerializedName("ChapterEntitys")
    @Expose
    private ArrayList<ChapterEntity> chapterEntitys;

    public ArrayList<ChapterEntity> getChapterEntitys() {
        return chapterEntitys;
    }
}
