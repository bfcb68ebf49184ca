/*
 * Shows one event from the string extras "id", "title", "desc", "location", "date" and "banner",
 * and lets the member register for it. The toolbar's menu icon, logo and cart bar are hidden, and
 * its up arrow closes the screen. Register posts the event id with the login token, behind a
 * progress dialog. It then toasts either the decoded reply data or the server's message.
 */
package com.evtador.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.evtador.app.R;
import com.evtador.app.interfaces.ApiInterface;
import com.evtador.app.model.ResponseHandler;
import com.evtador.app.model.SharedPref;
import com.evtador.app.utilities.ApiClient;
import com.evtador.app.utilities.Constants;
import com.evtador.app.utilities.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One event, from the extras HomeEventRecyclerAdapter puts; Register signs the member up for it.
 */
public class EventDetailsActivity extends AppCompatActivity {

    Context mContext;
    Toolbar toolbar;
    TextView activityTitle, tvTitle, tvDesc, tvDate, tvLocation;
    ImageView ivBanner, ivMenuTop, ivAppLogo;
    LinearLayout llCartView;
    Button btnRegister;
    String id, title, desc, location, date, banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_details);
        mContext = this;
        initialize();
    }

    private void initialize() {
        toolbar = findViewById(R.id.toolbar);
        activityTitle = findViewById(R.id.activityTitle);
        ivMenuTop = findViewById(R.id.imageMenuTop);
        ivAppLogo = findViewById(R.id.imageLogoTop);
        llCartView = findViewById(R.id.cartViewlayout);

        // The shared toolbar layout carries these views; this screen hides them.
        ivMenuTop.setVisibility(View.GONE);
        ivAppLogo.setVisibility(View.GONE);
        llCartView.setVisibility(View.GONE);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The default title is hidden, so the Event_Detail string in activityTitle is the only
        // title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        activityTitle.setText(getResources().getString(R.string.Event_Detail));

        ivBanner = findViewById(R.id.ivEBanner);
        tvTitle = findViewById(R.id.tvETitle);
        tvDesc = findViewById(R.id.tvEDescription);
        tvDate = findViewById(R.id.tvEDate);
        tvLocation = findViewById(R.id.tvELocation);
        btnRegister = findViewById(R.id.btnERegister);

        // Each extra is read as a string, and a missing one is null. setText(null) leaves its view
        // empty.
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        desc = getIntent().getStringExtra("desc");
        location = getIntent().getStringExtra("location");
        date = getIntent().getStringExtra("date");
        banner = getIntent().getStringExtra("banner");

        tvTitle.setText(title);
        tvDesc.setText(desc);
        tvDate.setText(date);
        tvLocation.setText(location);

        // thumbnail(0.5f) shows a half-size version first. If the banner fails to load, the
        // placeholder image is shown in its place.
        Glide.with(mContext).load(banner)
                .thumbnail(0.5f)
                .apply(new RequestOptions()
                        .priority(Priority.IMMEDIATE)
                        .error(R.mipmap.ic_place_holder))
                .into(ivBanner);

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerEvent();
            }
        });
    }

    private void registerEvent() {
        if (!Util.isDeviceOnline(this, true))
            return;

        JsonObject input = new JsonObject();
        JsonObject eventregisterentity = new JsonObject();
        // EventId is sent as the string extra, without conversion to a number.
        eventregisterentity.addProperty("EventId", id);
        eventregisterentity.addProperty(Constants.FLD_LOGIN_TOKAN, SharedPref.getLoginUserToken());
        input.add("eventregisterentity", eventregisterentity);

        Call<ResponseHandler> call = ApiClient.getApiClient().create(ApiInterface.class).addEventRegister(input);
        // The dialog is shown before enqueue and dismissed first thing in both callbacks.
        Util.progressDialog(mContext, "Please Wait...");
        call.enqueue(new Callback<ResponseHandler>() {
            @Override
            public void onResponse(Call<ResponseHandler> call, Response<ResponseHandler> response) {
                Util.dismissProgressDialog();
                // An HTTP error only closes the dialog; nothing else is shown.
                if (response.isSuccessful()) {
                    if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                        // On code "1" the decoded data itself is toasted as the confirmation text.
                        String data = Util.decodeToken(response.body().getResponseData());
                        Log.d("Test", "EventRegister: " + data);
                        Util.toast(mContext, data);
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

    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in initialize. finish returns to the previous
        // screen, and the item is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
