/*
 * Shows an editable list of past employers, one row per MemberEmployerDetail in the caller's list,
 * and copies each edit back into those objects as it happens. A view holder is built once per row
 * layout; it looks up the name, designation and duties fields and the From/To period dropdowns,
 * and it attaches one watcher per field. The watcher writes to the entry at the holder's current
 * adapter position. Binding fills the fields from the entry at the given position, which fires
 * those watchers with the same values. Because the adapter holds the caller's own list, removals
 * and edits show up in that list at once.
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
import com.evtador.app.model.MemberEmployerDetail;
import com.weiwangcn.betterspinner.library.BetterSpinner;

import java.util.ArrayList;

public class EmployerRecyclerAdapter extends RecyclerView.Adapter<EmployerRecyclerAdapter.EmployerViewHolder> {

    /**
     * Caller's list, changed in place by the watchers and by the remove handler; its size is the
     * row count.
     */
    private ArrayList<MemberEmployerDetail> employerDetails;
    private Context context;
    /**
     * Labels last picked in the From and To dropdowns, one pair shared by every row.
     */
    String from, to;


    public EmployerRecyclerAdapter(Context context, ArrayList<MemberEmployerDetail> employerDetails) {
        this.employerDetails = employerDetails;
        this.context = context;
    }

    @NonNull
    @Override
    public EmployerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // The row layout is inflated without attaching it, since RecyclerView adds it; the parent
        // only supplies layout params.
        View cellLayout = layoutInflater.inflate(R.layout.employ_profile_recycler_item, parent, false);
        return new EmployerViewHolder(cellLayout);
    }

    @Override
    public void onBindViewHolder(@NonNull final EmployerViewHolder holder, final int position) {
        // These setText calls reach the holder's watchers, which store the same strings back into
        // this entry.
        holder.etName.setText(employerDetails.get(position).getNameandAddressofEmployer());
        holder.etDesg.setText(employerDetails.get(position).getDesignation());
        holder.etDuty.setText(employerDetails.get(position).getSpecificDuties());


        // Each bind builds a new adapter over the education string array for the From picker; the
        // To picker gets its own below.
        ArrayAdapter<String> fromAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, (context.getResources().getStringArray(R.array.education)));
        fromAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        holder.spFrom.setAdapter(fromAdapter);
        // The stored period is written only if the array has items. The hint is blanked during
        // setText and restored afterwards, so an empty stored value leaves From showing.
        if (!fromAdapter.isEmpty()) {
            holder.spFrom.setHint("");
            holder.spFrom.setText(employerDetails.get(position).getEmpPeriodFrom());
            holder.spFrom.setHint("From");
        }
        holder.spFrom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Turns the picked text black and keeps the label in the shared from field; the
                // spFrom watcher stores the new text in the entry.
                holder.spFrom.setTextColor(context.getResources().getColor(R.color.black));
                from = (String) parent.getItemAtPosition(position);
            }
        });

        ArrayAdapter<String> toAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, (context.getResources().getStringArray(R.array.education)));
        toAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        holder.spTo.setAdapter(toAdapter);
        if (!toAdapter.isEmpty()) {
            holder.spTo.setHint("");
            holder.spTo.setText(employerDetails.get(position).getEmpPeriodTo());
            holder.spTo.setHint("To");
        }
        holder.spTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Mirror of the From handler for the end of the period, using the to field and the
                // spTo watcher.
                holder.spTo.setTextColor(context.getResources().getColor(R.color.black));
                to = (String) parent.getItemAtPosition(position);
            }
        });

        // The remove icon is hidden on every bind; this click handler fires only while the icon is
        // visible.
        holder.ivRemove.setVisibility(View.GONE);
        holder.ivRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the index captured when this row was bound, then rebinds all rows from
                // there to the end so their captured positions follow the shift. Example: with 4
                // employers, removing index 2 leaves 3, so notifyItemRangeChanged(2, 3) covers row
                // 2 and any rows after it.
                employerDetails.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, getItemCount());
            }
        });

    }

    @Override
    public int getItemCount() {
        return employerDetails.size();
    }

    /**
     * Views for one employer row. Watchers are added in the constructor rather than in
     * onBindViewHolder, so reusing a holder never stacks extra watchers.
     */
    public class EmployerViewHolder extends RecyclerView.ViewHolder {
        EditText etName, etDesg, etDuty;
        BetterSpinner spFrom, spTo;
        ImageView ivRemove;

        public EmployerViewHolder(View itemView) {
            super(itemView);

            etName = itemView.findViewById(R.id.etEmpName);
            etDesg = itemView.findViewById(R.id.etDesignation);
            etDuty = itemView.findViewById(R.id.etDuties);
            ivRemove = itemView.findViewById(R.id.ivRemoveView);
            spFrom = itemView.findViewById(R.id.spFrom);
            spTo = itemView.findViewById(R.id.spTo);


            etName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Looks up the entry by getAdapterPosition on each change, so after rows shift
                    // the text goes to the entry this row now shows.
                    employerDetails.get(getAdapterPosition()).setNameandAddressofEmployer(etName.getText().toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            etDesg.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    employerDetails.get(getAdapterPosition()).setDesignation(etDesg.getText().toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            etDuty.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    employerDetails.get(getAdapterPosition()).setSpecificDuties(etDuty.getText().toString());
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
                    // Triggered by typing and also by a dropdown pick, which replaces the spinner
                    // text, so the picked start period reaches the model here.
                    employerDetails.get(getAdapterPosition()).setEmpPeriodFrom(spFrom.getText().toString());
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
                    // Same as the From watcher, storing the end period.
                    employerDetails.get(getAdapterPosition()).setEmpPeriodTo(spTo.getText().toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


        }
    }
}
