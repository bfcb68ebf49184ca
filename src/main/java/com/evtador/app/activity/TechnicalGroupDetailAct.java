/*
 * Shows one technical group's name, description and chair, fetched from the server when the screen
 * opens. initialize binds the toolbar and text views and takes the group ID from the intent's
 * Constants.ID extra when present. It then posts a request through NetworkManager with this
 * activity as the OkHttp callback. onResponse closes the progress dialog and hands all view work
 * to runOnUiThread. A response code of 1 is decoded into a TechnicalGroupDetaillist and shown; any
 * other reply shows an alert. Back and Up both finish with result code 1.
 */
package com.evtador.app.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtador.app.R;
import com.evtador.app.cmd.CmdFactory;
import com.evtador.app.model.TechnicalGroupDetaillist;
import com.evtador.app.network.NetworkManager;
import com.evtador.app.network.NetworkResponse;
import com.evtador.app.utilities.Constants;
import com.evtador.app.utilities.Util;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class TechnicalGroupDetailAct extends BaseAppCompactActivity implements Callback {
    RecyclerView rvNewsList;
    LinearLayout llCartView;
    TextView activityTitle;
    TextView text_title,text_desc,text_groupchair;
    ImageView ivMenuTop, ivAppLogo;
    Toolbar toolbar;
    Bundle bundle;
    private int fromWhere;
    private NetworkResponse resp;
    // The group that the dashboard's entry, which names none, shows.
    private String groupId = "SuCFda21Jqk=";
    /**
     * Set only in onResponse, and stays null until a reply with response code 1 has been decoded
     * and mapped.
     */
    TechnicalGroupDetaillist technicalGroupDetail;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.technicalgroupdetails);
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
        // Relies on the toolbar installed on the line above; without setSupportActionBar first,
        // there would be no support action bar to configure here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The built-in title is hidden because the activityTitle text view in the toolbar layout
        // shows the screen title instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        activityTitle.setText("Technical Group Details");

        text_title = findViewById(R.id.text_title);
        text_desc = findViewById(R.id.text_desc);
        text_groupchair = findViewById(R.id.text_groupchair);
        rvNewsList = findViewById(R.id.rvNewsList);
        // Extras are null when the intent carries none; groupId then keeps its default.
        bundle = getIntent().getExtras();
        if (bundle != null) {

            if (bundle.containsKey(Constants.ID)) {
                // containsKey only checks that the key is present, so a null stored under
                // Constants.ID replaces the default with null.
                groupId = bundle.getString(Constants.ID);
            }
        }
        // Called once per creation; nothing refetches the group on resume.
        getGroupDetail();


    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Transport failures go only to Util.manageFailure; the text views keep whatever the
        // layout set.
        Util.manageFailure(TechnicalGroupDetailAct.this, e);
    }

    /**
     * Sends a request only when Util.isDeviceOnline reports a connection. The body is built from
     * the group ID extra, or the default group when the intent names none.
     */
    private void getGroupDetail(){
        // When the device is offline, nothing is sent and onResponse never runs.
        if (Util.isDeviceOnline(TechnicalGroupDetailAct.this, true)) {
            JSONObject json = CmdFactory.TechnicalGroupDetails(groupId);
            // The JSON body from CmdFactory is sent as a POST. This activity gets the reply
            // through onResponse or onFailure.
            NetworkManager.requestForAPI(TechnicalGroupDetailAct.this, this, Constants.VAL_POST,
                    "https://services.example/HqRESTServices.svc/TechnicalGroup/Details/json", json.toString(), true);


        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Closes the progress dialog first, so it goes away on every reply, whether or not the
        // reply parses.
        Util.dismissProgressDialog();
        // A null result takes the else branch below, which shows the generic could-not-receive
        // message.
        final JSONObject jObj = Util.getObjectFromResponse(response);
        try {
            // getInt throws if the code field is missing or not a number. That exception is caught
            // at the outer catch, which only prints it, so no alert appears.
            if (jObj != null && jObj.getInt(Constants.FLD_RESPONSE_CODE) == 1) {
                // Views must be touched on the main thread, so decoding and binding are posted
                // there. jObj is final so the Runnable can capture it.
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The reply is passed through Util.decodeToken and the result parsed
                            // again. Any exception in decoding, parsing, mapping or binding falls
                            // to the catch and shows the generic alert.
                            String decodeString = Util.decodeToken(jObj.toString());
                            TechnicalGroupDetailAct.this.resp = new NetworkResponse();
                            TechnicalGroupDetailAct.this.resp.respStr = decodeString;
                            JSONObject obj = new JSONObject(resp.respStr);
                            technicalGroupDetail = Util.getJsonToClassObject(obj.toString(), TechnicalGroupDetaillist.class);


                                // Name and description are parsed as HTML, so markup in them is
                                // rendered; the chair is set as plain text.
                                text_title.setText(Html.fromHtml(technicalGroupDetail.Name));
                                text_desc.setText(Html.fromHtml(technicalGroupDetail.Description));
                                text_groupchair.setText(technicalGroupDetail.Group_Chair);



                        } catch (Exception ex) {
                            Util.showDefaultAlert(TechnicalGroupDetailAct.this, getString(R.string.could_not_receive_data), null);
                        }
                    }
                });
            }else
            {

                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Util.showDefaultAlert(TechnicalGroupDetailAct.this, jObj != null ? Util.getMessageFromJObj(jObj)
                                : getString(R.string.could_not_receive_data), null);
                    }
                });
            }
        } catch (Exception e) {
            // Reached only when reading the response code throws; the screen shows no message in
            // that case.
            e.printStackTrace();
        }
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up reuses onBackPressed so both exits set result code 1. Every item is reported as
        // handled, even when nothing is done for it.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // The result is set before finish so the calling activity receives code 1.
        setResult(1);
        finish();
    }
}
