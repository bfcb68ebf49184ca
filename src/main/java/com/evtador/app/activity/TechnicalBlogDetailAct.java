/*
 * Shows one technical blog post fetched by the ID in the launching intent's extras. initialize
 * wires the views and, only when Constants.ID is present, getBlogDetail posts a request with this
 * activity as the OkHttp callback. onResponse moves to the main thread, maps the decoded JSON into
 * technicalBlogListAll, renders the title and long description from HTML, and loads the banner
 * image with Glide. An error code or a failed decode ends in an alert. Back and the up arrow close
 * the screen with result code 1.
 */
package com.evtador.app.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.evtador.app.R;
import com.evtador.app.cmd.CmdFactory;
import com.evtador.app.model.TechnicalBlogListAll;
import com.evtador.app.network.NetworkManager;
import com.evtador.app.network.NetworkResponse;
import com.evtador.app.utilities.Constants;
import com.evtador.app.utilities.Util;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Implements OkHttp's Callback itself, so its one request answers through onFailure and
 * onResponse.
 */
public class TechnicalBlogDetailAct extends BaseAppCompactActivity implements Callback {
    Toolbar toolbar;
    TextView activityTitle;
    LinearLayout llCartView;
    ImageView ivMenuTop, ivAppLogo;
    TechnicalBlogListAll technicalBlogListAll;
    WebView wvEmialDescrED;
    TextView text_title, text_desc, text_date;
    private Bundle bundle;
    private NetworkResponse resp;
    private int fromWhere;
    private ImageView img_blogbanner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must come first, since initialize looks up every view inside this
        // layout.
        setContentView(R.layout.technicalblogdetails);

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

        // The toolbar becomes the action bar before it is configured. Its built-in title is hidden
        // so that activityTitle shows the heading.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        text_title = findViewById(R.id.text_title);
        text_desc = findViewById(R.id.text_desc);
        text_date = findViewById(R.id.text_date);
        img_blogbanner = findViewById(R.id.img_blogbanner);
        wvEmialDescrED = findViewById(R.id.wvEmialDescrED);
        bundle = getIntent().getExtras();
        if (bundle != null) {
            // With no ID extra no request is sent, and the title, date and banner stay as
            // inflated.
            if (bundle.containsKey(Constants.ID)) {
                getBlogDetail();
                activityTitle.setText("Technical Blog Details");
            }
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Transport failures, where no response arrived, are handed to Util.manageFailure.
        Util.manageFailure(this, e);
    }

    private void getBlogDetail() {
        // If the online check fails, nothing is posted and neither callback runs.
        if (Util.isDeviceOnline(this, true)) {
            JSONObject object = CmdFactory.TechnicalBlogDetails(bundle.getString(Constants.ID));
            NetworkManager.requestForAPI(this, this, Constants.VAL_POST,
                    "https://services.society.example/BlogRESTServices.svc/BlogDetails/json", object.toString(), true);
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Closing the dialog before branching ensures it goes away on every outcome.
        Util.dismissProgressDialog();
        final JSONObject jsonObject = Util.getObjectFromResponse(response);
        try {
            // Only a response-code field of 1 counts as success. A missing or non-numeric field
            // makes getInt throw into the outer catch, which prints the trace and shows no alert.
            if (jsonObject != null && jsonObject.getInt(Constants.FLD_RESPONSE_CODE) == 1) {
                // The callback arrives off the main thread, so views are touched only inside
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // The decoded string is parsed again as a JSON object and then mapped
                            // into the model. A parse or mapping failure, or a null model, lands
                            // in the catch below.
                            String decodeString = Util.decodeToken(jsonObject.toString());
                            resp = new NetworkResponse();
                            resp.respStr = decodeString;

                            JSONObject respToken = new JSONObject(resp.respStr);

                            technicalBlogListAll = Util.getJsonToClassObject(respToken.toString(),
                                    TechnicalBlogListAll.class);

                            // The title and description are parsed from HTML into styled text, so
                            // tags render instead of appearing literally. The date is shown
                            // exactly as received.
                            text_title.setText(Html.fromHtml(technicalBlogListAll.title));
                            text_desc.setText(Html.fromHtml(technicalBlogListAll.long_description));
                            text_date.setText(technicalBlogListAll.created_date);
                            // Glide shows the placeholder while loading, the same image if the
                            // load fails, and again as the fallback when banner_image is null, at
                            // IMMEDIATE priority. The base context is passed here rather than the
                            // activity.
                            Glide.with(getBaseContext())
                                    .load(technicalBlogListAll.banner_image)
                                    .apply(new RequestOptions()
                                            .placeholder(R.mipmap.ic_place_holder)
                                            .priority(Priority.IMMEDIATE)
                                            .error(R.mipmap.ic_place_holder)
                                            .fallback(R.mipmap.ic_place_holder))
                                    .into(img_blogbanner);


                        } catch (Exception e) {
                            // Any exception while decoding, mapping or binding shows the generic
                            // could-not-receive-data alert.
                            Util.showDefaultAlert(TechnicalBlogDetailAct.this, getString(R.string.could_not_receive_data), null);
                        }
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Shows the server's message when a body was parsed, and the generic text
                        // when parsing returned null.
                        Util.showDefaultAlert(TechnicalBlogDetailAct.this, jsonObject != null ? Util.getMessageFromJObj(jsonObject)
                                : getString(R.string.could_not_receive_data), null);
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow, reported as android.R.id.home, behaves like Back. Every item returns true,
        // whether or not it was acted on.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return true;
    }

    @Override
    public void onBackPressed() {

        // Result code 1 equals Activity.RESULT_FIRST_USER. finish is called in place of
        // super.onBackPressed, so the result is always set before closing.
        setResult(1);
        finish();
    }
}
