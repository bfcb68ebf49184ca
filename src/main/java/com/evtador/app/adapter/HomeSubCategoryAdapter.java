/*
 * Turns a list of shop sub-categories into rows for a ListView-style ArrayAdapter, writing each
 * sub-category name into one text view of a layout the caller chooses. Rows are reused through
 * convertView, and each row's text view is looked up once and cached in a holder stored as the
 * view's tag.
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
import com.evtador.app.model.HomeShopSubCategory;

import java.util.ArrayList;

public class HomeSubCategoryAdapter extends ArrayAdapter<HomeShopSubCategory> {
    private int resourceId;
    private Context mContext;
    private ArrayList<HomeShopSubCategory> list;

    public HomeSubCategoryAdapter(Context context, int textViewResourceId,
                                ArrayList<HomeShopSubCategory> list) {
        super(context, textViewResourceId, list);
        this.mContext = context;
        // The layout to inflate for each row; it must contain txtChapterName, because getView
        // looks up that id.
        resourceId = textViewResourceId;
        this.list = list;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            convertView = mInflater.inflate(resourceId, parent, false);
            holder = new ViewHolder();
            holder.txtChapterName = convertView.findViewById(R.id.txtChapterName);
            convertView.setTag(holder);
        } else {
            // A reused view carries its holder in its tag, so the id lookup is not repeated.
            holder = (ViewHolder) convertView.getTag();
        }

       // Concatenating with an empty string converts the value to text, so a null name shows as
       // the word null.
       holder.txtChapterName.setText("" + list.get(position).getSubCategory());

        return convertView;

    }

    public class ViewHolder {
        TextView txtChapterName;

    }

}
