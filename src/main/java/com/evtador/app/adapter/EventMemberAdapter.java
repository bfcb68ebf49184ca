/*
 * Shows event members in a RecyclerView list, one row each with name, email, contact number, a
 * fixed placeholder picture and a checkbox. Checked state is stored per adapter position in a
 * SparseBooleanArray rather than in the row views, so it survives row recycling and each bind
 * restores it. A listener updates that array and a running selection count, which isChecked reads.
 * getCheckedItems walks the list against the array to collect the selected members.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.evtador.app.R;
import com.evtador.app.model.EventUserList;

import java.util.ArrayList;

public class EventMemberAdapter extends RecyclerView.Adapter<EventMemberAdapter.EventMemberViewHolder> {
    /**
     * The caller's own list, not a copy; its indices are the keys of mSparseBooleanArray.
     */
    private ArrayList<EventUserList> mList;

    private Context mContext;

    /**
     * Position to checked flag; a position never checked reads as false.
     */
    private SparseBooleanArray mSparseBooleanArray;

    /**
     * Check events minus uncheck events from the row listeners, so it stays at or above zero only
     * while each uncheck follows a check.
     */
    private int selectionCount = 0;
    private ArrayList<String> uploadedImagesLists;

    public EventMemberAdapter(Context context, ArrayList<EventUserList> dataList) {
        this.mContext = context;
        mSparseBooleanArray = new SparseBooleanArray();
        this.mList = dataList;

    }

    /**
     * Returns members in list order whose position is flagged true. With three members and
     * positions 0 and 2 checked, it returns items 0 and 2. An empty list gives an empty result.
     */
    public ArrayList<EventUserList> getCheckedItems() {
        ArrayList<EventUserList> mCheckedItems = new ArrayList<>();

        for (int i = 0; i < mList.size(); i++) {
            if (mSparseBooleanArray.get(i)) {
                mCheckedItems.add(mList.get(i));
            }
        }

        return mCheckedItems;
    }


    @NonNull
    @Override
    public EventMemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.member_event_recycler_item, parent, false);
        return new EventMemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EventMemberViewHolder holder, int position) {
        holder.tvName.setText(mList.get(position).getName());
        holder.tvEmail.setText(mList.get(position).getEmail());
        holder.tvMobile.setText(mList.get(position).getContactNo());

        // Always loads the bundled no_user_image, so every row shows the same picture whatever the
        // member.
        Glide.with(mContext)
                .load(R.drawable.no_user_image)
                .apply(new RequestOptions().
                        placeholder(R.drawable.no_user_image).priority(Priority.IMMEDIATE).
                        error(R.drawable.no_user_image))
                .into(holder.imageView);

        // enlarge the checkbox touch area
        expandViewHitArea(holder.itemView, holder.checkBox);
        // The tag carries the bound position so the listener writes to the right key even after
        // this holder is rebound to another row.
        holder.checkBox.setTag(position);
        // checked state; a recycled row's old listener is dropped first, so restoring the state
        // counts as no check or uncheck
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(mSparseBooleanArray.get(position));
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SuppressLint("SetTextI18n")

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

                if (checked) {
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

    /**
     * Posted so it runs after layout, when getHitRect returns the checkbox's real bounds in its
     * parent's coordinates. Each side grows by 600 px, so a 50×50 box at (10,10) becomes the rect
     * (-590,-590) to (660,660). The parent holds only one TouchDelegate, so each bind replaces the
     * previous one.
     */
    private void expandViewHitArea(final View view, final CheckBox checkBox) {
        view.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();

                checkBox.getHitRect(bounds);

                bounds.top -= 600;
                bounds.bottom += 600;
                bounds.left -= 600;
                bounds.right += 600;

                TouchDelegate touchDelegate = new TouchDelegate(bounds, checkBox);

                if (checkBox.getParent() instanceof View) {
                    ((View) checkBox.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * True once at least one net check has happened, that is, selectionCount is 1 or more.
     */
    public boolean isChecked() {

        if (selectionCount >= 1) {
            return true;
        }

        return false;
    }


    /**
     * Looks up the row's child views once per inflated row so binds don't search the layout again.
     */
    public class EventMemberViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView tvName, tvEmail, tvMobile;
        CheckBox checkBox;

        public EventMemberViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.ivUserImage);
            tvName = view.findViewById(R.id.tvName1);
            tvEmail = view.findViewById(R.id.tvEmail);
            tvMobile = view.findViewById(R.id.tvMobile);
            checkBox = view.findViewById(R.id.checkBox1);
        }
    }


}
