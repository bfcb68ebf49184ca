/*
 * A screen that sends one message to a preselected list of event members, as an SMS or as a push
 * notification, depending on the "from" intent extra. initialize reads the event id, title and
 * member list from the intent extras, hides toolbar views this screen does not use, and shows the
 * title field only in notification mode. The send button checks the inputs, then calls sendBySMS
 * or sendByNotification. Each of these joins the member ids with commas, nests them with the login
 * token in a JSON request and enqueues a Retrofit call. A touch outside a focused EditText hides
 * the soft keyboard.
 */
package com.evtador.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.evtador.app.R;
import com.evtador.app.adapter.SendInviteMemberAdapter;
import com.evtador.app.interfaces.ApiInterface;
import com.evtador.app.model.EventUserList;
import com.evtador.app.model.ResponseHandler;
import com.evtador.app.model.SharedPref;
import com.evtador.app.utilities.ApiClient;
import com.evtador.app.utilities.Constants;
import com.evtador.app.utilities.Util;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SendInviteActivity extends AppCompatActivity {

    Context mContext;
    Toolbar toolbar;
    TextView activityTitle;
    ImageView ivBanner, ivMenuTop, ivAppLogo;
    Bundle bundle;
    SendInviteMemberAdapter eventMemberAdapter;
    LinearLayout llCartView;
    TextView tvtotalMem;
    Button btnSend;
    /**
     * Send mode, read from the "from" extra with a default of 0: 0 selects SMS, any other value
     * selects notification.
     */
    Integer where;
    String msgTitle, msgText;
    ArrayList<EventUserList> eventUserList = new ArrayList<>();
    ArrayList<EventUserList> eventUserListArrayList = new ArrayList<>();
    /**
     * Comma separated user ids sent to the server, cleared and rebuilt by each send method before
     * use.
     */
    String memberIds = "";

    EditText etMessage, etTitle;
    Integer eventId;
    String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_invite);
        mContext = this;
        initialize();
    }

    private void initialize() {

        bundle = getIntent().getExtras();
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

        etMessage = findViewById(R.id.etMessage);
        etTitle = findViewById(R.id.etMsgTitle);
        btnSend = findViewById(R.id.btnSend);

        tvtotalMem = findViewById(R.id.tvTotalMembers);
        if (bundle != null) {
            // Bundle.getInt yields 0 when the "id" extra is absent.
            eventId = bundle.getInt("id");
            title = bundle.getString("title");

            activityTitle.setText(title);

            where = getIntent().getIntExtra("from", 0);
            // The SMS request carries no title, so the title field is shown only in notification
            // mode.
            if (where == 0) {
                etTitle.setVisibility(View.GONE);
            } else {
                etTitle.setVisibility(View.VISIBLE);
            }

            eventUserListArrayList = eventUserList = (ArrayList<EventUserList>) bundle.getSerializable("members");
            tvtotalMem.setText("Total members selected: " + eventUserList.size());
        }

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The SMS path checks only the message, while the notification path checks the
                // title first, so an empty title stops it before the message is checked. The size
                // checks keep the send methods from running on an empty list, where trimming the
                // trailing comma would call substring with an end index of -1.
                if (where == 0) {
                    msgText = etMessage.getText().toString();
                    if (Util.hasText(getApplicationContext(), etMessage, "Text message")) {
                        if (eventUserListArrayList.size() > 0) {
                            sendBySMS(eventUserListArrayList, eventId, msgText);
                        }
                    }
                } else {
                    msgTitle = etTitle.getText().toString();
                    msgText = etMessage.getText().toString();
                    if (Util.hasText(getApplicationContext(), etTitle, "Title")) {
                        if (Util.hasText(getApplicationContext(), etMessage, "Text message")) {
                            if (eventUserListArrayList.size() > 0) {
                                sendByNotification(eventUserListArrayList, eventId, msgText, msgTitle);
                            }
                        }
                    }
                }
            }
        });
    }

    private void sendByNotification(ArrayList<EventUserList> memberList, Integer eventId, String msgText, String msgTitle) {

        // Rebuild the comma separated id list for every send attempt
        memberIds = "";
        for (int i = 0; i < memberList.size(); i++) {
            // Each id is appended with a trailing comma, so ids 5, 12 and 40 give "5,12,40,",
            // which the next step trims to "5,12,40".
            memberIds = memberIds.concat(String.valueOf(memberList.get(i).getUserId()).concat(","));
        }
        memberIds = memberIds.substring(0, memberIds.length() - 1);
        Log.d("Test", "member " + memberIds);
        // If the online check fails, no request is built and no dialog is shown.
        if (Util.isDeviceOnline(this, true)) {

            JsonObject rootObject = new JsonObject();
            JsonObject dataRequestObject = new JsonObject();
            JsonObject dataEntityObject = new JsonObject();

            // The request nests as eventUser_notification_dataRequest, holding
            // eventuser_notification_dataentity (event id, body, title, id list) and the login
            // token field as siblings.
            dataEntityObject.addProperty("EventId", eventId);
            dataEntityObject.addProperty("NotificationBody", msgText);
            dataEntityObject.addProperty("NotificationTitle", msgTitle);
            dataEntityObject.addProperty("SelectedUser_DataId_List", memberIds);
            dataRequestObject.add("eventuser_notification_dataentity", dataEntityObject);
            dataRequestObject.addProperty(Constants.FLD_LOGIN_TOKAN, SharedPref.getLoginUserToken());
            rootObject.add("eventUser_notification_dataRequest", dataRequestObject);

            Call<ResponseHandler> call = ApiClient.getApiClient().create(ApiInterface.class).inviteByNotification(rootObject);
            // The dialog opens just before enqueue, and both callbacks dismiss it first so it
            // never outlives the call.
            Util.progressDialog(mContext, "Please Wait...");
            call.enqueue(new Callback<ResponseHandler>() {
                @Override
                public void onResponse(Call<ResponseHandler> call, Response<ResponseHandler> response) {
                    Util.dismissProgressDialog();
                    if (response.isSuccessful()) {
                        // A response code of "1", compared case-insensitively, means success. Any
                        // other code shows the server's message. A non-2xx response only dismisses
                        // the dialog.
                        if (response.body().getResponseCode().equalsIgnoreCase("1")) {

                            String responseData = Util.decodeToken(response.body().getResponseData());
                            Log.d("Test", "Notification: " + responseData);
                            // The screen closes only when the decoded response data is non-empty,
                            // so empty data leaves it open with no toast.
                            if (responseData.length() > 0) {
                                Util.toast(mContext, responseData);
                                finish();
                            }
                        } else {
                            Util.toast(mContext, response.body().getResponseMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseHandler> call, Throwable t) {
                    Util.dismissProgressDialog();
                    // A network failure is only logged, and the screen stays open so the user can
                    // press send again.
                    Log.e("Error", "" + t.getLocalizedMessage());
                }
            });
        }
    }

    /**
     * Mirrors sendByNotification, but has no title and uses the SMS keys and the inviteBySMS
     * endpoint.
     */
    private void sendBySMS(ArrayList<EventUserList> memberList, Integer eventId, String msgText) {

        // Rebuild the comma separated id list for every send attempt
        memberIds = "";
        for (int i = 0; i < memberList.size(); i++) {
            memberIds = memberIds.concat(String.valueOf(memberList.get(i).getUserId()).concat(","));
        }
        memberIds = memberIds.substring(0, memberIds.length() - 1);
        Log.d("Test", "member " + memberIds);
        if (Util.isDeviceOnline(this, true)) {

            JsonObject rootObject = new JsonObject();
            JsonObject dataRequestObject = new JsonObject();
            JsonObject dataEntityObject = new JsonObject();

            // The request nests as eventUser_SMS_dataRequest, holding eventuser_SMS_dataentity
            // (event id, SMS body, id list) and the login token field.
            dataEntityObject.addProperty("EventId", eventId);
            dataEntityObject.addProperty("SMSBody", msgText);
            dataEntityObject.addProperty("SelectedUser_DataId_List", memberIds);
            dataRequestObject.add("eventuser_SMS_dataentity", dataEntityObject);
            dataRequestObject.addProperty(Constants.FLD_LOGIN_TOKAN, SharedPref.getLoginUserToken());
            rootObject.add("eventUser_SMS_dataRequest", dataRequestObject);

            Call<ResponseHandler> call = ApiClient.getApiClient().create(ApiInterface.class).inviteBySMS(rootObject);
            Util.progressDialog(mContext, "Please Wait...");
            call.enqueue(new Callback<ResponseHandler>() {
                @Override
                public void onResponse(Call<ResponseHandler> call, Response<ResponseHandler> response) {
                    Util.dismissProgressDialog();
                    if (response.isSuccessful()) {
                        // Same outcome rules as the notification call: code "1" with non-empty
                        // decoded data toasts and closes, and other codes toast the server
                        // message.
                        if (response.body().getResponseCode().equalsIgnoreCase("1")) {

                            String responseData = Util.decodeToken(response.body().getResponseData());
                            Log.d("Test", "SMS: " + responseData);
                            if (responseData.length() > 0) {
                                Util.toast(mContext, responseData);
                                finish();
                            }
                        } else {
                            Util.toast(mContext, response.body().getResponseMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseHandler> call, Throwable t) {
                    Util.dismissProgressDialog();
                    // Failure leaves the screen open with only a log entry.
                    Log.e("Error", "" + t.getLocalizedMessage());
                }
            });
        }
    }

    //Back to main screen
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) arrow closes this screen. With no break, control leaves the switch and
        // still reaches the superclass call.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Focus is read before the touch is dispatched, so the keyboard check applies only when an
        // EditText already had focus as the touch began. Focus is read again afterwards, because
        // dispatching may move it.
        View v = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(event);

        if (v instanceof EditText) {
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // Converts the raw screen point into the coordinate space of the view's parent, so it
            // can be compared with getLeft/getRight. For example, with left 20, on-screen x 50 and
            // raw x 300, x = 300 + 20 - 50 = 270.
            float x = event.getRawX() + w.getLeft() - scrcoords[0];
            float y = event.getRawY() + w.getTop() - scrcoords[1];

            // The keyboard is hidden only when the finger lifts outside the focused field's
            // bounds, so taps inside it keep the keyboard open.
            if (event.getAction() == MotionEvent.ACTION_UP
                    && (x < w.getLeft() || x >= w.getRight()
                    || y < w.getTop() || y > w.getBottom())) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus()
                        .getWindowToken(), 0);
            }
        }
        // Returns the superclass result, so normal touch handling is unchanged by the keyboard
        // check.
        return ret;
    }
}
