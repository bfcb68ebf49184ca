/*
 * Lists membership packages as cards with name and total amount. Tapping a card opens
 * MemberRegisterActivity for that package, passing its id and location type as intent extras.
 * Binding and the click path both read straight from packageMasterEntities by position.
 */
package com.evtador.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtador.app.R;
import com.evtador.app.activity.MemberRegisterActivity;
import com.evtador.app.model.PackageMasterEntity;

import java.util.ArrayList;

public class MemberPlanRecyclerAdapter extends RecyclerView.Adapter<MemberPlanRecyclerAdapter.CartListViewHolder> {

    private ArrayList<PackageMasterEntity> packageMasterEntities;
    private Context mContext;

    public MemberPlanRecyclerAdapter(Context context, ArrayList<PackageMasterEntity> packageMasterEntities) {
        this.mContext = context;
        this.packageMasterEntities = packageMasterEntities;

    }

    @NonNull
    @Override
    public CartListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).
                inflate(R.layout.member_plan_layout,parent, false);
        return new CartListViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull CartListViewHolder holder, final int position) {

        holder.tvName.setText(packageMasterEntities.get(position).getName());

        // Location type 1 prices with the R.string.Rs currency symbol. Any other value falls back
        // to a dollar sign, so a total of 500 with type 2 shows "Total Amount: $ 500".
        if (packageMasterEntities.get(position).getLocationTypeId() == 1) {
            holder.tvAmount.setText("Total Amount: " + mContext.getResources().getString(R.string.Rs) + " " + packageMasterEntities.get(position).getTotalAmount());
        } else {
            holder.tvAmount.setText("Total Amount: $ " + packageMasterEntities.get(position).getTotalAmount());
        }

        // The handler keeps the position from this bind and looks the entry up again when tapped,
        // so it reads the list as it stands at tap time.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String packageId = packageMasterEntities.get(position).getId();
                Integer locationTypeId = packageMasterEntities.get(position).getLocationTypeId();

                Intent intent = new Intent(mContext, MemberRegisterActivity.class);
                // The receiving activity reads these extras under the keys "PackageId" and
                // "LocationId".
                intent.putExtra("PackageId", packageId);
                intent.putExtra("LocationId", locationTypeId);
                mContext.startActivity(intent);

            }
        });


    }

    @Override
    public int getItemCount() {
        return packageMasterEntities.size();
    }


    /**
     * Holds the card that takes the click and the two text views filled on each bind.
     */
    public class CartListViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView tvName,tvAmount;

        public CartListViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cvMember);
            tvName = itemView.findViewById(R.id.tvName);
            tvAmount = itemView.findViewById(R.id.tvAmount);
        }
    }
}
