/*
 * Shows mailing-list categories as checkable rows and reports the combined sub-categories and
 * industries of every checked row. Check state lives in a SparseBooleanArray keyed by row
 * position, which each row writes through its checkbox tag; the three get...Items methods read it
 * back in list order. A list of ids from the caller can preset rows as checked when they are first
 * bound. AdapterCallback receives the rebuilt lists each time a checkbox is clicked and when a
 * preset row is first bound.
 */
package com.evtador.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evtador.app.R;
import com.evtador.app.model.MailIndustry;
import com.evtador.app.model.MailSubcategory;
import com.evtador.app.model.MailingList;

import java.util.ArrayList;

public class MailingCategoryAdapter extends RecyclerView.Adapter<MailingCategoryAdapter.MailingViewHolder> {

    private int selectionCount = 0;
    /**
     * Maps row position to checked. A missing key reads as false and also tells onBindViewHolder
     * that the preset ids may still be applied to that row.
     */
    private SparseBooleanArray mSparseBooleanArray;
    private Context mContext;
    private ArrayList<MailingList> mList;
    private final AdapterCallback mAdapterCallback;
    /**
     * Ids of categories that start checked; null turns presets off.
     */
    private ArrayList<String> idsList;

    public MailingCategoryAdapter(Context mContext,
                                  ArrayList<MailingList> list,
                                  ArrayList<String> ids,
                                  AdapterCallback callback) {
        this.mContext = mContext;
        mSparseBooleanArray = new SparseBooleanArray();
        this.mList = list;
        this.mAdapterCallback = callback;
        this.idsList = ids;
    }

    /**
     * Walks positions from 0 up to the list size, so results keep list order: if rows 0 and 2 are
     * checked, the result is [item0, item2].
     */
    public ArrayList<MailingList> getCheckedItems() {

        ArrayList<MailingList> mCheckedItems = new ArrayList<>();

        for (int i = 0; i < mList.size(); i++) {
            if (mSparseBooleanArray.get(i)) {
                mCheckedItems.add(mList.get(i));
            }
        }

        return mCheckedItems;
    }

    /**
     * Joins the sub-categories of each checked row in turn; an entry that belongs to two checked
     * rows appears twice.
     */
    public ArrayList<MailSubcategory> getSubCategoryItems() {

        ArrayList<MailSubcategory> mCheckedItems = new ArrayList<>();

        for (int i = 0; i < mList.size(); i++) {
            if (mSparseBooleanArray.get(i)) {
                mCheckedItems.addAll(mList.get(i).getSubcategorys());
            }
        }

        return mCheckedItems;
    }

    public ArrayList<MailIndustry> getIndustryItems() {

        ArrayList<MailIndustry> mCheckedItems = new ArrayList<>();

        for (int i = 0; i < mList.size(); i++) {
            if (mSparseBooleanArray.get(i)) {
                mCheckedItems.addAll(mList.get(i).getIndustrys());
            }
        }

        return mCheckedItems;
    }

    /**
     * Implemented by the host, which receives the selection's merged lists whenever they are
     * rebuilt.
     */
    public interface AdapterCallback {

        void onCheckedChange(ArrayList<MailSubcategory> subCategoryArrayList, ArrayList<MailIndustry> industryArrayList);
    }

    @NonNull
    @Override
    public MailingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mailing_cate_recycler_item, parent, false);
        return new MailingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MailingViewHolder holder, int position) {

        holder.tvName.setText(mList.get(position).getName());
        // Runs on every bind and replaces the touch delegate on the checkbox's parent each time.
        expandViewHitArea(holder.itemView, holder.checkBox);
        // The tag is updated before any setChecked below, so a listener left on this holder from
        // its previous row writes to this row's key.
        holder.checkBox.setTag(position);

        // The ids preset a row on its first bind only; later binds show the stored state, so a
        // row the user unchecked stays unchecked.
        if (idsList != null && mSparseBooleanArray.indexOfKey(position) < 0) {

            holder.checkBox.setChecked(false);
            for (String id : idsList) {
                // Ids are compared without regard to case.
                if (mList.get(position).getId().equalsIgnoreCase(id)) {
                    holder.checkBox.setChecked(true);
                    // The tag was just set to position, so this stores the check for this row.
                    mSparseBooleanArray.put((Integer) holder.checkBox.getTag(), true);
                    isChecked();
                    ArrayList<MailSubcategory> subCategoryArrayList = getSubCategoryItems();
                    ArrayList<MailIndustry> industryArrayList = getIndustryItems();

                    // The callback fires during the row's first binding, once for each matching
                    // id.
                    mAdapterCallback.onCheckedChange(subCategoryArrayList, industryArrayList);

                }
            }

        } else {
            // On later binds the stored state is restored. The new listener is not attached yet,
            // so only a listener left from the previous bind reacts to this call.
            holder.checkBox.setChecked(mSparseBooleanArray.get(position));
        }

        // Only records the new state; sending it to the callback is left to the click listener,
        // which runs after this.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    selectionCount++;
                    mSparseBooleanArray.put((Integer) buttonView.getTag(), true);
                    isChecked();


                } else {
                    selectionCount--;
                    mSparseBooleanArray.put((Integer) buttonView.getTag(), false);

                }


            }
        });

        // A click first toggles the checkbox, which runs onCheckedChanged, and only then calls
        // this listener, so the lists sent here already reflect the new state.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both branches rebuild the lists from the current state and send them.
                if (isChecked()) {

                    ArrayList<MailSubcategory> subCategoryArrayList = getSubCategoryItems();
                    ArrayList<MailIndustry> industryArrayList = getIndustryItems();

                    mAdapterCallback.onCheckedChange(subCategoryArrayList, industryArrayList);
                } else {

                    ArrayList<MailSubcategory> subCategoryArrayList = getSubCategoryItems();
                    ArrayList<MailIndustry> industryArrayList = getIndustryItems();

                    mAdapterCallback.onCheckedChange(subCategoryArrayList, industryArrayList);
                }


            }
        });


    }

    public boolean isChecked() {

        return true;
    }

    /**
     * Posted so that the hit rect is read after layout, when the checkbox has its real bounds.
     */
    private void expandViewHitArea(final View container, final CheckBox checkBox) {

        container.post(new Runnable() {
            public void run() {
                Rect rect = new Rect();
                checkBox.getHitRect(rect);
                // Pixels added on every side: a 48x48 box at (10,10) becomes a 1248x1248 area
                // starting at (-590,-590).
                int ADDITIONAL_HIT_AREA = 600;
                rect.top -= ADDITIONAL_HIT_AREA;
                rect.bottom += ADDITIONAL_HIT_AREA;
                rect.left -= ADDITIONAL_HIT_AREA;
                rect.right += ADDITIONAL_HIT_AREA;
                TouchDelegate touchDelegate = new TouchDelegate(rect, checkBox);
                // Installs the delegate on the checkbox's parent, which then forwards touches in
                // that area to the checkbox; a view holds only one touch delegate, so each call
                // replaces the last.
                if (View.class.isInstance(checkBox.getParent())) {
                    ((View) checkBox.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class MailingViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        CheckBox checkBox;

        public MailingViewHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tvName2);
            checkBox = itemView.findViewById(R.id.checkBox2);
        }
    }
}
