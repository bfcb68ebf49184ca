/*
 * Shows each saved address from a caller-supplied list as a card and, when a card is tapped, opens
 * the shopping bag screen with that address's id. onCreateViewHolder inflates one card per row,
 * CartListViewHolder keeps its card and three text views, and onBindViewHolder fills them from the
 * list entry at that position. The adapter stores the list reference it is given, so the item
 * count and every lookup follow whatever the caller's list holds at bind and tap time.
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
import com.evtador.app.activity.ShoppingBagActivity;
import com.evtador.app.model.AddressMasterList;

import java.util.ArrayList;

public class AddressListRecyclerAdapter extends RecyclerView.Adapter<AddressListRecyclerAdapter.CartListViewHolder> {

    private Context mContext;
    private ArrayList<AddressMasterList> addressLists;


    public AddressListRecyclerAdapter(Context mContext, ArrayList<AddressMasterList> addressLists) {
        this.mContext = mContext;
        this.addressLists = addressLists;

    }

    @NonNull
    @Override
    public CartListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.save_address_list_layout, parent, false);

        return new CartListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CartListViewHolder holder, final int position) {
        // Each field is read separately by position; string concatenation turns a null field into
        // the text "null" on screen.
        final String sEmail = addressLists.get(position).getSEmail();
        final String sPhone = addressLists.get(position).getSPhone();
        final String sAddress1 = addressLists.get(position).getSAddress1();
        final String sAddress2 = addressLists.get(position).getSAddress2();
        final String sCity = addressLists.get(position).getSCity();
        final String sState = addressLists.get(position).getSState();
        final String SCountry = addressLists.get(position).getSCountry();
        final String sPincode = addressLists.get(position).getSPincode();

        holder.tvName.setText(addressLists.get(position).getSFName() + " " + addressLists.get(position).getSLName());
        holder.tvContact.setText("Email: " + sEmail + "\nMobile Number: " + sPhone);
        // Builds two lines such as "Address: A1, A2, " then "City, State, Country-Pincode." with a
        // full stop at the end.
        holder.tvAddress.setText("Address: " + sAddress1 + ", " + sAddress2 + ", \n" + sCity + ", " + sState + ", " + SCountry + "-" + sPincode + ".");

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is read when the card is tapped, using the position captured when this
                // row was bound.
                final Integer addressId = addressLists.get(position).getAddressId();

                Intent intent = new Intent(mContext, ShoppingBagActivity.class);
                // The key "AddId" must match the key ShoppingBagActivity reads the address id
                // from.
                intent.putExtra("AddId",addressId);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return addressLists.size();
    }

    public class CartListViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView tvName, tvContact, tvAddress;

        public CartListViewHolder(View v) {
            super(v);
            // Each id must exist in save_address_list_layout, or the field stays null and binding
            // throws.
            cardView = v.findViewById(R.id.address_card);
            tvName = v.findViewById(R.id.tvName);
            tvContact = v.findViewById(R.id.tvContactEmail);
            tvAddress = v.findViewById(R.id.tvAddress);
        }
    }
}
