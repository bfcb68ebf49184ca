/*
 * Serializable record that nests: ChildDescriptionDetails holds more ForumModel objects, so
 * entries can form a tree.
 */
package com.evtador.app.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ForumModel implements Serializable {


    public long DescriptionId;

    public String Topic;

    public String Description;

    public String CreatedDate;

    public String CreatedBy;


    public int TopicID;


    public long ParentDescriptionId;


    /**
     * Serialising one node also serialises all its descendants through this list.
     */
    public ArrayList<ForumModel> ChildDescriptionDetails;


    public int TotalDiscussion;


    public int TotalActiveUser;

    public String ImageProfile;


}
