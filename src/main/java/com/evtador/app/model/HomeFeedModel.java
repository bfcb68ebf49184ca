/*
 * Feed item of six public String fields, each set to an empty string by the constructor so none
 * start null; FeedDate stays unparsed text.
 */
package com.evtador.app.model;

public class HomeFeedModel {


    public HomeFeedModel() {
        this.ID = "";
        this.Type = "";
        this.Title = "";
        this.ShortDescription = "";
        this.FeedDate = "";
        this.ImagePath = "";

    }

    public String ID;


    public String Type;


    public String Title;


    public String ShortDescription;


    public String FeedDate;


    public String ImagePath;

}
