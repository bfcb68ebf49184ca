/*
 * Fills an adapter view with one user name per UsereventList item, inflating the layout resource
 * given to the constructor and reusing recycled rows through a ViewHolder kept in each row's tag.
 * The list it reads is the same one it hands to ArrayAdapter.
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
import com.evtador.app.model.UsereventList;

import java.util.ArrayList;

/**
 * List adapter for the names of the users who hold events.
 */
public class UserListAdapter extends ArrayAdapter<UsereventList> {

    /**
     * The same list passed to super, so the rows getView fills match the count ArrayAdapter
     * reports.
     */
    private ArrayList<UsereventList> usereventLists;
    private Context mContext;
    private int resourceId;

    public UserListAdapter(Context context, int resource, ArrayList<UsereventList> objects) {
        super(context, resource, objects);
        mContext = context;
        resourceId = resource;
        this.usereventLists = objects;
    }

    /**
     * Stored as the row's tag, so a recycled row can reach its TextView without calling
     * findViewById again.
     */
    public class ViewHolder {
        TextView txtUserName;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when the adapter view has none to recycle; otherwise the holder
        // comes back from the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(resourceId, parent, false);
            holder = new ViewHolder();
            // The name goes into the view with id txtChapterName, so the layout resource given to
            // the constructor must contain that id.
            holder.txtUserName = convertView.findViewById(R.id.txtChapterName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Joining the name to "" makes a null name show as the text "null" rather than throwing.
        holder.txtUserName.setText("" + usereventLists.get(position).getUserName());
        return convertView;
    }
}
