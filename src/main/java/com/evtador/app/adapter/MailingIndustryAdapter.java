/*
 * Shows a checkbox list of MailIndustry rows and records which positions are checked in a
 * SparseBooleanArray keyed by adapter position, which getCheckedItems later reads back against
 * mList. The constructor seeds that array from idsList. onBindViewHolder then either reapplies
 * idsList or restores the stored state, and attaches a change listener that writes each toggle
 * back under the position kept in the checkbox tag. Because the array is keyed by position and not
 * by item, its flags match the right rows only while mList keeps the order and size it had when
 * the rows were checked.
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

import java.util.ArrayList;

public class MailingIndustryAdapter extends RecyclerView.Adapter<MailingIndustryAdapter.MailingIndusViewHolder> {


    /**
     * Maps position to checked flag. A missing key reads as false, so rows never stored count as
     * unchecked.
     */
    private SparseBooleanArray mSparseBooleanArray;

    private ArrayList<MailIndustry> mList;
    private Context mContext;
    private int selectionCount = 0;
    private ArrayList<String> idsList;


    /**
     * If idsList is non-null, the rows whose getValue() it holds start checked, and every bind
     * resets the row from it by matching getValue(). If it is null, rows show the state stored
     * from taps.
     */
    public MailingIndustryAdapter(Context mContext, ArrayList<MailIndustry> mList, ArrayList<String> idsList) {
        this.mContext = mContext;
        mSparseBooleanArray = new SparseBooleanArray();
        this.mList = mList;

        this.idsList = idsList;
        if (idsList != null) {
            for (int i = 0; i < mList.size(); i++) {
                // contains() compares exactly, so an id that differs from getValue() only in
                // letter case leaves the row unchecked at this point.
                mSparseBooleanArray.put(i, idsList.contains(mList.get(i).getValue()));
            }
        }
    }


    /**
     * Returns a new list in mList order. Positions never stored count as unchecked.
     */
    public ArrayList<MailIndustry> getCheckedItems() {
        ArrayList<MailIndustry> mCheckedItems = new ArrayList<>();

        for (int i = 0; i < mList.size(); i++) {
            if (mSparseBooleanArray.get(i)) {
                mCheckedItems.add(mList.get(i));
            }
        }
        return mCheckedItems;
    }


    @NonNull
    @Override
    public MailingIndusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mailing_cate_recycler_item, parent, false);
        return new MailingIndusViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull MailingIndusViewHolder holder, int position) {

        holder.tvName.setText(mList.get(position).getText());

        expandViewHitArea(holder.itemView, holder.checkBox);

        // The tag is set before any setChecked call below. A listener left on this recycled holder
        // from an earlier bind, if those calls fire it, therefore records into the current
        // position rather than the old one.
        holder.checkBox.setTag(position);
        if (idsList != null) {

            // Cleared first so a recycled checkbox never keeps the checked state of the row it
            // showed before.
            holder.checkBox.setChecked(false);

            // Walks idsList until one value matches, ignoring case, unlike the constructor. For
            // example, ids ["a","B"] and value "b" store false on "a", then true on "B", and stop.
            // An empty idsList stores nothing here and leaves the row unchecked.
            for (String value : idsList) {
                if (mList.get(position).getValue().equalsIgnoreCase(value)) {
                    holder.checkBox.setChecked(true);
                    mSparseBooleanArray.put((Integer) holder.checkBox.getTag(), true);
                    break;
                } else {
                    mSparseBooleanArray.put((Integer) holder.checkBox.getTag(), false);
                }
            }

        } else {
            // Without idsList the row shows whatever the taps stored, and get() gives false for a
            // position never touched.
            holder.checkBox.setChecked(mSparseBooleanArray.get(position));
        }

        // Attached after the state is restored, so the setChecked calls above cannot run this new
        // listener.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @SuppressLint("SetTextI18n")
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if (isChecked) {
                    selectionCount++;
                    mSparseBooleanArray.put((Integer) compoundButton.getTag(), true);
                    isChecked();

                } else {
                    selectionCount--;
                    mSparseBooleanArray.put((Integer) compoundButton.getTag(), false);
                }
            }
        });


        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isChecked()) {
                    getCheckedItems();
                }
            }
        });

    }

    // Enlarges the checkbox's touch area by 600px on every side via its parent's TouchDelegate
    private void expandViewHitArea(final View parent, final CheckBox checkbox) {

        // Posted so it runs after layout, because before the first layout the checkbox's bounds
        // may still be zero.
        parent.post(new Runnable() {

            @Override

            public void run() {

                final Rect r = new Rect();

                // The hit rect is in the coordinates of the checkbox's direct parent. That is why
                // the delegate is installed on that parent, which need not be itemView.
                checkbox.getHitRect(r);

                r.top = r.top - 600;
                r.bottom = r.bottom + 600;
                r.left = r.left - 600;
                r.right = r.right + 600;

                final TouchDelegate touchDelegate = new TouchDelegate(r, checkbox);

                // A view holds a single TouchDelegate, so each bind replaces the one set before.
                if (checkbox.getParent() instanceof View) {

                    ((View) checkbox.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Finds the name text and the checkbox once per inflated row, so binds reuse them without
     * searching again.
     */
    public class MailingIndusViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        CheckBox checkBox;

        public MailingIndusViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName2);
            checkBox = itemView.findViewById(R.id.checkBox2);
        }
    }

    public boolean isChecked() {
        return true;
    }
}
