/*
 * Binds each cart product to a row showing its name, description, GST, member price, quantity and
 * thumbnail, and lets the user change or drop the item on the server. The plus and minus controls
 * read the count shown in the row, step it within 1 to 10, and post the new absolute quantity with
 * AddCartItem. The remove icon posts RemoveCartItem. Only a response code of "1" whose decoded
 * data equals "true" changes the row, after which the hosting context, which must implement
 * CartListener, is told through cartClicked.
 */
package com.evtador.app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.evtador.app.R;
import com.evtador.app.interfaces.ApiInterface;
import com.evtador.app.interfaces.CartListener;
import com.evtador.app.model.ProductDetails;
import com.evtador.app.model.ProductImage;
import com.evtador.app.model.ResponseHandler;
import com.evtador.app.model.SharedPref;
import com.evtador.app.utilities.ApiClient;
import com.evtador.app.utilities.Constants;
import com.evtador.app.utilities.Util;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartListRecyclerAdapter extends RecyclerView.Adapter<CartListRecyclerAdapter.CartViewHolder> {
    private ArrayList<ProductDetails> productDetails;
    /**
     * Scratch count shared by every row: each click handler reloads it from its row's tvCount, and
     * the response callback writes whatever it holds when the reply arrives.
     */
    private int counter;
    private Context context;
    private CartListener mListener;

    public CartListRecyclerAdapter(Context context, ArrayList<ProductDetails> productDetails) {
        this.productDetails = productDetails;
        this.context = context;
        // The cast throws ClassCastException when the given context does not implement
        // CartListener, so the adapter must be built from such a host.
        mListener = (CartListener) context;
    }

    @NonNull
    @Override
    public CartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_list_items, parent, false);
        return new CartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CartViewHolder holder, final int position) {
        // Reset on each bind, but the click handlers do not rely on this value because they parse
        // the count back from tvCount.
        counter = 1;
        // getProductImage must return non-null, since its thumbnail URL is read below without a
        // check.
        final ProductImage productImage = productDetails.get(position).getProductImage();
        holder.tvTitle.setText(productDetails.get(position).getProductName());
        holder.tvDesc.setText(productDetails.get(position).getShortDescription());
        holder.tvGst.setText("GST: " + productDetails.get(position).getGSTPercentage() + "%");
        holder.tvPrice.setText(context.getResources().getString(R.string.Rs) + " " + productDetails.get(position).getMemberPrice());
        holder.tvCount.setText(String.valueOf(productDetails.get(position).getQuantity()));
        // If the thumbnail fails to load, Glide shows the ic_place_holder mipmap instead, and
        // IMMEDIATE priority puts this request ahead of lower-priority loads.
        Glide.with(context).load(productImage.getThumbImage()).apply(new RequestOptions().
                priority(Priority.IMMEDIATE).error(R.mipmap.ic_place_holder)).into(holder.imvProductImg);

        holder.btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count comes from the row's text, not from the model, so repeated taps build
                // on whatever the last successful reply displayed.
                counter = Integer.parseInt(holder.tvCount.getText().toString());
                // Raising is allowed only from 1 to 9, so the quantity sent is 2 to 10. With 10
                // shown, the check 10 < 10 fails and the tap does nothing.
                if (counter >= 1 && counter < 10) {
                    counter++;
                    // The new absolute quantity is sent as a string property, not a step of one.
                    // For example, 3 shown becomes "4" in the body.
                    final String quantity = String.valueOf(counter);
                    // When isDeviceOnline returns false no call is made, and the shown count stays
                    // as it was.
                    if (Util.isDeviceOnline(context, true)) {
                        JsonObject jsonObject = new JsonObject();
                        JsonObject json = new JsonObject();
                        json.addProperty(Constants.ProductId, productDetails.get(position).getId());
                        json.addProperty(Constants.Quantity, quantity);
                        json.addProperty(Constants.FLD_LOGIN_TOKAN, SharedPref.getLoginUserToken());
                        // Product id, quantity and login token travel nested under the
                        // cartmasterentityrequest key.
                        jsonObject.add("cartmasterentityrequest", json);
                        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
                        Call<ResponseHandler> call = apiInterface.AddCartItem(jsonObject);
                        // Both onResponse and onFailure dismiss this dialog first, so every
                        // completed call closes it.
                        Util.progressDialog(context, "Please Wait...");
                        call.enqueue(new Callback<ResponseHandler>() {
                            @Override
                            public void onResponse(Call<ResponseHandler> call, Response<ResponseHandler> response) {
                                Util.dismissProgressDialog();
                                // A non-2xx reply only closes the dialog: no toast is shown and
                                // the count is left unchanged.
                                if (response.isSuccessful()) {
                                    if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                                        String string = response.body().getResponseData();
                                        string = Util.decodeToken(string);
                                        Log.d("Test", "addCart: " + string);
                                        // The count and the listener change only when the decoded
                                        // data is non-empty and equals "true" ignoring case. Any
                                        // other data leaves the row as it was, with no message.
                                        if (string.length() > 0) {
                                            if (string.equalsIgnoreCase("true")) {
                                                holder.tvCount.setText(String.valueOf(counter));
                                                mListener.cartClicked();
                                            }
                                        }
                                    } else {
                                        // A response code other than "1" shows the server's
                                        // message as a toast.
                                        Util.toast(context, response.body().getResponseMessage());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseHandler> call, Throwable t) {
                                Util.dismissProgressDialog();
                                // On a network failure the error is logged and the row keeps the
                                // count it had before the tap.
                                Log.e("Error", "" + t.getLocalizedMessage());
                            }
                        });
                    }
                }
            }
        });

        holder.btnLess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                counter = Integer.parseInt(holder.tvCount.getText().toString());
                // Lowering is allowed from 2 to 10, giving 1 to 9. At 1 the tap does nothing, so
                // the remove icon is the only way to drop the last unit.
                if (counter >= 2 && counter <= 10) {
                    counter--;
                    final String quantity = String.valueOf(counter);
                    if (Util.isDeviceOnline(context, true)) {
                        JsonObject jsonObject = new JsonObject();
                        JsonObject json = new JsonObject();
                        json.addProperty(Constants.ProductId, productDetails.get(position).getId());
                        json.addProperty(Constants.Quantity, quantity);
                        json.addProperty(Constants.FLD_LOGIN_TOKAN, SharedPref.getLoginUserToken());
                        jsonObject.add("cartmasterentityrequest", json);
                        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
                        // Lowering uses the same AddCartItem call as raising; the body differs
                        // only in the smaller quantity it carries.
                        Call<ResponseHandler> call = apiInterface.AddCartItem(jsonObject);
                        Util.progressDialog(context, "Please Wait...");
                        call.enqueue(new Callback<ResponseHandler>() {
                            @Override
                            public void onResponse(Call<ResponseHandler> call, Response<ResponseHandler> response) {
                                Util.dismissProgressDialog();
                                if (response.isSuccessful()) {
                                    if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                                        String string = response.body().getResponseData();
                                        string = Util.decodeToken(string);
                                        Log.d("Test", "lessCart: " + string);
                                        if (string.length() > 0) {
                                            if (string.equalsIgnoreCase("true")) {
                                                holder.tvCount.setText(String.valueOf(counter));
                                                mListener.cartClicked();
                                            }
                                        }
                                    } else {
                                        Util.toast(context, response.body().getResponseMessage());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseHandler> call, Throwable t) {
                                Util.dismissProgressDialog();
                                Log.e("Error", "" + t.getLocalizedMessage());
                            }
                        });
                    }
                }
            }
        });

        holder.ivRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isDeviceOnline(context, true)) {
                    JsonObject jsonObject = new JsonObject();
                    JsonObject json = new JsonObject();
                    // Removal sends only the product id and login token, with no quantity.
                    json.addProperty(Constants.ProductId, productDetails.get(position).getId());
                    json.addProperty(Constants.FLD_LOGIN_TOKAN, SharedPref.getLoginUserToken());
                    jsonObject.add("cartmasterentityrequest", json);
                    ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
                    Call<ResponseHandler> call = apiInterface.RemoveCartItem(jsonObject);
                    Util.progressDialog(context, "Please Wait...");
                    call.enqueue(new Callback<ResponseHandler>() {
                        @Override
                        public void onResponse(Call<ResponseHandler> call, Response<ResponseHandler> response) {
                            Util.dismissProgressDialog();
                            if (response.isSuccessful()) {
                                if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                                    String string = response.body().getResponseData();
                                    string = Util.decodeToken(string);
                                    Log.d("Test", "removeCart: " + string);
                                    if (string.length() > 0) {
                                        if (string.equalsIgnoreCase("true")) {
                                            // The listener is called before the item leaves the
                                            // list, so productDetails still holds the removed
                                            // product while it runs.
                                            mListener.cartClicked();
                                            // position is the value captured when this row was
                                            // bound, so the list must not have shifted since then
                                            // for the right product to be removed.
                                            productDetails.remove(position);
                                            notifyItemRemoved(position);
                                            // Rebinding rows from position onward gives their
                                            // click handlers freshly captured positions. Without
                                            // it, rows below would keep their old indexes and act
                                            // on the wrong product or run past the list's end.
                                            notifyItemRangeChanged(position, productDetails.size());
                                        }
                                    }
                                } else {
                                    Util.toast(context, response.body().getResponseMessage());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseHandler> call, Throwable t) {
                            Util.dismissProgressDialog();
                            Log.e("Error", "" + t.getLocalizedMessage());
                        }
                    });
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return productDetails.size();
    }

    /**
     * Add and less are plain TextViews used as tap targets. All views are looked up once here and
     * reused on each bind.
     */
    public class CartViewHolder extends RecyclerView.ViewHolder {
        ImageView imvProductImg, ivRemove;
        TextView tvTitle, tvPrice, tvDesc, tvGst, btnAdd, btnLess, tvCount;

        public CartViewHolder(View itemView) {
            super(itemView);
            imvProductImg = itemView.findViewById(R.id.ivPL);
            tvTitle = itemView.findViewById(R.id.tvName);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            tvGst = itemView.findViewById(R.id.tvGST);
            ivRemove = itemView.findViewById(R.id.ivRemoveCart);
            btnAdd = itemView.findViewById(R.id.tvAdd);
            btnLess = itemView.findViewById(R.id.tvLess);
            tvCount = itemView.findViewById(R.id.tvqtycount);
        }
    }
}
