/*
 * Shows membership packages fetched from the server in one of two modes, chosen by the "isHome"
 * intent extra: 1 loads renewal packages for the logged-in user and lets a tap start a renewal,
 * while any other value loads the plain plan list. Renewal is a chain of asynchronous Retrofit
 * calls. The renewal list comes first, then a renew request for the tapped package, whose decoded
 * reply is passed to PayUBizActivity for payment. The payment result comes back in
 * onActivityResult and is reported to the server together with the stored device id. Every request
 * wraps its fields under a "request" key and shows a progress dialog until the callback runs. A
 * reply is only acted on when its code is "1" and its decoded data is non-empty. The fields
 * packageId and isMembership are shared by the list click handler, the renewal dialog and the
 * renew call.
 */
package com.evtador.app.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.evtador.app.R;
import com.evtador.app.adapter.MemberPlanRecyclerAdapter;
import com.evtador.app.adapter.MemberRenewRecyclerAdapter;
import com.evtador.app.interfaces.ApiInterface;
import com.evtador.app.model.PackageMasterEntity;
import com.evtador.app.model.ResponseHandler;
import com.evtador.app.model.SharedPref;
import com.evtador.app.tempModel.MemberPlanListTemp;
import com.evtador.app.tempModel.UserDetailsTemp;
import com.evtador.app.utilities.ApiClient;
import com.evtador.app.utilities.Constants;
import com.evtador.app.utilities.Util;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MembershipPlanActivity extends AppCompatActivity {

    Context mContext;
    Toolbar toolbar;
    TextView activityTitle;
    ImageView ivMenuTop, ivAppLogo;
    LinearLayout llCartView;
    RecyclerView rvMemberPlan;

    /**
     * Filled from the "isHome" intent extra; only the value 1 selects renewal mode, and a missing
     * extra gives 0.
     */
    int isHome = 0;
    /**
     * response_status is "S" or "F" once a payment result arrives. deviceId stays null when
     * SharedPref holds an empty id.
     */
    String response_status, deviceId, packageId, renewDate, today;
    UserDetailsTemp userDetailsTemp;
    TextView tvRenewDate, tvCurrentDate, tvCancel;
    /**
     * Sent to the server as "IsMembershipPause". It is true only after the user picks the
     * current-date option in the renewal dialog.
     */
    boolean isMembership = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership_plan);

        // Activity context used for the progress dialogs, toasts and online checks throughout this
        // class.
        mContext = MembershipPlanActivity.this;

        initialize();
    }

    private void initialize() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        activityTitle = (TextView) findViewById(R.id.activityTitle);
        ivMenuTop = (ImageView) findViewById(R.id.imageMenuTop);
        ivAppLogo = (ImageView) findViewById(R.id.imageLogoTop);
        llCartView = (LinearLayout) findViewById(R.id.cartViewlayout);

        ivMenuTop.setVisibility(View.GONE);
        ivAppLogo.setVisibility(View.GONE);
        llCartView.setVisibility(View.GONE);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        activityTitle.setText(this.getResources().getString(R.string.membership_plan));

        rvMemberPlan = (RecyclerView) findViewById(R.id.rvMemberPlan);

        isHome = getIntent().getIntExtra("isHome", 0);

        // The device id is copied only when non-empty; otherwise deviceId keeps its default null
        // and is passed on as is to SuccessRegister.
        if (SharedPref.getDeviceId().length() != 0)
            deviceId = SharedPref.getDeviceId();

        if (isHome == 1) {
            userDetailsTemp = (UserDetailsTemp) Util.getJsonToClassObject(SharedPref.getUserModelJSON(mContext), UserDetailsTemp.class);
            // "today" and "expire" are kept as plain strings. The list click handler compares
            // them, ignoring case, to decide whether to show the renewal dialog.
            today = getIntent().getStringExtra("today");
            renewDate = getIntent().getStringExtra("expire");

            getMemberRenewal(today, renewDate);
        } else
            getMemberPlan();

    }

    /**
     * Posts the login token to fetch renewable packages, then binds them to the list with
     * MemberRenewRecyclerAdapter and adds a touch listener. If today equals renewDate, a tap opens
     * renewAlert so the user picks how to renew. Otherwise the tap renews straight away with
     * isMembership false. Nothing is sent and no dialog is shown when the device is offline.
     */
    private void getMemberRenewal(final String today, final String renewDate) {
        if (Util.isDeviceOnline(mContext, true)) {
            // Final so the click listener can map a tapped position back to a package id; the same
            // list instance is handed to the adapter.
            final ArrayList<PackageMasterEntity> packageMasterEntityArrayList = new ArrayList<>();

            final JsonObject mainObject = new JsonObject();
            JsonObject jsonObject = new JsonObject();

            jsonObject.addProperty(Constants.FLD_LOGIN_TOKAN, SharedPref.getLoginUserToken());

            mainObject.add("request", jsonObject);

            Call<ResponseHandler> responseHandlerCall = ApiClient.getApiClient().create(ApiInterface.class).getMembershipRenew(mainObject);
            // The progress dialog is shown once the call is built and is dismissed first in both
            // callbacks, so it never outlives the request.
            Util.progressDialog(mContext, "Please Wait...");
            responseHandlerCall.enqueue(new Callback<ResponseHandler>() {
                @Override
                public void onResponse(Call<ResponseHandler> call, Response<ResponseHandler> response) {
                    Util.dismissProgressDialog();
                    if (response.isSuccessful()) {
                        // Only response code "1" counts as success, and any other code shows the
                        // server message. A non-2xx HTTP response does nothing beyond closing the
                        // progress dialog.
                        if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                            // The payload arrives encoded and is turned into a JSON string by
                            // Util.decodeToken. An empty result leaves the list unbound.
                            String getMemRenew = Util.decodeToken(response.body().getResponseData());
                            Log.d("Test", "getMemRenew: " + getMemRenew);

                            if (getMemRenew.length() > 0) {
                                MemberPlanListTemp memberPlanListTemp = (MemberPlanListTemp) Util.getJsonToClassObject(getMemRenew, MemberPlanListTemp.class);
                                ArrayList<PackageMasterEntity> packageMasterEntities = memberPlanListTemp.getPackageMasterEntitys();
                                packageMasterEntityArrayList.addAll(packageMasterEntities);

                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                rvMemberPlan.setLayoutManager(linearLayoutManager);
                                // The list is laid out once per reply and does not scroll on its
                                // own inside the parent, so row count changes do not resize the
                                // view.
                                rvMemberPlan.setHasFixedSize(true);
                                rvMemberPlan.setNestedScrollingEnabled(false);
                                rvMemberPlan.setAdapter(new MemberRenewRecyclerAdapter(MembershipPlanActivity.this, packageMasterEntityArrayList));

                                rvMemberPlan.addOnItemTouchListener(new MemberRenewRecyclerAdapter.RecyclerTouchListener(getApplicationContext(), rvMemberPlan, new MemberRenewRecyclerAdapter.ClickListener() {
                                    @Override
                                    public void onClick(View view, int position) {

                                        // Matching strings mean the renewal falls on the expiry
                                        // day, so the user chooses between the renewal and
                                        // current-date options; any other pair renews directly
                                        // without a pause.
                                        if (today.equalsIgnoreCase(renewDate)) {
                                            packageId = packageMasterEntityArrayList.get(position).getId();
                                            renewAlert(packageId);
                                        } else {
                                            packageId = packageMasterEntityArrayList.get(position).getId();
                                            isMembership = false;
                                            goForRenew(packageId, isMembership);
                                        }
                                    }

                                    @Override
                                    public void onLongClick(View view, int position) {

                                    }
                                }));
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

    /**
     * Opens a non-cancelable dialog offering three choices for the given package. The two date
     * options both call goForRenew and differ only in the isMembership flag they send; cancel just
     * closes the dialog.
     */
    private void renewAlert(final String packageId) {
        final Dialog dialog = new Dialog(MembershipPlanActivity.this, R.style.MyDialogTheme);
        // A transparent window background lets the inflated layout supply the visible shape, and
        // the title bar is removed before the content is set.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Back presses and outside touches do not close the dialog; only the three text views
        // dismiss it.
        dialog.setCancelable(false);
        dialog.setContentView(getLayoutInflater().inflate(R.layout.renewal_selection_alert, null));

        // These fields are reassigned each time the dialog opens, so they always point at the
        // views of the latest dialog.
        tvRenewDate = (TextView) dialog.findViewById(R.id.tvRenewDate);
        tvCurrentDate = (TextView) dialog.findViewById(R.id.tvCurrentDate);
        tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);

        tvRenewDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isMembership = false;
                goForRenew(packageId, isMembership);
                dialog.dismiss();
            }
        });

        tvCurrentDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current-date option is the only path that sends IsMembershipPause as true.
                isMembership = true;
                goForRenew(packageId, isMembership);
                dialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Sends the chosen package id, the pause flag and the login token as a renew request. A
     * successful, non-empty decoded reply becomes the payment data for paymentForRenewal.
     */
    private void goForRenew(String packageId, boolean isMembership) {
        if (Util.isDeviceOnline(mContext, true)) {
            final JsonObject mainObject = new JsonObject();
            JsonObject jsonObject = new JsonObject();

            // These three properties make up the request body, which is nested under "request"
            // like every other call here.
            jsonObject.addProperty("IsMembershipPause", isMembership);
            jsonObject.addProperty("PackageID", packageId);
            jsonObject.addProperty(Constants.FLD_LOGIN_TOKAN, SharedPref.getLoginUserToken());

            mainObject.add("request", jsonObject);

            Call<ResponseHandler> responseHandlerCall = ApiClient.getApiClient().create(ApiInterface.class).renewMembership(mainObject);
            Util.progressDialog(mContext, "Please Wait...");
            responseHandlerCall.enqueue(new Callback<ResponseHandler>() {
                @Override
                public void onResponse(Call<ResponseHandler> call, Response<ResponseHandler> response) {
                    Util.dismissProgressDialog();
                    if (response.isSuccessful()) {
                        if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                            String renewal = Util.decodeToken(response.body().getResponseData());
                            Log.d("Test", "renewal: " + renewal);

                            if (renewal.length() > 0) {
                                // The decoded renewal string is passed unchanged as the payment
                                // payload.
                                paymentForRenewal(renewal);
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

    /**
     * Starts the payment screen with payFor 0 and the renewal data. Request code 100 is what
     * onActivityResult checks to pick up the outcome.
     */
    private void paymentForRenewal(String renewal) {
        Intent payIntent = new Intent(MembershipPlanActivity.this, PayUBizActivity.class);
        payIntent.putExtra("payFor", 0);
        payIntent.putExtra("payData", renewal);
        startActivityForResult(payIntent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            if (data != null) {
                try {
                    JSONObject completedPaymentJsonObject =   new JSONObject(data.getStringExtra("payu_response")
                            .toString());

                    // A "success" status is reported with "S", and "failure" shows a toast and is
                    // reported with "F". Any other status, including a missing one (optString
                    // gives ""), only shows a failed-payment alert and reports nothing to the
                    // server.
                    if(completedPaymentJsonObject.optString("status").equalsIgnoreCase("success")){
                        response_status = "S";
                        SuccessRegister(deviceId, completedPaymentJsonObject, response_status);
                    }else if(completedPaymentJsonObject.optString("status").equalsIgnoreCase("failure")){
                        Util.toast(MembershipPlanActivity.this, getString(R.string.could_not_receive_data));
                        response_status = "F";
                        SuccessRegister(deviceId, completedPaymentJsonObject, response_status);
                    }else{
                        new AlertDialog.Builder(MembershipPlanActivity.this)
                                .setCancelable(false)
                                .setMessage(R.string.paymentFailed)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setTitle("Oops ! Payment Failed")
                                .show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A null result Intent, for example when the payment screen closes without setting
                // one, only shows a toast.
                Util.toast(MembershipPlanActivity.this, getString(R.string.could_not_receive_data));
            }
        }
    }

    /**
     * Reports a finished payment to the server for both success and failure. Fields are copied
     * from the payment reply, and response_status decides what happens after the server accepts
     * it.
     */
    private void SuccessRegister(String deviceId, final JSONObject completedPaymentJsonObject, final String response_status) {
        if(Util.isDeviceOnline(mContext, true)) {

            final JsonObject mainObject = new JsonObject();
            JsonObject jsonObject = new JsonObject();

            // The payment reply keys "txnid" and "mihpayid" map to the server's "txnid" and
            // "PaymentId"; optString yields "" for any key that is absent.
            jsonObject.addProperty("txnid",completedPaymentJsonObject.optString("txnid") );
            jsonObject.addProperty("PaymentId",completedPaymentJsonObject.optString("mihpayid") );
            jsonObject.addProperty("Status", response_status);

            // Four reply fields are joined with commas in a fixed order. For example, firstname
            // "A", productinfo "Gold", amount "500" and a missing bank_ref_num give "A,Gold,500,".
            jsonObject.addProperty("Details", completedPaymentJsonObject.optString("firstname")
                    + ","+completedPaymentJsonObject.optString("productinfo")
                    + ","+completedPaymentJsonObject.optString("amount")
                    + ","+completedPaymentJsonObject.optString("bank_ref_num"));

            jsonObject.addProperty("DeviceID", deviceId);

            mainObject.add("request", jsonObject);

            Call<ResponseHandler> responseHandlerCall = ApiClient.getApiClient().create(ApiInterface.class).memberRegisterPayStatus(mainObject);
            Util.progressDialog(mContext, "Please Wait...");
            responseHandlerCall.enqueue(new Callback<ResponseHandler>() {
                @Override
                public void onResponse(Call<ResponseHandler> call, Response<ResponseHandler> response) {
                    Util.dismissProgressDialog();
                    if (response.isSuccessful()) {
                        if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                            String renewStatus = Util.decodeToken(response.body().getResponseData());
                            Log.d("Test", "RenewPayStatus: " + renewStatus);

                            if (renewStatus.length() > 0) {
                                // For "S" the server message is shown and the app moves to
                                // DashboardActivity, finishing this screen. For "F" the toast
                                // shows the payment reply's "Error" field and the user stays here.
                                if(response_status.equalsIgnoreCase("S")) {
                                    Util.toast(mContext, response.body().getResponseMessage());
                                    Util.startActivityWithFinish(MembershipPlanActivity.this, DashboardActivity.class);
                                }else{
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
    }

    /**
     * Fetches the plain plan list with no request body and binds it through
     * MemberPlanRecyclerAdapter. Unlike renewal mode, this activity adds no touch listener here.
     */
    private void getMemberPlan() {
        if (Util.isDeviceOnline(mContext, true)) {
            final ArrayList<PackageMasterEntity> packageMasterEntityArrayList = new ArrayList<>();

            Call<ResponseHandler> responseHandlerCall = ApiClient.getApiClient().create(ApiInterface.class).getMembershipPlan();
            Util.progressDialog(mContext, "Please Wait...");
            responseHandlerCall.enqueue(new Callback<ResponseHandler>() {
                @Override
                public void onResponse(Call<ResponseHandler> call, Response<ResponseHandler> response) {
                    Util.dismissProgressDialog();
                    if (response.isSuccessful()) {
                        if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                            String memPlanList = Util.decodeToken(response.body().getResponseData());
                            Log.d("Test", "getMemPlan: " + memPlanList);

                            // An empty decoded string leaves the list without an adapter, so the
                            // screen stays blank.
                            if (memPlanList.length() > 0) {
                                MemberPlanListTemp memberPlanListTemp = (MemberPlanListTemp) Util.getJsonToClassObject(memPlanList, MemberPlanListTemp.class);
                                ArrayList<PackageMasterEntity> packageMasterEntities = memberPlanListTemp.getPackageMasterEntitys();
                                packageMasterEntityArrayList.addAll(packageMasterEntities);

                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                rvMemberPlan.setLayoutManager(linearLayoutManager);
                                rvMemberPlan.setHasFixedSize(true);
                                rvMemberPlan.setNestedScrollingEnabled(false);
                                rvMemberPlan.setAdapter(new MemberPlanRecyclerAdapter(MembershipPlanActivity.this, packageMasterEntityArrayList));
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
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen. The switch has a single case, so control
            // always reaches the super call afterwards.
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
