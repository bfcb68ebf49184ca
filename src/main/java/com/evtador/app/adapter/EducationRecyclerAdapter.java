/*
 * Shows an editable list of education entries, one row per MemberEducationDetail in the list given
 * to the constructor, and writes each edit straight back into those model objects.
 * onCreateViewHolder inflates a row, and the view holder attaches one TextWatcher per field; each
 * watcher copies that field's text into the entry at the holder's current adapter position on
 * every change. onBindViewHolder then fills the text fields and the From/To period dropdowns from
 * the entry, and this fires the same watchers. The adapter keeps the caller's list itself, not a
 * copy, so the caller's reference sees every edit and removal made here.
 */
package com.evtador.app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.evtador.app.R;
import com.evtador.app.model.MemberEducationDetail;
import com.weiwangcn.betterspinner.library.BetterSpinner;

import java.util.ArrayList;

public class EducationRecyclerAdapter extends RecyclerView.Adapter<EducationRecyclerAdapter.EducationViewHolder> {

    /**
     * Backing list shared with the caller; the field watchers and the remove handler both change
     * it in place, and getItemCount reads its size.
     */
    private ArrayList<MemberEducationDetail> educationDetails;
    private Context context;
    /**
     * Labels last picked in the From and To dropdowns. There is one pair for the whole adapter, so
     * a pick in any row overwrites whatever another row set.
     */
    String from, to;


    public EducationRecyclerAdapter(Context context, ArrayList<MemberEducationDetail> educationDetails) {
        this.educationDetails = educationDetails;
        this.context = context;
    }

    @NonNull
    @Override
    public EducationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is still passed so the row's layout params are built against it.
        View cellLayout = layoutInflater.inflate(R.layout.qualify_profile_recycler_item, parent, false);
        return new EducationViewHolder(cellLayout);
    }

    @Override
    public void onBindViewHolder(@NonNull final EducationViewHolder holder, final int position) {
        // Setting these texts fires the holder's watchers, which write the same values back into
        // this entry.
        holder.etCourse.setText(educationDetails.get(position).getCourse());
        holder.etUName.setText(educationDetails.get(position).getNameofUniversity());
        holder.etLocation.setText(educationDetails.get(position).getLocation());

        // A new adapter over the education string array is built on every bind, and the To picker
        // below builds its own.
        ArrayAdapter<String> fromAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, (context.getResources().getStringArray(R.array.education)));
        fromAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        holder.spFrom.setAdapter(fromAdapter);
        // The stored value is shown only when the array has items. The hint is cleared while the
        // text is set and put back afterwards, so a row whose stored period is empty still shows
        // From.
        if (!fromAdapter.isEmpty()) {
            holder.spFrom.setHint("");
            holder.spFrom.setText(educationDetails.get(position).getEduPeriodFrom());
            holder.spFrom.setHint("From");
        }
        holder.spFrom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A pick turns the text black and records the label in the shared from field; the
                // model gets the value through the spFrom watcher, because the pick replaces the
                // spinner text.
                holder.spFrom.setTextColor(context.getResources().getColor(R.color.black));
                from = (String) parent.getItemAtPosition(position);
            }
        });

        ArrayAdapter<String> toAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, (context.getResources().getStringArray(R.array.education)));
        toAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        holder.spTo.setAdapter(toAdapter);
        if (!toAdapter.isEmpty()) {
            holder.spTo.setHint("");
            holder.spTo.setText(educationDetails.get(position).getEduPeriodTo());
            holder.spTo.setHint("To");
        }
        holder.spTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same as the From picker: black text, the label goes into the shared to field,
                // and the spTo watcher updates the entry.
                holder.spTo.setTextColor(context.getResources().getColor(R.color.black));
                to = (String) parent.getItemAtPosition(position);
            }
        });

        // The remove icon is hidden on every bind, so its click handler can run only while the
        // icon is visible.
        holder.ivRemove.setVisibility(View.GONE);
        holder.ivRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the index captured at bind time, then rebinds every row from that index
                // onward so each row captures its new position. Example: with 3 entries, removing
                // index 1 leaves 2, so notifyItemRangeChanged(1, 2) rebinds rows 1 and 2.
                educationDetails.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, getItemCount());
            }
        });

    }

    @Override
    public int getItemCount() {
        return educationDetails.size();
    }

    /**
     * Holds one row's views. The watchers are added once here, not on each bind, so a recycled row
     * keeps exactly one watcher per field.
     */
    public class EducationViewHolder extends RecyclerView.ViewHolder {
        EditText etCourse, etUName, etLocation;
        BetterSpinner spFrom, spTo;
        ImageView ivRemove;

        public EducationViewHolder(View itemView) {
            super(itemView);

            etCourse = itemView.findViewById(R.id.etCourse);
            etUName = itemView.findViewById(R.id.etUName);
            etLocation = itemView.findViewById(R.id.etLocation);
            ivRemove = itemView.findViewById(R.id.ivRemoveView);
            spFrom = itemView.findViewById(R.id.spFrom);
            spTo = itemView.findViewById(R.id.spTo);


            etCourse.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // getAdapterPosition is read on each change, so a row that has shifted after a
                    // removal writes to its current entry, not to the one it was first bound to.
                    educationDetails.get(getAdapterPosition()).setCourse(etCourse.getText().toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            etUName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    educationDetails.get(getAdapterPosition()).setNameofUniversity(etUName.getText().toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            etLocation.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    educationDetails.get(getAdapterPosition()).setLocation(etLocation.getText().toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            spFrom.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Runs both when the user types and when a dropdown pick replaces the text, so
                    // the period the user picks is stored here.
                    educationDetails.get(getAdapterPosition()).setEduPeriodFrom(spFrom.getText().toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            spTo.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    educationDetails.get(getAdapterPosition()).setEduPeriodTo(spTo.getText().toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


        }
    }
}
