/*
 * Fills each list row with the name of the chapter at that position, inflating the layout resource
 * given to the constructor and reusing recycled rows.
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
import com.evtador.app.model.ChapterEntity;

import java.util.ArrayList;

public class ChapterListAdapter extends ArrayAdapter<ChapterEntity> {

    private ArrayList<ChapterEntity> chapterEntities;
    private Context mContext;
    private int resourceId;

    public ChapterListAdapter(Context context, int resource, ArrayList<ChapterEntity> objects) {
        super(context, resource, objects);
        mContext = context;
        resourceId = resource;
        this.chapterEntities = objects;
    }

    public class ViewHolder {
        TextView txtChapterName;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        // Only a freshly inflated row looks up its TextView; recycled rows get the holder back
        // from their tag, so every recycled row must have been built by this method.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(resourceId, parent, false);
            holder = new ViewHolder();
            holder.txtChapterName = convertView.findViewById(R.id.txtChapterName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Concatenating with an empty string turns the name into text, so a null name shows as
        // "null".
        holder.txtChapterName.setText("" + chapterEntities.get(position).getChapterName());
        return convertView;
    }
}
