/*
 * Signs a member in. After both fields pass Util.hasText, it posts the user name, the password and
 * the stored device id under "request" to organizerLogin, behind a progress dialog. On response
 * code "1" the decoded data is saved with SharedPref.setUserModelJSON, which the dashboard later
 * reads for the renewal date, and DashboardActivity is started through
 * Util.startActivityWithFinish. Any other code toasts the server's message. "Become a member"
 * opens MembershipPlanActivity with no extras.
 */
package com.evtador.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.evtador.app.R;
import com.evtador.app.interfaces.ApiInterface;
import com.evtador.app.model.ResponseHandler;
import com.evtador.app.model.SharedPref;
import com.evtador.app.utilities.ApiClient;
import com.evtador.app.utilities.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The start: signs the member in with user name and password, keeps the user JSON and opens the
 * dashboard. "Become a member" opens the membership plans.
 */
public class LoginActivity extends AppCompatActivity {

    Context mContext;
    EditText etUserName, etPassword;
    Button btnLogin;
    TextView tvBecomeMember;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mContext = this;
        etUserName = findViewById(R.id.etUserName);
        etPassword = findViewById(R.id.etPassword);
        btnLogin = findViewById(R.id.btnLogin);
        tvBecomeMember = findViewById(R.id.tvBecomeMember);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // && short-circuits, so the password is checked only once the user name has
                // passed.
                if (Util.hasText(mContext, etUserName, "User name") && Util.hasText(mContext, etPassword, "Password")) {
                    login();
                }
            }
        });
        tvBecomeMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, MembershipPlanActivity.class));
            }
        });
    }

    private void login() {
        if (Util.isDeviceOnline(mContext, true)) {
            JsonObject mainObject = new JsonObject();
            JsonObject jsonObject = new JsonObject();
            // The user name is trimmed, but the password is sent exactly as typed, so any leading
            // or trailing spaces count.
            jsonObject.addProperty("UserName", etUserName.getText().toString().trim());
            jsonObject.addProperty("Password", etPassword.getText().toString());
            jsonObject.addProperty("DeviceID", SharedPref.getDeviceId());
            mainObject.add("request", jsonObject);

            Call<ResponseHandler> call = ApiClient.getApiClient().create(ApiInterface.class).organizerLogin(mainObject);
            Util.progressDialog(mContext, "Please Wait...");
            call.enqueue(new Callback<ResponseHandler>() {
                @Override
                public void onResponse(@NonNull Call<ResponseHandler> call, @NonNull Response<ResponseHandler> response) {
                    Util.dismissProgressDialog();
                    // An HTTP error only closes the dialog.
                    if (response.isSuccessful()) {
                        if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                            SharedPref.setUserModelJSON(mContext, Util.decodeToken(response.body().getResponseData()));
                            Util.startActivityWithFinish(LoginActivity.this, DashboardActivity.class);
                        } else {
                            Util.toast(mContext, response.body().getResponseMessage());
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseHandler> call, @NonNull Throwable t) {
                    Util.dismissProgressDialog();
                    Log.e("Error", "" + t.getLocalizedMessage());
                    // A network failure closes the dialog and toasts could_not_receive_data.
                    Util.toast(mContext, getString(R.string.could_not_receive_data));
                }
            });
        }
    }
}
