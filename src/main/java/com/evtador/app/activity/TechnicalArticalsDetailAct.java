/*
 * Shows one technical article fetched by its ID. onCreate inflates the layout, and initialize
 * wires the views, asks for storage write permission and, when the launching intent's extras hold
 * Constants.ID, posts a detail request with this activity as the OkHttp callback. onResponse runs
 * off the main thread, so it posts both the success path and the error path to runOnUiThread. On
 * success, the decoded JSON is mapped into technicalArticalDetailsModel and copied into the text
 * views. That model is the state shared with the download link's listener, which starts a
 * DownloadTask with the model's download URL. Back and the toolbar's up arrow both close the
 * screen with result code 1.
 */
package com.evtador.app.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtador.app.R;
import com.evtador.app.cmd.CmdFactory;
import com.evtador.app.model.TechnicalArticalslist;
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
 * Acts as its own OkHttp Callback, so the single request it sends reports back through onFailure
 * and onResponse below.
 */
public class TechnicalArticalsDetailAct extends BaseAppCompactActivity implements Callback {
    Toolbar toolbar;
    TextView activityTitle;
    LinearLayout llCartView;
    ImageView ivMenuTop, ivAppLogo;
    LinearLayout llLikeContainer, llShowInterest;
    ImageView imgLike, imgDisLike;
    WebView wvEmialDescrED;
    private Bundle bundle;
    private NetworkResponse resp;
    private int fromWhere;
    private String fileUrl = "";
    private String file_name = "";
    private Context context;
    TextView text_desc, text_authname, text_title, text_issue, text_publisher, text_page, text_download, text_totalsearch;
    /**
     * Written only inside the main-thread runnable in onResponse, which is also the thread the
     * download listener runs on.
     */
    TechnicalArticalslist technicalArticalDetailsModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initialize, because every findViewById there searches this
        // content view.
        setContentView(R.layout.technicalarticalsdetails);

        initialize();
    }

    private void initialize() {
        toolbar = findViewById(R.id.toolbar);
        activityTitle = findViewById(R.id.activityTitle);
        ivMenuTop = findViewById(R.id.imageMenuTop);
        ivAppLogo = findViewById(R.id.imageLogoTop);
        llCartView = findViewById(R.id.cartViewlayout);
        // The shared top bar's menu icon, logo and cart are hidden on this detail screen.
        ivMenuTop.setVisibility(View.GONE);
        ivAppLogo.setVisibility(View.GONE);
        llCartView.setVisibility(View.GONE);

        // setSupportActionBar has to come first so that the getSupportActionBar calls that follow
        // configure this toolbar. They show an up arrow and hide the built-in title, because
        // activityTitle carries the heading.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        text_title = findViewById(R.id.text_title);
        text_desc = findViewById(R.id.text_desc);
        text_authname = findViewById(R.id.text_authname);
        text_issue = findViewById(R.id.text_issue);
        text_publisher = findViewById(R.id.text_publisher);
        text_download = findViewById(R.id.text_download);
        text_page = findViewById(R.id.text_page);

        llLikeContainer = findViewById(R.id.llLikeContainer);
        llShowInterest = findViewById(R.id.llShowInterest);
        imgLike = findViewById(R.id.imgLike);
        imgDisLike = findViewById(R.id.imgDisLike);
        wvEmialDescrED = findViewById(R.id.wvEmialDescrED);


        // The permission prompt does not block. The detail request below is sent whether or not
        // the user has answered yet.
        checkStoragePermission();
        bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without an ID extra no request is made and the views stay as inflated. The download
            // listener is still attached whenever any extras exist.
            if (bundle.containsKey(Constants.ID)) {
                getArticleDetail();
                activityTitle.setText(getResources().getString(R.string.technicalartical_detail));
            }
            // The listener reads technicalArticalDetailsModel, which is assigned only when a
            // detail response has been parsed in onResponse; until then a tap does nothing.
            text_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (technicalArticalDetailsModel != null)
                        new DownloadTask(TechnicalArticalsDetailAct.this,
                                technicalArticalDetailsModel.Dwonload_Url);

                }
            });
        }
    }

    /**
     * On API 23 and later, writing to external storage is a runtime permission. If it is not yet
     * granted, the system dialog is shown with request code 1, and the answer arrives in
     * onRequestPermissionsResult. Below 23 the permission comes with installation, so only a log
     * line is written.
     */
    private void checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.d("Test", "Permission is granted");
            } else {
                Log.d("Test", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.d("Test", "Permission is granted");

        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Util.manageFailure(this, e);
    }

    private void getArticleDetail() {
        // When Util.isDeviceOnline returns false, nothing is sent and neither callback will ever
        // fire for this screen.
        if (Util.isDeviceOnline(this, true)) {
            // Reads the ID from the bundle field set in initialize, so this method must only run
            // after that assignment.
            JSONObject object = CmdFactory.TechnicalArticalsDetails(bundle.getString(Constants.ID));
            NetworkManager.requestForAPI(this, this, Constants.VAL_POST,
                    "https://services.society.example/RESTServices.svc/TechnicalAritcalDetail/json", object.toString(), true);
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Dismissed before any branching, so the dialog closes on success, on an error code and on
        // an unreadable body alike.
        Util.dismissProgressDialog();
        final JSONObject jsonObject = Util.getObjectFromResponse(response);
        try {
            // Success needs a parsed object whose response-code field is 1; a code of 0, for
            // example, goes to the else branch. If the field is missing or not a number, getInt
            // throws, the outer catch only prints the trace, and the user sees no alert.
            if (jsonObject != null && jsonObject.getInt(Constants.FLD_RESPONSE_CODE) == 1) {
                // OkHttp delivers this callback on a background thread, so every view update is
                // posted to the main thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // The whole response object goes through Util.decodeToken, and the
                            // resulting string is parsed again as JSON. If that string is not a
                            // JSON object, the constructor throws and the catch shows the generic
                            // alert.
                            String decodeString = Util.decodeToken(jsonObject.toString());
                            resp = new NetworkResponse();
                            resp.respStr = decodeString;

                            JSONObject respToken = new JSONObject(resp.respStr);

                            // The model is assigned before any setText, so it stays set, and the
                            // download link works, even if filling a later view throws.
                            technicalArticalDetailsModel = Util.getJsonToClassObject(respToken.toString(),
                                    TechnicalArticalslist.class);
                            // Labels are joined by string concatenation, so a null field shows as
                            // the word null after its label. The article body below is set as
                            // plain text, not through Html.fromHtml.
                            text_page.setText("Pages : " + technicalArticalDetailsModel.Pages);
                            text_title.setText(technicalArticalDetailsModel.Article_Title);
                            text_desc.setText(technicalArticalDetailsModel.Artical);
                            text_authname.setText("Author : " + technicalArticalDetailsModel.Author_Name);
                            text_issue.setText("Issue : " + technicalArticalDetailsModel.Publish_Date);
                            text_publisher.setText("Publisher : " + technicalArticalDetailsModel.Publisher);

                        } catch (Exception e) {
                            // Any failure in decoding, mapping or binding ends here, including a
                            // null model dereferenced by the first setText.
                            Util.showDefaultAlert(TechnicalArticalsDetailAct.this, getString(R.string.could_not_receive_data), null);
                        }
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // When a body was parsed, its own message is shown through
                        // Util.getMessageFromJObj. When parsing gave null, the generic
                        // could-not-receive-data text is used instead.
                        Util.showDefaultAlert(TechnicalArticalsDetailAct.this, jsonObject != null ? Util.getMessageFromJObj(jsonObject)
                                : getString(R.string.could_not_receive_data), null);
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The length check guards against the empty result arrays that come back when the request
        // is interrupted. Only the first entry is read, whatever the request code, and a denial
        // does nothing at all.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v("Test", "Permission: " + permissions[0] + " was " + grantResults[0]);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow arrives as android.R.id.home and is treated exactly like Back.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        // Returning true for every item marks all menu selections as handled here, including ones
        // that did nothing.
        return true;
    }

    @Override
    public void onBackPressed() {

        // Result code 1 equals Activity.RESULT_FIRST_USER, not RESULT_OK (-1), and the caller
        // receives it only if it started this screen for a result. finish is called in place of
        // super.onBackPressed.
        setResult(1);
        finish();
    }
}
