/*
 * Adapts sub-categories from CategoriesModel to AdapterView rows that show each one's
 * CategoryName. It inflates the layout id passed to the constructor. The ViewHolder kept as each
 * row's tag lets recycled rows skip the TextView lookup and only replace the text.
 */
package com.evtador.app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evtador.app.R;
import com.evtador.app.model.CategoriesModel;

import java.util.ArrayList;

public class SubCategoryAdapter extends ArrayAdapter<CategoriesModel.SubCategoriesModel> {

    private int resourceId;
    private Context mContext;
    private ArrayList<CategoriesModel.SubCategoriesModel> list = null;

    public SubCategoryAdapter(Context context, int resourceId, ArrayList<CategoriesModel.SubCategoriesModel> list) {
        super(context, resourceId, list);
        this.mContext = context;
        this.resourceId = resourceId;
        this.list = list;
    }

    @Override
    public View getView(int pos, View convertView, @NonNull ViewGroup parent) {

        ViewHolder row = null;
        // No recycled row is available, so one is inflated and its holder is stored as the tag.
        // The else branch relies on that tag when a row comes back.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(this.resourceId, parent, false);

            row = new ViewHolder();
            row.txtChapterName = convertView.findViewById(R.id.txtChapterName);
            convertView.setTag(row);
        } else {
            row = (ViewHolder) convertView.getTag();
        }
        // Reads the CategoryName field directly. Concatenating with an empty string gives setText
        // a String.
        row.txtChapterName.setText("" + list.get(pos).CategoryName);
        return convertView;
    }

    public class ViewHolder {
        TextView txtChapterName;
    }

}
