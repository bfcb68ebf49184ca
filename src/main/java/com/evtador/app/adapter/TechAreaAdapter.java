package com.evtador.app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evtador.app.R;
import com.evtador.app.model.TechAreaList;

import java.util.ArrayList;

/**
 * Lists technical areas with one checkbox per row. The rows whose getValue() is among the given
 * ids start checked; the checked state is kept in mSparseBooleanArray by adapter position.
 */
public class TechAreaAdapter extends RecyclerView.Adapter<TechAreaAdapter.TechAreaViewHolder> {

    private SparseBooleanArray mSparseBooleanArray;
    private ArrayList<TechAreaList> mList;
    private Context mContext;

    public TechAreaAdapter(Context mContext, ArrayList<TechAreaList> mList, ArrayList<String> idsList) {
        this.mContext = mContext;
        mSparseBooleanArray = new SparseBooleanArray();
        this.mList = mList;

        if (idsList != null) {
            for (int i = 0; i < mList.size(); i++) {
                mSparseBooleanArray.put(i, idsList.contains(mList.get(i).getValue()));
            }
        }
    }

    /**
     * Returns the checked rows in mList order.
     */
    public ArrayList<TechAreaList> getCheckedItems() {
        ArrayList<TechAreaList> mCheckedItems = new ArrayList<>();

        for (int i = 0; i < mList.size(); i++) {
            if (mSparseBooleanArray.get(i)) {
                mCheckedItems.add(mList.get(i));
            }
        }
        return mCheckedItems;
    }

    @NonNull
    @Override
    public TechAreaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mailing_cate_recycler_item, parent, false);
        return new TechAreaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TechAreaViewHolder holder, int position) {

        holder.tvName.setText(mList.get(position).getText());

        // The listener of the row this view showed before is dropped first, so setting the stored
        // state does not write it to that row.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setTag(position);
        holder.checkBox.setChecked(mSparseBooleanArray.get(position));

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                mSparseBooleanArray.put((Integer) compoundButton.getTag(), isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class TechAreaViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        CheckBox checkBox;

        public TechAreaViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName2);
            checkBox = itemView.findViewById(R.id.checkBox2);
        }
    }
}
