/*
 * Fills an AdapterView with QualificationList entries, one text row each, using the layout id
 * passed to the constructor. Rows are inflated once and then reused. The ViewHolder stored as the
 * row's tag keeps the TextView lookup, so later getView calls only change the text.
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
import com.evtador.app.model.QualificationList;

import java.util.ArrayList;

public class QualifyListAdapter extends ArrayAdapter<QualificationList> {

    private int resourceId;
    private Context mContext;
    private ArrayList<QualificationList> qualificationLists = null;

    public QualifyListAdapter(Context context, int resourceId, ArrayList<QualificationList> objects) {
        super(context, resourceId, objects);
        this.mContext = context;
        this.resourceId = resourceId;
        this.qualificationLists = objects;
    }

    @NonNull
    @Override
    public View getView(int pos, View convertView, @NonNull ViewGroup parent) {

        ViewHolder row;
        // A null convertView means there is no recycled row. The row is inflated and its holder is
        // attached as the tag, which the else branch reads back on reuse.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(this.resourceId, parent, false);

            row = new ViewHolder();
            row.txtChapterName = convertView.findViewById(R.id.txtChapterName);
            convertView.setTag(row);
        } else {
            row = (ViewHolder) convertView.getTag();
        }
        // Concatenating with an empty string gives setText a String whatever type getText returns.
        row.txtChapterName.setText("" + qualificationLists.get(pos).getText());
        return convertView;
    }

    public class ViewHolder {
        TextView txtChapterName;
    }
}
