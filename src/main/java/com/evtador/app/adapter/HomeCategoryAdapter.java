/*
 * Fills a list row with the category text of each HomeShopCategory, using the row layout passed to
 * the constructor. A ViewHolder kept as the row view's tag saves the text view lookup when a row
 * is reused. That layout must contain txtChapterName.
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
import com.evtador.app.model.HomeShopCategory;

import java.util.ArrayList;

public class HomeCategoryAdapter extends ArrayAdapter<HomeShopCategory> {
    private int resourceId;
    private ArrayList<HomeShopCategory> list;
    private Context mContext;

    public HomeCategoryAdapter(Context context, int textViewResourceId, ArrayList<HomeShopCategory> objects) {
        super(context, textViewResourceId, objects);
        this.mContext = context;
        // Same layout id given to super, reused here to inflate rows in getView.
        resourceId = textViewResourceId;
        // The same list object handed to super, so both read the same entries.
        this.list = objects;
    }

    public class ViewHolder {
        TextView txtChapterName;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder = null;

        // There is no recycled row, so a new one is inflated and its holder is stored as the tag
        // for later reuse.
        if (convertView == null) {
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(resourceId, parent, false);
            holder = new ViewHolder();
            holder.txtChapterName = convertView.findViewById(R.id.txtChapterName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Concatenating with an empty string turns the category into text, so a null reference
        // would show as "null".
        holder.txtChapterName.setText("" + list.get(position).getCategory());
        return convertView;
    }


}
