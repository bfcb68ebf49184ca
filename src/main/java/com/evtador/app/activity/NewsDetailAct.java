/*
 * Shows one news item fetched from the server by the id in the launching intent. It sets up a bare
 * toolbar and, if the extras hold Constants.NewsId, posts a news-detail request built from the
 * stored login token and that id, with the activity itself as the OkHttp callback. The reply
 * arrives off the main thread: a response code of 1 is decoded and mapped to a NewsEvents object
 * whose fields fill the views on the UI thread, and anything else ends in an alert. Back and the
 * up button both finish with result code 1.
 */
package com.evtador.app.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.evtador.app.R;
import com.evtador.app.cmd.CmdFactory;
import com.evtador.app.model.NewsEvents;
import com.evtador.app.model.SharedPref;
import com.evtador.app.network.NetworkManager;
import com.evtador.app.network.NetworkResponse;
import com.evtador.app.utilities.Constants;
import com.evtador.app.utilities.Util;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailAct extends BaseAppCompactActivity implements okhttp3.Callback {
    /**
     * Kept from the intent so getNewsDetail can read the news id after initialize has checked that
     * it is present.
     */
    private Bundle bundle;
    private int fromWhere;
    private NetworkResponse resp;
    private ImageView imvNewsImage;
    /**
     * Filled by getLoginUserToken; it stays null if the stored user JSON never parsed, and is
     * passed to CmdFactory.NewsDetails either way.
     */
    private JSONObject loginUserToken;
    Toolbar toolbar;
    ImageView ivMenuTop, ivAppLogo;
    TextView activityTitle;
    LinearLayout llCartView;

    NewsEvents newsEvents;
    TextView txtNewsDesc, txtNewsTitle, txtNewsDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_details);
        initialize();
    }

    private void initialize() {
        toolbar = findViewById(R.id.toolbar);
        activityTitle = findViewById(R.id.activityTitle);

        ivMenuTop = findViewById(R.id.imageMenuTop);
        ivAppLogo = findViewById(R.id.imageLogoTop);
        llCartView = findViewById(R.id.cartViewlayout);

        ivMenuTop.setVisibility(View.GONE);
        ivAppLogo.setVisibility(View.GONE);
        llCartView.setVisibility(View.GONE);

        // The toolbar becomes the action bar with the up arrow on; its built-in title is turned
        // off because activityTitle carries the heading.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        txtNewsDesc = findViewById(R.id.txtNewsDesc);
        txtNewsDate = findViewById(R.id.txtNewsDate);
        txtNewsTitle = findViewById(R.id.txtNewsTitle);
        imvNewsImage = findViewById(R.id.imvNewsImage);

        bundle = getIntent().getExtras();
        // Without extras or without a NewsId, nothing is requested and the heading is left unset.
        if (bundle != null && bundle.containsKey(Constants.NewsId)) {
            getNewsDetail();
            activityTitle.setText("News Detail");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // OkHttp reports transport errors such as a lost connection or a timeout here instead of
        // in onResponse.
        Util.manageFailure(this, e);
    }

    private void getLoginUserToken() {
        JSONObject userModelJSON = null;
        try {
            // The user model is stored as a JSON string, and its "logintokan" object is what the
            // request sends; a parse failure is only printed.
            userModelJSON = new JSONObject(SharedPref.getUserModelJSON(NewsDetailAct.this));
            loginUserToken = userModelJSON.getJSONObject("logintokan");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void getNewsDetail() {
        // When offline, no request is sent and an alert with R.string.msg_internet is shown
        // instead.
        if (Util.isDeviceOnline(NewsDetailAct.this, true)) {
            getLoginUserToken();
            JSONObject joNewsDetails = CmdFactory.NewsDetails(loginUserToken, bundle.getString(Constants.NewsId));
            NetworkManager.requestForAPI(NewsDetailAct.this, NewsDetailAct.this, Constants.VAL_POST,
                    "https://services.example/RESTServices.svc/NewsDetail/json", joNewsDetails.toString(), true);
        } else {
            Util.showDefaultAlert(NewsDetailAct.this, getResources().getString(R.string.msg_internet), null);
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // This runs on an OkHttp worker thread, so views are only touched inside runOnUiThread
        // below.
        Util.dismissProgressDialog();
        final JSONObject jsonObject = Util.getObjectFromResponse(response);
        try {
            // Only a FLD_RESPONSE_CODE of 1 counts as success; a null parse result or any other
            // code goes to the alert branch.
            if (jsonObject != null && jsonObject.getInt(Constants.FLD_RESPONSE_CODE) == 1) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The decoded string is parsed again, and its newsEntity object
                            // supplies the fields; this inner jsonObject shadows the outer final
                            // one.
                            String decodeString = Util.decodeToken(jsonObject.toString());
                            resp = new NetworkResponse();
                            resp.respStr = decodeString;
                            JSONObject jsonObject = new JSONObject(resp.respStr);
                            jsonObject = jsonObject.getJSONObject("newsEntity");
                            newsEvents = Util.getJsonToClassObject(jsonObject.toString(), NewsEvents.class);
                            // Title comes straight from the JSON and throws if the key is missing,
                            // while date, description and image come from the mapped NewsEvents.
                            txtNewsTitle.setText("" + jsonObject.getString("Title"));
                            txtNewsDate.setText("" + newsEvents.NewsDate);
                            // Html.fromHtml interprets the description's HTML, and the "" +
                            // concatenation turns the result into its plain String form.
                            txtNewsDesc.setText("" + Html.fromHtml(newsEvents.Description));
                            // The same placeholder is shown while loading, when loading fails, and
                            // when newsEvents.Image is null.
                            Glide.with(NewsDetailAct.this.getBaseContext())
                                    .load(newsEvents.Image)
                                    .apply(new RequestOptions()
                                            .placeholder(R.mipmap.ic_place_holder)
                                            .priority(Priority.IMMEDIATE)
                                            .error(R.mipmap.ic_place_holder)
                                            .fallback(R.mipmap.ic_place_holder))
                                    .into(imvNewsImage);
                        } catch (Exception e) {
                            // A decode or parse error is logged and reported, and the views keep
                            // whatever they showed before.
                            e.printStackTrace();
                            Util.showDefaultAlert(NewsDetailAct.this, getString(R.string.could_not_receive_data), null);
                        }
                    }
                });
            } else {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the server's own message when a reply was parsed, otherwise the
                        // generic could-not-receive-data text.
                        Util.showDefaultAlert(NewsDetailAct.this, jsonObject != null ? Util.getMessageFromJObj(jsonObject)
                                : getString(R.string.could_not_receive_data), null);
                    }
                });
            }
        } catch (Exception e) {
            // Reached when the outer reply has no integer FLD_RESPONSE_CODE; the exception is only
            // printed, so no alert appears.
            e.printStackTrace();
        }

    }
    /**
     * The up arrow goes through onBackPressed so it sets the same result code as back; every item
     * is reported as handled.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
    public void onBackPressed() {

        // The result is set before finish so that a caller that started this screen for a result
        // receives code 1.
        setResult(1);
        finish();
    }

}
