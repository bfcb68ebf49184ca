/*
 * Holds one category plus a list of child entries, each carrying a ParentCategoryId.
 */
package com.evtador.app.model;

import java.util.ArrayList;

public class CategoriesModel
{
    public int CategoryId;

    public String CategoryName;

    public int NoOfRecord;

    public String CategoryType;


    public ArrayList<SubCategoriesModel> ChildCategoryMenuMasterEntity;




    /**
     * Non-static inner class, so new needs an enclosing CategoriesModel instance.
     */
    public class SubCategoriesModel
    {
        public int CategoryId;

        public String CategoryName;

        public int ParentCategoryId;

    }



}
