/*
 * Shows the signed-in user's saved addresses in a list and lets the user open AddAddressActivity
 * to add one. onCreate binds the views once, then onResume calls getAddress on every resume. The
 * list therefore loads on first display and again after the user returns from the add screen.
 * getAddress posts the login token, decodes and parses the reply, and installs a new adapter each
 * time, switching between the list and an empty-address message.
 */
package com.evtador.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.evtador.app.R;
import com.evtador.app.adapter.AddressListRecyclerAdapter;
import com.evtador.app.interfaces.ApiInterface;
import com.evtador.app.model.AddressMasterList;
import com.evtador.app.model.ResponseHandler;
import com.evtador.app.model.SharedPref;
import com.evtador.app.tempModel.AddressListTemp;
import com.evtador.app.utilities.ApiClient;
import com.evtador.app.utilities.Constants;
import com.evtador.app.utilities.Util;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressGetActivity extends AppCompatActivity {

    TextView tvOr, activityTitle, tvNoAdd;
    ImageView ivNoAdd, ivMenuTop, ivAppLogo;
    Button btnAddAddress;
    Context mContext;
    RecyclerView rvAddress;
    Toolbar toolbar;
    LinearLayout llCartView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_get);
        // Kept as the context for the click listener and the network callbacks, which use it for
        // intents, the progress dialog and toasts.
        mContext = this;
        initialize();
    }

    private void initialize() {
        toolbar = findViewById(R.id.toolbar);
        activityTitle = findViewById(R.id.activityTitle);
        ivMenuTop = findViewById(R.id.imageMenuTop);
        ivAppLogo = findViewById(R.id.imageLogoTop);
        llCartView = findViewById(R.id.cartViewlayout);

        // The shared toolbar layout carries a menu icon, logo and cart view; this screen hides
        // them and shows a back arrow with its own title text in place of the action bar title.
        ivMenuTop.setVisibility(View.GONE);
        ivAppLogo.setVisibility(View.GONE);
        llCartView.setVisibility(View.GONE);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        activityTitle.setText(getResources().getString(R.string.select_address));

        tvOr = findViewById(R.id.tvOr);
        ivNoAdd = findViewById(R.id.ivNoAddress);
        tvNoAdd = findViewById(R.id.tvNoAddress);
        rvAddress = findViewById(R.id.rvAddressList);
        btnAddAddress = findViewById(R.id.btnNewAdd);
        // The list is not refreshed here; onResume reloads it when the user comes back from
        // AddAddressActivity.
        btnAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AddAddressActivity.class);
                startActivity(intent);
            }
        });
    }

    private void getAddress() {
        // When the device is offline no request is made and the views keep whatever they showed
        // before.
        if (Util.isDeviceOnline(this, true)) {
            // A fresh list per call means each reload starts empty, so repeated resumes never pile
            // up duplicate addresses.
            final ArrayList<AddressMasterList> addressMasterListArrayList = new ArrayList<>();
            final JsonObject request = new JsonObject();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty(Constants.FLD_LOGIN_TOKAN, SharedPref.getLoginUserToken());

            // The body sent is shaped as {"addressmasterentityrequest": {token field: login
            // token}}.
            request.add("addressmasterentityrequest", jsonObject);
            Call<ResponseHandler> addressCall = ApiClient.getApiClient()
                    .create(ApiInterface.class)
                    .getAddress(request);
            // The dialog is shown before enqueueing, and both onResponse and onFailure dismiss it.
            Util.progressDialog(mContext, "Please Wait...");
            addressCall.enqueue(new Callback<ResponseHandler>() {
                @Override
                public void onResponse(Call<ResponseHandler> call, Response<ResponseHandler> response) {
                    Util.dismissProgressDialog();
                    if (response.isSuccessful()) {
                        // A response code of "1" (compared case-insensitively) is treated as
                        // success; any other code shows the server's message as a toast and leaves
                        // the list as it was.
                        if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                            // The payload goes through Util.decodeToken before JSON parsing; if
                            // the decoded string is empty, the views are left unchanged.
                            String responseData = Util.decodeToken(response.body().getResponseData());
                            Log.d("Test", "getAddress: " + responseData);
                            if (responseData.length() > 0) {
                                AddressListTemp addressListTemp = Util.getJsonToClassObject(responseData, AddressListTemp.class);
                                ArrayList<AddressMasterList> addressMasterList = addressListTemp.getAddressMasterListEntity();
                                addressMasterListArrayList.addAll(addressMasterList);
                                Log.d("Test", "AddSize: ---->" + addressMasterListArrayList.size());

                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                rvAddress.setLayoutManager(linearLayoutManager);
                                rvAddress.setHasFixedSize(true);
                                rvAddress.setNestedScrollingEnabled(false);
                                // A new adapter replaces the previous one on each load, so the
                                // list shown always matches the latest reply.
                                AddressListRecyclerAdapter addressListRecyclerAdapter = new AddressListRecyclerAdapter(AddressGetActivity.this, addressMasterListArrayList);
                                rvAddress.setAdapter(addressListRecyclerAdapter);

                                // When the parsed list has no entries, the recycler is hidden and
                                // the no-address image and text are shown instead.
                                if (rvAddress.getAdapter().getItemCount() == 0) {
                                    rvAddress.setVisibility(View.GONE);
                                    ivNoAdd.setVisibility(View.VISIBLE);
                                    tvNoAdd.setVisibility(View.VISIBLE);
                                } else {
                                    rvAddress.setVisibility(View.VISIBLE);
                                    ivNoAdd.setVisibility(View.GONE);
                                    tvNoAdd.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            Util.toast(mContext, response.body().getResponseMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseHandler> call, Throwable t) {
                    // On a network or parsing failure the error is only logged; the screen keeps
                    // its previous content.
                    Util.dismissProgressDialog();
                    Log.e("Error", "" + t.getLocalizedMessage());
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen and returns to the previous one.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first display and on every return to this screen, including after adding an
        // address.
        getAddress();
    }
}
