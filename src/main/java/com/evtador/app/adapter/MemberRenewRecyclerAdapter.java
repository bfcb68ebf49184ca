/*
 * Shows the same package cards as the plan list, with name and total only and no click handling on
 * the card. It also provides RecyclerTouchListener, which turns single taps and long presses on
 * any RecyclerView it is added to into ClickListener callbacks carrying the touched row's
 * position. A GestureDetector inside the listener decides which gesture took place.
 */
package com.evtador.app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtador.app.R;
import com.evtador.app.model.PackageMasterEntity;

import java.util.ArrayList;

public class MemberRenewRecyclerAdapter extends RecyclerView.Adapter<MemberRenewRecyclerAdapter.MemRenewViewHolder> {
    private ArrayList<PackageMasterEntity> packageMasterEntities;
    private Context mContext;

    public MemberRenewRecyclerAdapter(Context context, ArrayList<PackageMasterEntity> packageMasterEntities) {
        this.mContext = context;
        this.packageMasterEntities = packageMasterEntities;

    }

    @NonNull
    @Override
    public MemRenewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).
                inflate(R.layout.member_plan_layout, parent, false);
        return new MemRenewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MemRenewViewHolder holder, final int position) {
        holder.tvName.setText(packageMasterEntities.get(position).getName());

        // Type 1 uses the R.string.Rs symbol and every other type a dollar sign, so total 250 with
        // type 3 reads "Total Amount: $ 250".
        if (packageMasterEntities.get(position).getLocationTypeId() == 1) {
            holder.tvAmount.setText("Total Amount: " + mContext.getResources().getString(R.string.Rs) + " " + packageMasterEntities.get(position).getTotalAmount());
        } else {
            holder.tvAmount.setText("Total Amount: $ " + packageMasterEntities.get(position).getTotalAmount());
        }

    }

    @Override
    public int getItemCount() {
        return packageMasterEntities.size();
    }

    public class MemRenewViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView tvName, tvAmount;

        public MemRenewViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cvMember);
            tvName = itemView.findViewById(R.id.tvName);
            tvAmount = itemView.findViewById(R.id.tvAmount);

        }
    }

    /**
     * Classifies gestures without consuming touches, so rows and their children still get their
     * own events.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true lets onInterceptTouchEvent recognise a tap, since the
                    // detector returns this value on the up event that ends a single tap.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Long presses are reported from the detector callback itself, at the press
                    // coordinates. A press over empty space finds no row and is ignored.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // Because of the && order, the detector is fed only events that land on a row and only
            // when a listener exists. onClick fires when the detector returns true, in practice on
            // a tap's up event.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Returning false keeps the RecyclerView from taking over the gesture, so scrolling
            // and child clicks keep working.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    /**
     * Implemented by whoever registers RecyclerTouchListener. Both calls receive the touched row
     * view and its position.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }
}
