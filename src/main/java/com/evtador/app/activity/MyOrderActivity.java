/*
 * Lists the signed-in user's past orders fetched from the server, or shows an empty-state image
 * and text when there are none. onCreate binds the views and reads the "Checkout" extra, then
 * requests the orders once. The response is decoded, parsed into an order list and handed to a
 * recycler adapter. When the extra is 1, both the Up button and the Back button go to the
 * dashboard through Util.startActivityWithFinish instead of simply returning.
 */
package com.evtador.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.evtador.app.R;
import com.evtador.app.adapter.MyOrderRecyclerAdapter;
import com.evtador.app.interfaces.ApiInterface;
import com.evtador.app.model.OrderMasterEntity;
import com.evtador.app.model.ResponseHandler;
import com.evtador.app.model.SharedPref;
import com.evtador.app.tempModel.MyOrdersListTemp;
import com.evtador.app.utilities.ApiClient;
import com.evtador.app.utilities.Constants;
import com.evtador.app.utilities.Util;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyOrderActivity extends AppCompatActivity {

    Context mContext;
    Toolbar toolbar;
    TextView activityTitle, tvNoOrder;
    ImageView ivMenuTop, ivAppLogo, ivBookmark, ivQRCode, ivNoOrder;
    LinearLayout llCartView;

    RecyclerView rvMyOrder;
    /**
     * 1 when the caller passes "Checkout" = 1; it is 0 when the extra is missing. This value
     * decides where Back and Up lead.
     */
    Integer checkout;
    /**
     * Orders are appended here, never cleared; it starts empty because getMyOrders runs only once
     * per onCreate.
     */
    ArrayList<OrderMasterEntity> myOrdersArrayList = new ArrayList<>();
    MyOrderRecyclerAdapter myOrderRecyclerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        mContext = this;
        initialize();
    }

    private void initialize() {
        toolbar = findViewById(R.id.toolbar);
        activityTitle = findViewById(R.id.activityTitle);
        ivMenuTop = findViewById(R.id.imageMenuTop);
        ivAppLogo = findViewById(R.id.imageLogoTop);
        llCartView = findViewById(R.id.cartViewlayout);
        ivBookmark = findViewById(R.id.ivBookmark);
        ivQRCode= findViewById(R.id.ivQRProfile);
        // These toolbar items come from a shared toolbar layout and are hidden on this screen.
        ivQRCode.setVisibility(View.GONE);
        ivBookmark.setVisibility(View.GONE);

        ivMenuTop.setVisibility(View.GONE);
        ivAppLogo.setVisibility(View.GONE);
        llCartView.setVisibility(View.GONE);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        activityTitle.setText(getResources().getString(R.string.my_order));

        // getIntExtra returns the default 0 when no "Checkout" extra was supplied.
        checkout = getIntent().getIntExtra("Checkout", 0);

        rvMyOrder = findViewById(R.id.rvMyOrders);
        ivNoOrder = findViewById(R.id.ivNoOrder);
        tvNoOrder = findViewById(R.id.tvNoOrder);
        getMyOrders();
    }


    /**
     * Posts the login token, then either fills the recycler or shows the empty state. It does
     * nothing when Util.isDeviceOnline returns false.
     */
    private void getMyOrders() {
        if (Util.isDeviceOnline(this, true)) {

            JsonObject param = new JsonObject();
            JsonObject getOrder = new JsonObject();
            getOrder.addProperty(Constants.FLD_LOGIN_TOKAN, SharedPref.getLoginUserToken());
            // Request body shape: {"orderrequest": {<token field>: token}}.
            param.add("orderrequest", getOrder);

            final Call<ResponseHandler> orderCall = ApiClient.getApiClient().create(ApiInterface.class).getMyOrders(param);
            // The progress dialog is dismissed in both callbacks.
            Util.progressDialog(mContext, "Please Wait...");
            orderCall.enqueue(new Callback<ResponseHandler>() {
                @Override
                public void onResponse(@NonNull Call<ResponseHandler> call, @NonNull Response<ResponseHandler> response) {
                    Util.dismissProgressDialog();
                    if (response.isSuccessful()) {
                        // Response code "1" means success. Any other code is shown as a toast, and
                        // a non-2xx HTTP response is ignored without any feedback.
                        if (response.body().getResponseCode().equalsIgnoreCase("1")) {

                            String orderData = Util.decodeToken(response.body().getResponseData());
                            Log.d("Test", "myOrder: " + orderData);

                            // An empty decoded payload leaves the list and the empty state
                            // untouched.
                            if (orderData.length() > 0) {

                                MyOrdersListTemp responseData = Util.getJsonToClassObject(orderData, MyOrdersListTemp.class);
                                ArrayList<OrderMasterEntity> myOrders = responseData.getOrderMasterEntity();
                                myOrdersArrayList.addAll(myOrders);

                                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                // The layout manager is set even when the empty state ends up
                                // shown.
                                rvMyOrder.setLayoutManager(layoutManager);
                                rvMyOrder.setHasFixedSize(true);
                                rvMyOrder.setNestedScrollingEnabled(false);

                                // The list is shown only when at least one order was parsed; an
                                // empty order array switches to the empty-state views.
                                if (myOrdersArrayList.size() > 0) {
                                    ivNoOrder.setVisibility(View.GONE);
                                    tvNoOrder.setVisibility(View.GONE);
                                    rvMyOrder.setVisibility(View.VISIBLE);

                                    // The adapter gets the application context, not the activity.
                                    myOrderRecyclerAdapter = new MyOrderRecyclerAdapter(getApplicationContext(), myOrdersArrayList);
                                    rvMyOrder.setAdapter(myOrderRecyclerAdapter);
                                } else {
                                    rvMyOrder.setVisibility(View.GONE);
                                    ivNoOrder.setVisibility(View.VISIBLE);
                                    tvNoOrder.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            Util.toast(getApplicationContext(), response.body().getResponseMessage());
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseHandler> call, Throwable t) {
                    Util.dismissProgressDialog();
                    // Failures only close the dialog and log the message.
                    Log.e("Error", "" + t.getLocalizedMessage());
                }
            });
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // After a checkout, Up opens the dashboard instead of returning to the screen
            // underneath. The event is still passed to the superclass afterwards.
            if (checkout==1){
                Util.startActivityWithFinish(this, DashboardActivity.class);
            }else {
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back follows the same rule as Up: with checkout 1 it goes to the dashboard, otherwise it
        // uses the normal back behaviour.
        if (checkout==1){
            Util.startActivityWithFinish(this, DashboardActivity.class);
        }else {
            super.onBackPressed();
        }
    }
}
