/*
 * Loads one technical video by the ID passed in the intent and plays its HTML markup in a WebView.
 * The request and the toolbar title both depend on the Constants.ID extra; without it the screen
 * loads nothing. onResponse closes the progress dialog and moves to the main thread. A response
 * code of 1 is decoded into a TechnicalVideo, the WebView is configured, and the video markup is
 * loaded. onPause and onResume pause and resume the WebView along with the activity.
 */
package com.evtador.app.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtador.app.R;
import com.evtador.app.cmd.CmdFactory;
import com.evtador.app.model.TechnicalVideo;
import com.evtador.app.network.NetworkManager;
import com.evtador.app.network.NetworkResponse;
import com.evtador.app.utilities.Constants;
import com.evtador.app.utilities.Util;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class TechnicalVideoDetailAct extends BaseAppCompactActivity implements Callback {
    LinearLayout llCartView;
    TextView activityTitle;
    TextView text_title,text_date;
    ImageView ivMenuTop, ivAppLogo;
    Toolbar toolbar;
    ImageView img_blogbanner;
    /**
     * Kept as a field because getVideoDetail reads the ID from it after initialize has checked it.
     */
    private Bundle bundle;
    private WebView webvideo;
    private int fromWhere;
    private NetworkResponse resp;
    /**
     * Assigned in onResponse; null until a successful reply has been mapped.
     */
    TechnicalVideo technicalVideo;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.technicalvideodetails);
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

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        text_title = findViewById(R.id.text_title);
        webvideo = findViewById(R.id.webvideo);
        text_date = findViewById(R.id.text_date);
        img_blogbanner = findViewById(R.id.img_blogbanner);

        bundle = getIntent().getExtras();
        if (bundle != null) {

            if (bundle.containsKey(Constants.ID)) {
                // Reached only when extras exist and hold the ID. Otherwise no request is sent and
                // the title keeps its layout text.
                getVideoDetail();
                activityTitle.setText("Technical Video");
            }
        }


    }
    @Override
    public void onFailure(Call call, IOException e) {
        Util.manageFailure(TechnicalVideoDetailAct.this, e);
    }

    private void getVideoDetail(){
        if (Util.isDeviceOnline(TechnicalVideoDetailAct.this, true)) {
            // bundle is non-null here because this method is only called from the branch that
            // checked it.
            JSONObject json = CmdFactory.TechnicalVIDEODetails(bundle.getString(Constants.ID));
            // The JSON body is sent as a POST. The reply comes back to this activity's onResponse
            // or onFailure.
            NetworkManager.requestForAPI(TechnicalVideoDetailAct.this, this, Constants.VAL_POST,
                    "https://services.example/RESTServices.svc/TechnicalVideoDetail/json", json.toString(), true);


        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The dialog is closed before anything is parsed, so it goes away on every reply.
        Util.dismissProgressDialog();
        final JSONObject jObj = Util.getObjectFromResponse(response);
        try {
            // A missing or non-numeric code makes getInt throw. The outer catch only prints that,
            // so no alert is shown.
            if (jObj != null && jObj.getInt(Constants.FLD_RESPONSE_CODE) == 1) {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The reply is decoded with Util.decodeToken and parsed again. Any
                            // exception up to loadDataWithBaseURL shows the generic alert instead.
                            String decodeString = Util.decodeToken(jObj.toString());
                            TechnicalVideoDetailAct.this.resp = new NetworkResponse();
                            TechnicalVideoDetailAct.this.resp.respStr = decodeString;
                            JSONObject obj = new JSONObject(resp.respStr);
                            technicalVideo = Util.getJsonToClassObject(obj.toString(), TechnicalVideo.class);

                            // The WebView is set up on each successful reply just before loading,
                            // so these settings apply to the video markup.
                            webvideo.setWebChromeClient(new WebChromeClient());
                            // Together with the next two lines, this stops loaded pages from
                            // reading local files and stops file URLs from reaching other files or
                            // other origins.
                            webvideo.getSettings().setAllowFileAccess(false);
                            webvideo.getSettings().setAllowFileAccessFromFileURLs(false);
                            webvideo.getSettings().setAllowUniversalAccessFromFileURLs(false);
                            webvideo.getSettings().setPluginState(WebSettings.PluginState.ON);
                            webvideo.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
                            // With a WebViewClient set, link navigation stays inside this WebView
                            // instead of being handed to an external browser.
                            webvideo.setWebViewClient(new WebViewClient());
                            webvideo.getSettings().setJavaScriptEnabled(true);
                            // Overview mode with a wide viewport scales the loaded page to fit the
                            // screen width.
                            webvideo.getSettings().setLoadWithOverviewMode(true);
                            webvideo.getSettings().setUseWideViewPort(true);
                            // LargVideo is loaded as HTML text, not fetched as a URL. The fixed
                            // base URL resolves relative links in that markup and serves as the
                            // page's origin.
                            webvideo.loadDataWithBaseURL("http://vimeo.com", technicalVideo.LargVideo, "text/html", "UTF-8", null);



                        } catch (Exception ex) {
                            Util.showDefaultAlert(TechnicalVideoDetailAct.this, getString(R.string.could_not_receive_data), null);
                        }
                    }
                });
            }else
            {

                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A reply with a code other than 1 shows the server's message; a null
                        // reply shows the generic one.
                        Util.showDefaultAlert(TechnicalVideoDetailAct.this, jObj != null ? Util.getMessageFromJObj(jObj)
                                : getString(R.string.could_not_receive_data), null);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up goes through onBackPressed, so it also sets result code 1.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
    @Override
    public void onPause() {
        super.onPause();
        try {
            // Calls WebView.onPause on webvideo by reflection. Any lookup or call failure is only
            // printed, and the activity still pauses.
            Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null).invoke(webvideo, (Object[]) null);

        } catch(ClassNotFoundException cnfe) {
            cnfe.printStackTrace();
        } catch(NoSuchMethodException nsme) {
            nsme.printStackTrace();
        } catch(InvocationTargetException ite) {
            ite.printStackTrace();
        } catch (IllegalAccessException ie) {
            ie.printStackTrace();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Resumes what onPause paused.
        webvideo.onResume();
    }
    @Override
    public void onBackPressed() {
        // The result is set before finish so the caller receives code 1.
        setResult(1);
        finish();
    }
}
