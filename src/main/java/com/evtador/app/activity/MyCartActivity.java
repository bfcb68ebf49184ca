/*
 * Shows the signed-in user's cart with its subtotal, GST, delivery charge and rounded amount
 * payable, all loaded from the server. Loading is a chain of calls: initialize binds the views and
 * requests the delivery charge, and only that request's success callback requests the cart items.
 * The charge is kept in delvCharges, and the cart totals are computed on top of it. cartClicked
 * re-runs the whole chain, so any reload fetches both the charge and the cart again. The
 * place-order button opens the address screen.
 */
package com.evtador.app.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.evtador.app.R;
import com.evtador.app.adapter.CartListRecyclerAdapter;
import com.evtador.app.interfaces.ApiInterface;
import com.evtador.app.interfaces.CartListener;
import com.evtador.app.model.ProductDetails;
import com.evtador.app.model.ResponseHandler;
import com.evtador.app.model.SharedPref;
import com.evtador.app.tempModel.ProductListTemp;
import com.evtador.app.utilities.ApiClient;
import com.evtador.app.utilities.Constants;
import com.evtador.app.utilities.Util;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also acts as the CartListener, so whatever holds this activity as a listener can trigger a full
 * reload of the charge and the cart.
 */
public class MyCartActivity extends AppCompatActivity implements CartListener {

    Context mContext;
    Toolbar toolbar;
    TextView activityTitle;
    ImageView ivMenuTop, ivAppLogo;
    LinearLayout llCartView;
    NestedScrollView scrollView;
    TextView tvSubTotal, tvDelCharge, tvGST, tvTotalPay, tvTotalAmount, tvFreeDelv;
    /**
     * Currency prefix read from resources and put directly before each amount shown, with no
     * space.
     */
    String rs;
    /**
     * Delivery charge from the last successful delivery call; it stays 0 until that call sets it,
     * and getCartItems adds it to the amount payable.
     */
    double delvCharges = 0;
    /**
     * Running totals rebuilt from scratch by getCartItems on every load.
     */
    double gstAmount, subTotal, totalAmount;

    ImageView ivNoproduct;
    TextView tvNoProduct;
    RecyclerView rvCartItem;
    RelativeLayout rlPlaceOrder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cart);
        mContext = this;
        // onCreate routes through cartClicked so the first load and later listener-driven reloads
        // take the same path.
        cartClicked();
    }

    @Override
    public void cartClicked() {
        // A reload redoes all view binding and toolbar setup before the network calls, not just
        // the data fetch.
        initialize();
    }

    private void initialize() {
        toolbar = findViewById(R.id.toolbar);
        activityTitle = findViewById(R.id.activityTitle);
        ivMenuTop = findViewById(R.id.imageMenuTop);
        ivAppLogo = findViewById(R.id.imageLogoTop);
        llCartView = findViewById(R.id.cartViewlayout);

        // These toolbar items belong to a shared toolbar layout and are not used on the cart
        // screen.
        ivMenuTop.setVisibility(View.GONE);
        ivAppLogo.setVisibility(View.GONE);
        llCartView.setVisibility(View.GONE);

        setSupportActionBar(toolbar);
        // setSupportActionBar was called just above, so getSupportActionBar returns the
        // toolbar-backed action bar here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        activityTitle.setText(getResources().getString(R.string.my_cart));


        scrollView = findViewById(R.id.cartScrollView);
        tvSubTotal = findViewById(R.id.tvSubTotal);
        tvDelCharge = findViewById(R.id.tvDelvCharge);
        tvFreeDelv = findViewById(R.id.tvFreeDelv);

        tvGST = findViewById(R.id.tvGSTAmount);
        tvTotalPay = findViewById(R.id.tvTotalPay);
        tvTotalAmount = findViewById(R.id.totalAmount);
        ivNoproduct = findViewById(R.id.ivNoCart);
        tvNoProduct = findViewById(R.id.tvNoCart);

        rvCartItem = findViewById(R.id.rvCartItem);

        rlPlaceOrder = findViewById(R.id.rlplaceorder);

        rs = getApplicationContext().getResources().getString(R.string.Rs);
        // Starts the load chain; getCartItems is not called here because the totals need
        // delvCharges first.
        getDeliveryCharges();

        rlPlaceOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AddressGetActivity.class);
                startActivity(intent);
            }
        });

    }


    @SuppressLint("SetTextI18n")
    private void getCartItems() {
        if (Util.isDeviceOnline(this, true)) {

            // A new list on each call, and the adapter built below receives this list.
            final ArrayList<ProductDetails> productDetailsArrayList = new ArrayList<>();
            JsonObject param = new JsonObject();
            JsonObject addToCart = new JsonObject();
            addToCart.addProperty(Constants.FLD_LOGIN_TOKAN, SharedPref.getLoginUserToken());
            // Request body shape: {"cartmasterentityrequest": {<token field>: token}}.
            param.add("cartmasterentityrequest", addToCart);

            final Call<ResponseHandler> cartCall = ApiClient.getApiClient().create(ApiInterface.class).getCartItems(param);
            // The progress dialog is dismissed in both onResponse and onFailure, so it closes
            // however the call ends.
            Util.progressDialog(mContext, "Please Wait...");
            cartCall.enqueue(new Callback<ResponseHandler>() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onResponse(Call<ResponseHandler> call, Response<ResponseHandler> response) {
                    Util.dismissProgressDialog();
                    if (response.isSuccessful()) {
                        // The server marks success with response code "1". Any other code has its
                        // message shown as a toast, and a non-2xx HTTP response is ignored without
                        // any feedback.
                        if (response.body().getResponseCode().equalsIgnoreCase("1")) {

                            String cartData = Util.decodeToken(response.body().getResponseData());
                            Log.d("Test", "myCart: " + cartData);

                            // An empty decoded payload leaves the screen exactly as it was.
                            if (cartData.length() > 0) {

                                ProductListTemp responseData = Util.getJsonToClassObject(cartData, ProductListTemp.class);
                                Integer countProduct = responseData.getTotalItems();

                                if (productDetailsArrayList.size() > 0) {
                                    productDetailsArrayList.clear();
                                }
                                ArrayList<ProductDetails> cartProducts = responseData.getProductByMemberMasterEntity();
                                productDetailsArrayList.addAll(cartProducts);

                                // Reset before summing because these fields keep the values from
                                // any earlier load.
                                subTotal = 0;
                                gstAmount = 0;
                                totalAmount = 0;
                                // Each item's quantity, member price, GST and total price must be
                                // non-null, because unboxing a null value throws
                                // NullPointerException.
                                for (int i = 0; i < productDetailsArrayList.size(); i++) {

                                    Integer quantity = productDetailsArrayList.get(i).getQuantity();
                                    Double memberPrice = productDetailsArrayList.get(i).getMemberPrice();
                                    Double eachGST = productDetailsArrayList.get(i).getGSTAmount();
                                    Double eachTotalAmount = productDetailsArrayList.get(i).getTotalPrice();

                                    // The subtotal comes from member price times quantity, while
                                    // the payable total comes from the server's per-item
                                    // totalPrice. For example, two items at 50.0 × 3 and 20.0 × 1
                                    // give a subtotal of 170.0.
                                    subTotal = subTotal + memberPrice * quantity;
                                    // GST is shown as its own figure and is not added to the
                                    // subtotal here.
                                    gstAmount = gstAmount + eachGST;
                                    totalAmount = totalAmount + eachTotalAmount;

                                }

                                tvSubTotal.setText(rs + subTotal);
                                tvGST.setText(rs + gstAmount);
                                // The amount payable is the delivery charge plus the summed item
                                // totals, rounded to a whole number. For example, a charge of 40.0
                                // with item totals 199.5 and 100.25 gives 339.75, which Math.round
                                // turns into 340.
                                tvTotalPay.setText(rs + String.valueOf(Math.round(delvCharges + totalAmount)));
                                // The same rounded figure, shown without the currency prefix.
                                tvTotalAmount.setText(String.valueOf(Math.round(delvCharges + totalAmount)));

                                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                rvCartItem.setLayoutManager(layoutManager);
                                rvCartItem.setHasFixedSize(true);
                                rvCartItem.setNestedScrollingEnabled(false);
                                // A new adapter is built on each load, with this activity passed
                                // in.
                                CartListRecyclerAdapter adapter = new CartListRecyclerAdapter(MyCartActivity.this, productDetailsArrayList);
                                rvCartItem.setAdapter(adapter);

                                // The empty state depends on the server's totalItems count rather
                                // than on the size of the list; unboxing a null count would throw.
                                if (countProduct == 0) {
                                    rvCartItem.setVisibility(View.GONE);
                                    scrollView.setVisibility(View.GONE);
                                    ivNoproduct.setVisibility(View.VISIBLE);
                                    tvNoProduct.setVisibility(View.VISIBLE);
                                }
                            }

                        } else {
                            Util.toast(mContext, response.body().getResponseMessage());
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


    @SuppressLint("SetTextI18n")
    private void getDeliveryCharges() {
        if (Util.isDeviceOnline(this, true)) {

            JsonObject param = new JsonObject();
            JsonObject deliveryCharges = new JsonObject();
            deliveryCharges.addProperty(Constants.FLD_LOGIN_TOKAN, SharedPref.getLoginUserToken());
            // Request body shape: {"shoppingmasterentityrequest": {<token field>: token}}.
            param.add("shoppingmasterentityrequest", deliveryCharges);

            final Call<ResponseHandler> delFee = ApiClient.getApiClient().create(ApiInterface.class).DeliveryCharges(param);
            Util.progressDialog(mContext, "Please Wait...");
            delFee.enqueue(new Callback<ResponseHandler>() {
                @Override
                public void onResponse(Call<ResponseHandler> call, Response<ResponseHandler> response) {
                    Util.dismissProgressDialog();
                    if (response.isSuccessful()) {
                        if (response.body().getResponseCode().equalsIgnoreCase("1")) {

                            String deliveryCharge = Util.decodeToken(response.body().getResponseData());
                            Log.d("Test", "DeliveryCharge: " + deliveryCharge);

                            // The payload is the charge itself as text, for example "40" or
                            // "null".
                            if (deliveryCharge.length() > 0) {

                                // "null" means no delivery charge
                                delvCharges = deliveryCharge.equalsIgnoreCase("null") ? 0 : Double.parseDouble(deliveryCharge);

                                // Only the exact strings "null" and "0", in any letter case, count
                                // as free delivery. Any other numeric text, such as "0.0", takes
                                // the charge branch.
                                if (deliveryCharge.equalsIgnoreCase("null") || deliveryCharge.equalsIgnoreCase("0")) {
                                    tvDelCharge.setVisibility(View.GONE);
                                    tvFreeDelv.setVisibility(View.VISIBLE);
                                    // The cart is requested only after delvCharges is set, so the
                                    // payable total includes the charge.
                                    getCartItems();
                                } else {
                                    tvDelCharge.setVisibility(View.VISIBLE);
                                    tvFreeDelv.setVisibility(View.GONE);
                                    // The parsed double is shown, so "40" is displayed as the
                                    // prefix followed by 40.0.
                                    tvDelCharge.setText(rs + delvCharges);
                                    getCartItems();
                                }

                            }
                        } else {
                            Util.toast(mContext, response.body().getResponseMessage());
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


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Up finishes the cart screen, and the item is still passed on to the superclass
        // afterwards.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
