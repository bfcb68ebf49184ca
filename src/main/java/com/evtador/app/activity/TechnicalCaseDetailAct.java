/*
 * Shows one case study fetched by the ID in the launching intent's extras. initialize wires the
 * views and, only when Constants.ID is present, getCaseDetail posts a request with this activity
 * as the OkHttp callback. onResponse moves to the main thread and maps the decoded JSON into
 * technicalCasesList. It then fills a text title, an HTML description in a WebView, the raw
 * publish date and a Glide-loaded image. Failures end in an alert, and Back or the up arrow close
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
import com.evtador.app.model.TechnicalCasesList;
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
 * Is its own OkHttp Callback, so the single request it sends is answered through onFailure and
 * onResponse.
 */
public class TechnicalCaseDetailAct extends BaseAppCompactActivity implements Callback {
    Toolbar toolbar;
    TextView activityTitle;
    LinearLayout llCartView;
    ImageView ivMenuTop, ivAppLogo;
    TechnicalCasesList technicalCasesList;
    TextView text_title, text_date;
    private Bundle bundle;
    private NetworkResponse resp;
    private int fromWhere;
    private ImageView img_blogbanner;
    /**
     * Although its name matches the text views, this is a WebView, so it takes no setText and is
     * filled by loading HTML.
     */
    private WebView text_desc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initialize, which finds every view in it.
        setContentView(R.layout.technicalcasedetails);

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

        // The toolbar is installed before getSupportActionBar is used. The default title is turned
        // off because activityTitle shows the heading.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        text_title = findViewById(R.id.text_title);
        text_desc = findViewById(R.id.text_desc);
        text_date = findViewById(R.id.text_date);
        img_blogbanner = findViewById(R.id.img_blogbanner);

        bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without an ID extra no request goes out and the screen shows the views as inflated.
            if (bundle.containsKey(Constants.ID)) {
                getCaseDetail();
                activityTitle.setText("Case Studies Detail");
            }
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A request that produced no response at all is passed to Util.manageFailure.
        Util.manageFailure(this, e);
    }

    private void getCaseDetail() {
        // When the device is reported offline, nothing is sent and no callback follows.
        if (Util.isDeviceOnline(this, true)) {
            JSONObject object = CmdFactory.TechnicalCaseDetails(bundle.getString(Constants.ID));
            NetworkManager.requestForAPI(this, this, Constants.VAL_POST,
                    "https://services.society.example/RESTServices.svc/CaseStudies/Details/json", object.toString(), true);
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Dismissed ahead of the branches so the dialog closes whether the call succeeded or not.
        Util.dismissProgressDialog();
        final JSONObject jsonObject = Util.getObjectFromResponse(response);
        try {
            // Success means a parsed body whose response-code field is 1; for example, a code of 0
            // shows the server message instead. A missing field makes getInt throw, and the outer
            // catch only prints the trace.
            if (jsonObject != null && jsonObject.getInt(Constants.FLD_RESPONSE_CODE) == 1) {
                // View work is posted to the main thread because OkHttp runs this callback on a
                // background thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // The decoded string is parsed once more as a JSON object before
                            // mapping. A malformed string, failed mapping or null model falls to
                            // the catch below.
                            String decodeString = Util.decodeToken(jsonObject.toString());
                            resp = new NetworkResponse();
                            resp.respStr = decodeString;

                            JSONObject respToken = new JSONObject(resp.respStr);

                            technicalCasesList = Util.getJsonToClassObject(respToken.toString(),
                                    TechnicalCasesList.class);

                            text_title.setText(Html.fromHtml(technicalCasesList.Title));
                            // The description is passed to the WebView as an HTML document in
                            // UTF-8, as it is rather than as a data URL, so '%' and '#' stay
                            // text. The title, by contrast, goes through Html.fromHtml into a
                            // TextView.
                            text_desc.loadDataWithBaseURL(null, technicalCasesList.Description, "text/html", "UTF-8", null);
                            // The publish date is shown unformatted, exactly as the server sent
                            // it.
                            text_date.setText(technicalCasesList.PublishDate);
                            // Glide loads the Image URL at IMMEDIATE priority. The placeholder
                            // image covers loading, a failed load and a null URL alike, and the
                            // base context is passed rather than the activity.
                            Glide.with(getBaseContext())
                                    .load(technicalCasesList.Image)
                                    .apply(new RequestOptions()
                                            .placeholder(R.mipmap.ic_place_holder)
                                            .priority(Priority.IMMEDIATE)
                                            .error(R.mipmap.ic_place_holder)
                                            .fallback(R.mipmap.ic_place_holder))
                                    .into(img_blogbanner);


                        } catch (Exception e) {
                            // Any exception in decoding, mapping or binding produces the generic
                            // could-not-receive-data alert.
                            Util.showDefaultAlert(TechnicalCaseDetailAct.this, getString(R.string.could_not_receive_data), null);
                        }
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Uses the server's own message when the body parsed, and the generic text
                        // when it did not.
                        Util.showDefaultAlert(TechnicalCaseDetailAct.this, jsonObject != null ? Util.getMessageFromJObj(jsonObject)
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

        // The up arrow arrives as android.R.id.home and takes the Back path. True is returned for
        // every item, so all selections count as handled.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return true;
    }

    @Override
    public void onBackPressed() {

        // Result code 1 equals Activity.RESULT_FIRST_USER, and only a caller that started this
        // screen for a result sees it. finish replaces super.onBackPressed.
        setResult(1);
        finish();
    }
}
