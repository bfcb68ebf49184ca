/*
 * Runs the checkout screen. On start it fetches the delivery charge, and only that request's
 * success callback loads the cart, so the cart totals always include the charge already stored in
 * delvCharges. Place Order posts the chosen payment type and address id. The server's txnid and
 * productinfo, together with the total shown on screen, are then sent to PayUBizActivity under
 * request code 100. onActivityResult turns the PayU status into success, failure or cancel flags
 * that SuccessPayment reports back to the server, and a reported success moves the user to
 * MyOrderActivity.
 */
package com.evtador.app.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.evtador.app.R;
import com.evtador.app.adapter.ShopBagCartListRecyclerAdapter;
import com.evtador.app.interfaces.ApiInterface;
import com.evtador.app.model.ProductDetails;
import com.evtador.app.model.ResponseHandler;
import com.evtador.app.model.SharedPref;
import com.evtador.app.tempModel.ProductListTemp;
import com.evtador.app.utilities.ApiClient;
import com.evtador.app.utilities.Constants;
import com.evtador.app.utilities.Util;
import com.weiwangcn.betterspinner.library.BetterSpinner;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the Place Order and Cancel buttons itself through onClick. The screen's fields carry
 * state between the chained network callbacks.
 */
public class ShoppingBagActivity extends AppCompatActivity implements View.OnClickListener {
    Context mContext;
    TextView tvSubTotal, tvDelCharge,tvFreeDelv, tvGSTAmount, tvTotalPay, tvTotalAmount;
    RecyclerView rvPlaceItem;
    Button btnCancel, btnPlaceOrder;
    BetterSpinner spPayment;
    /**
     * Address chosen on the previous screen, read from the "AddId" extra. It is 0 when that extra
     * is absent.
     */
    Integer addId;
    /**
     * delvCharges stays 0.00 when the server reports free delivery. The three totals are reset and
     * rebuilt on every cart load.
     */
    double delvCharges = 0.00, gstAmount, subTotal, totalAmount;
    String rs, deviceId;
    Toolbar toolbar;
    TextView activityTitle;
    LinearLayout llCartView;
    ImageView ivAppLogo, ivMenuTop;

    //Payu
    JSONObject userJsonObject = new JSONObject();
    /**
     * payment_type is set only by a spinner selection. total_amount is read from tvTotalAmount
     * when the order is placed. The response_* fields hold the strings "true" or "false" that are
     * sent to the payment-status request.
     */
    String payment_type, txnId, product_info, total_amount, response_s, response_f, response_c;
    /**
     * Holds the parsed order response, from which txnid and productinfo are read.
     */
    JSONObject paymentJsonObject = new JSONObject();


    /**
     * mContext is assigned before initialize() because the progress dialogs and toasts started
     * from there use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_bag);
        mContext = this;
        initialize();
    }

    private void initialize() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        activityTitle = (TextView) findViewById(R.id.activityTitle);
        ivMenuTop = (ImageView) findViewById(R.id.imageMenuTop);
        ivAppLogo = (ImageView) findViewById(R.id.imageLogoTop);
        llCartView = (LinearLayout) findViewById(R.id.cartViewlayout);
        // The shared toolbar layout's menu icon, logo and cart view are hidden on this screen;
        // only the back arrow and the title remain.
        ivMenuTop.setVisibility(View.GONE);
        ivAppLogo.setVisibility(View.GONE);
        llCartView.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        activityTitle.setText(getResources().getString(R.string.checkout));
        rs = getApplicationContext().getResources().getString(R.string.Rs);

        // getIntExtra returns the int default 0 when the extra is missing, which is then boxed
        // into the Integer field.
        addId = getIntent().getIntExtra("AddId", 0);
        Log.d("Test", "Address Id ... " + addId);
        tvSubTotal = (TextView) findViewById(R.id.tvSubTotal_S);
        tvDelCharge = (TextView) findViewById(R.id.tvDelvCharge_S);
        tvFreeDelv = (TextView) findViewById(R.id.tvFreeDelv_S);
        tvGSTAmount = (TextView) findViewById(R.id.tvGSTAmount_S);
        tvTotalPay = (TextView) findViewById(R.id.tvTotalPay_S);
        tvTotalAmount = (TextView) findViewById(R.id.tvTotalAmount_S);
        rvPlaceItem = (RecyclerView) findViewById(R.id.rvBagList);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnPlaceOrder = (Button) findViewById(R.id.btnPlaceOrder);
        spPayment = (BetterSpinner) findViewById(R.id.spPayType);
        // Payment choices come from the R.array.payment string array. The same layout is used for
        // the view and for the drop-down.
        ArrayAdapter spArrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.payment));
        spArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPayment.setAdapter(spArrayAdapter);
        // Clears any preset text and shows a prompt instead, so no payment type looks selected
        // until the user picks one.
        if (!spArrayAdapter.isEmpty()) {
            spPayment.setHint("");
            spPayment.setText("");
            spPayment.setHint("Select Payment Type");
        }
        spPayment.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The text turns white once a choice is made. The chosen label is stored as the
                // payment type sent with the order.
                spPayment.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                payment_type = (String) parent.getItemAtPosition(position);
            }
        });
        // Starts the load chain: the delivery charge comes first, and its callback calls
        // getCartItems().
        getDeliveryCharges();
        // deviceId is assigned only when a non-empty id is stored; otherwise it stays null.
        if (SharedPref.getDeviceId().length() != 0) {
            deviceId = SharedPref.getDeviceId();
        }
        btnPlaceOrder.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    /**
     * Fetches the user's cart and fills the totals and the item list. Only getDeliveryCharges'
     * success callback calls it, so delvCharges is already set when the totals are summed.
     */
    private void getCartItems() {
        // When the device is offline the method returns before showing any dialog; the cart list
        // and totals then stay empty.
        if (!Util.isDeviceOnline(ShoppingBagActivity.this, true))
            return;

        final ArrayList<ProductDetails> myCartItemsList = new ArrayList<>();
        JsonObject getCartOBJ = new JsonObject();
        JsonObject getCartRequestOBJ = new JsonObject();
        getCartRequestOBJ.addProperty(Constants.FLD_LOGIN_TOKAN, SharedPref.getLoginUserToken());
        // The token is wrapped under "cartmasterentityrequest", the envelope this request expects.
        getCartOBJ.add("cartmasterentityrequest", getCartRequestOBJ);

        Call<ResponseHandler> getCartCall = ApiClient.getApiClient().create(ApiInterface.class).getCartItems(getCartOBJ);
        // The progress dialog is dismissed in both onResponse and onFailure, so a finished request
        // never leaves it on screen.
        Util.progressDialog(mContext, "Please Wait...");
        getCartCall.enqueue(new Callback<ResponseHandler>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<ResponseHandler> call, Response<ResponseHandler> response) {
                Util.dismissProgressDialog();
                if (response.isSuccessful()) {
                    // Response code "1" marks success. Any other code shows the server's message.
                    // An HTTP error response is ignored without a message.
                    if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                        // The payload arrives encoded in responseData and is decoded to a JSON
                        // string before it is mapped to ProductListTemp.
                        String getCartOBJ = Util.decodeToken(response.body().getResponseData());
                        Log.d("Test", "myCart: " + getCartOBJ);
                        if (getCartOBJ.length() > 0) {
                            ProductListTemp productListTemp = (ProductListTemp) Util.getJsonToClassObject(getCartOBJ, ProductListTemp.class);
                            productListTemp.getTotalItems();
                            // The list is created fresh on each call, so this clear only matters
                            // if the list already holds items.
                            if (myCartItemsList.size() > 0) {
                                myCartItemsList.clear();
                            }
                            ArrayList<ProductDetails> productItems = productListTemp.getProductByMemberMasterEntity();
                            myCartItemsList.addAll(productItems);

                            // The totals are reset so a repeated load does not add onto earlier
                            // sums.
                            subTotal = 0;
                            gstAmount = 0;
                            totalAmount = 0;

                            // Example: one item with quantity 2, member price 100, GST amount 18
                            // and total price 236 gives subTotal 200, gstAmount 18 and totalAmount
                            // 236. The payable figure comes from getTotalPrice, not from subTotal
                            // plus GST.
                            for (int pos = 0; pos < myCartItemsList.size(); pos++) {
                                int qty = myCartItemsList.get(pos).getQuantity();
                                Double productAmt = myCartItemsList.get(pos).getMemberPrice();
                                Double productGST = myCartItemsList.get(pos).getGSTAmount();
                                Double productTotalAmt = myCartItemsList.get(pos).getTotalPrice();
                                subTotal += (productAmt * qty);
                                gstAmount += productGST;
                                totalAmount += productTotalAmt;
                            }
                            tvSubTotal.setText(rs + subTotal);
                            tvGSTAmount.setText(rs + gstAmount);
                            // Example: a delivery charge of 40 and a cart total of 236.5 give
                            // 276.5, which Math.round turns into 277. tvTotalAmount holds the bare
                            // number without the currency prefix because paymentOrder reads its
                            // text as the amount to charge.
                            tvTotalPay.setText(rs + String.valueOf(Math.round(delvCharges + totalAmount)));
                            tvTotalAmount.setText(String.valueOf(Math.round(delvCharges + totalAmount)));
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                            rvPlaceItem.setLayoutManager(linearLayoutManager);
                            rvPlaceItem.setHasFixedSize(true);
                            // Nested scrolling is turned off so the list scrolls together with the
                            // rest of the checkout page.
                            rvPlaceItem.setNestedScrollingEnabled(false);
                            // A new adapter is attached each time the cart loads, backed by the
                            // freshly filled list.
                            ShopBagCartListRecyclerAdapter bagCartListRecyclerAdapter = new ShopBagCartListRecyclerAdapter(ShoppingBagActivity.this, myCartItemsList);
                            rvPlaceItem.setAdapter(bagCartListRecyclerAdapter);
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

    /*SHOP MODULE*/
    private void getDeliveryCharges() {
        // Loads the delivery charge. If the device is offline, the request fails, or the payload
        // is empty, getCartItems is never called and the bag stays empty.
        if (!Util.isDeviceOnline(ShoppingBagActivity.this, true))
            return;

        JsonObject DeliveryObj = new JsonObject();
        JsonObject shopMasterObj = new JsonObject();
        shopMasterObj.addProperty(Constants.FLD_LOGIN_TOKAN, SharedPref.getLoginUserToken());
        // The token is sent under "shoppingmasterentityrequest", the same envelope paymentOrder
        // uses.
        DeliveryObj.add("shoppingmasterentityrequest", shopMasterObj);

        Call<ResponseHandler> DeliveryCharge = ApiClient.getApiClient().create(ApiInterface.class).DeliveryCharges(DeliveryObj);
        Util.progressDialog(mContext, "Please Wait...");
        DeliveryCharge.enqueue(new Callback<ResponseHandler>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<ResponseHandler> call, Response<ResponseHandler> response) {
                Util.dismissProgressDialog();
                if (response.isSuccessful()) {
                    if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                        String delvOBJ = Util.decodeToken(response.body().getResponseData());
                        Log.d("Test", "DeliveryCharge: " + delvOBJ);
                        if (delvOBJ.length() > 0) {
                            // A payload of "null" or "0", in any letter case, means free delivery:
                            // delvCharges stays 0 and the free-delivery label is shown instead of
                            // the charge.
                            if (delvOBJ.equalsIgnoreCase("null") || delvOBJ.equalsIgnoreCase("0")) {
                                tvDelCharge.setVisibility(View.GONE);
                                tvFreeDelv.setVisibility(View.VISIBLE);
                                getCartItems();
                            } else {
                                // The decoded text must be numeric here; for example, "40.00"
                                // parses to 40.0 and is shown after the currency prefix as "40.0".
                                delvCharges = Double.parseDouble(delvOBJ);
                                tvDelCharge.setVisibility(View.VISIBLE);
                                tvFreeDelv.setVisibility(View.GONE);
                                tvDelCharge.setText(rs + delvCharges);
                                // The cart loads only after delvCharges is set, so the payable
                                // total includes the charge.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow simply closes this screen.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnPlaceOrder:
                // Place Order first checks that a payment type is chosen; the helper returns false
                // and the method stops when the spinner is empty.
                if (addId != null) {
                    if (!Util.hasTextSpinPayment(this, spPayment, "Payment Type"))
                        return;
                    paymentOrder();
                }

                break;
            case R.id.btnCancel:
                // Cancel asks for confirmation before leaving the checkout.
                openAlert();
                break;
        }
    }

    /**
     * Creates the order on the server and, when the response is usable, hands off to PayU. The
     * amount charged is whatever tvTotalAmount shows at this moment.
     */
    private void paymentOrder() {
        total_amount = tvTotalAmount.getText().toString();
        if (!Util.isDeviceOnline(ShoppingBagActivity.this, true))
            return;

        JsonObject InPayOrdObj = new JsonObject();
        JsonObject addMasObj = new JsonObject();
        JsonObject InsPayOrdOBj = new JsonObject();
        InsPayOrdOBj.addProperty(Constants.FLD_Payment, payment_type);
        // addId is the address id passed in when the screen opened; it defaults to 0.
        InsPayOrdOBj.addProperty(Constants.FLD_AddressId, addId);
        addMasObj.add(Constants.FLD_Order, InsPayOrdOBj);
        addMasObj.addProperty(Constants.FLD_LOGIN_TOKAN, SharedPref.getLoginUserToken());
        // The order object is nested under FLD_Order, next to the login token, inside
        // "shoppingmasterentityrequest".
        InPayOrdObj.add("shoppingmasterentityrequest", addMasObj);

        Call<ResponseHandler> InsPayOrd_Call = ApiClient.getApiClient().create(ApiInterface.class).insertOrder(InPayOrdObj);
        Util.progressDialog(mContext, "Please Wait...");
        InsPayOrd_Call.enqueue(new Callback<ResponseHandler>() {
            @Override
            public void onResponse(Call<ResponseHandler> call, Response<ResponseHandler> response) {
                Util.dismissProgressDialog();
                if (response.isSuccessful()) {
                    if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                        String InsPayOrdOBj = Util.decodeToken(response.body().getResponseData());
                        Log.d("Test", "InsertOrderPay: " + InsPayOrdOBj);
                        if (InsPayOrdOBj.length() > 0) {
                            try {
                                paymentJsonObject = new JSONObject(InsPayOrdOBj);
                                txnId = paymentJsonObject.getString("txnid");
                                product_info = paymentJsonObject.getString("productinfo");
                                // PayU is started only when the server gave a real txnid and the
                                // screen total is neither "0" nor "null". Otherwise nothing
                                // further happens and no message is shown.
                                if (!txnId.equalsIgnoreCase("null") && !total_amount.equalsIgnoreCase("0")
                                        && !total_amount.equalsIgnoreCase("null")) {
                                    paymentForShop(txnId, total_amount, product_info);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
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

    /*PAYU BIZ*/
    private void paymentForShop(String txnId, String total_amount, String product_info) {
        // Builds the payment payload in the shared userJsonObject. Each put replaces the previous
        // value, so a repeated attempt overwrites the last order's fields.
        try {
            userJsonObject.put("txnid", txnId);
            userJsonObject.put("amount", total_amount);
            userJsonObject.put("productinfo", product_info);
        } catch (
                JSONException e) {
            e.printStackTrace();
        }
        Intent in = new Intent(this, PayUBizActivity.class);
        // payFor 1 and the JSON string payData are the extras PayUBizActivity reads. Request code
        // 100 is the code that onActivityResult checks.
        in.putExtra("payFor", 1);
        in.putExtra("payData", userJsonObject.toString());
        startActivityForResult(in, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 100 are handled. resultCode is not checked; the outcome
        // depends only on the "status" field of payu_response.
        if (requestCode == 100) {
            JSONObject completedPaymentJsonObject;
            if (data != null) {
                try {
                    // The result must carry a "payu_response" extra holding JSON. A malformed
                    // string ends in the catch block and reports nothing to the server.
                    completedPaymentJsonObject = new JSONObject(data.getStringExtra("payu_response").toString());
                    // Exactly one of the three flags is set to "true" for each outcome. The status
                    // is compared ignoring case: "success", "failure", or anything else, which
                    // counts as cancelled.
                    if (completedPaymentJsonObject.optString("status").equalsIgnoreCase("success")) {
                        response_s = "true";
                        response_f = "false";
                        response_c = "false";
                        SuccessPayment(completedPaymentJsonObject, response_s, response_f, response_c);
                    } else if (completedPaymentJsonObject.optString("status").equalsIgnoreCase("failure")) {
                        // For a failed payment the user sees a toast, and the failure is still
                        // reported to the server.
                        Util.toast(this, getString(R.string.could_not_receive_data));
                        response_s = "false";
                        response_c = "false";
                        response_f = "true";
                        SuccessPayment(completedPaymentJsonObject, response_s, response_f, response_c);
                    } else {
                        // For any other status a non-cancelable dialog appears, and the cancel
                        // flag is reported only after the user taps OK.
                        new AlertDialog.Builder(this)
                                .setCancelable(false)
                                .setMessage(R.string.paymentFailed)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        response_s = "false";
                                        response_f = "false";
                                        response_c = "true";
                                        SuccessPayment(completedPaymentJsonObject, response_s, response_f, response_c);
                                    }
                                })
                                .setTitle("Oops ! Payment Failed")
                                .show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // With no result Intent, for example after backing out of the payment screen, the
                // user gets a toast and nothing is reported.
                Util.toast(this, getString(R.string.could_not_receive_data));
            }

        }
    }

    /**
     * Reports the payment outcome, using the txnid from the PayU response, so the server can
     * settle the order. Only a reported success leaves this screen.
     */
    private void SuccessPayment(JSONObject completedPaymentJsonObject, String ResponseSuccess, String ResponseFailure, String ResponseCancel) {
        if (!Util.isDeviceOnline(ShoppingBagActivity.this, true))
            return;
        JsonObject shopPayOBJ = new JsonObject();
        JsonObject paymentObj = new JsonObject();
        paymentObj.addProperty("sTransaction", completedPaymentJsonObject.optString("txnid"));
        paymentObj.addProperty("IsPaymentCancel", ResponseCancel);
        // The flags are sent as the strings "true" and "false", not as JSON booleans.
        paymentObj.addProperty("IsPaymentFailur", ResponseFailure);
        paymentObj.addProperty("IsPaymentSuccess", ResponseSuccess);
        paymentObj.addProperty(Constants.FLD_LOGIN_TOKAN, SharedPref.getLoginUserToken());
        shopPayOBJ.add("paymentrequest", paymentObj);

        Call<ResponseHandler> shopPayStatus = ApiClient.getApiClient().create(ApiInterface.class).shopPayStatus(shopPayOBJ);
        Util.progressDialog(mContext, "Please Wait...");
        shopPayStatus.enqueue(new Callback<ResponseHandler>() {
            @Override
            public void onResponse(Call<ResponseHandler> call, Response<ResponseHandler> response) {
                Util.dismissProgressDialog();
                if (response.isSuccessful()) {
                    if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                        String payStatusOBJ = Util.decodeToken(response.body().getResponseData());
                        Log.d("Test", "ShopPayStatus: " + payStatusOBJ);
                        if (payStatusOBJ.length() > 0) {
                            // On success the screen opens the order list with Checkout=1 and
                            // finishes, so Back does not return to checkout.
                            if (ResponseSuccess.equalsIgnoreCase("true")) {
                                Util.toast(mContext, response.body().getResponseMessage());

                                Intent myOrderIntent = new Intent(ShoppingBagActivity.this, MyOrderActivity.class);
                                myOrderIntent.putExtra("Checkout", 1);
                                startActivity(myOrderIntent);
                                finish();
                            } else {
                                // For failure or cancel the user sees the "Error" field of the
                                // PayU response, which is empty if that field is absent.
                                Util.toast(mContext, completedPaymentJsonObject.optString("Error"));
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

    /**
     * Asks the user to confirm cancelling the purchase. "Yes" opens the dashboard and closes this
     * screen; "No" only closes the dialog.
     */
    private void openAlert() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to cancel this purchase?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent buyingshopItemIntent = new Intent(ShoppingBagActivity.this, DashboardActivity.class);
                startActivity(buyingshopItemIntent);
                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        android.support.v7.app.AlertDialog alert = builder.create();
        alert.show();
        // The dialog is shown first and then made non-cancelable, so a tap outside or Back cannot
        // dismiss it without an answer.
        alert.setCancelable(false);
    }
}
