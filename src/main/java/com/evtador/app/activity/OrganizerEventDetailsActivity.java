/*
 * Shows one event's details, taken from the intent, along with its member list loaded from the
 * server, and lets the user invite a chosen subset. initialize fills the header from the extras,
 * then getMember posts a Retrofit request whose decoded reply is appended to
 * eventUserListArrayList and bound to an EventMemberAdapter. The invite button reads the adapter's
 * checked members. When there are any, a bottom sheet offers SMS or push notification, and either
 * choice opens SendInviteActivity with the event id, title, members and a from flag of 0 or 1. The
 * adapter exists only after a load that returns at least one member, so inviting before then finds
 * no selection.
 */
package com.evtador.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.evtador.app.R;
import com.evtador.app.adapter.EventMemberAdapter;
import com.evtador.app.interfaces.ApiInterface;
import com.evtador.app.model.EventUserList;
import com.evtador.app.model.ResponseHandler;
import com.evtador.app.model.SharedPref;
import com.evtador.app.tempModel.MemberListTemp;
import com.evtador.app.utilities.ApiClient;
import com.evtador.app.utilities.Constants;
import com.evtador.app.utilities.Util;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class OrganizerEventDetailsActivity extends AppCompatActivity {
    /**
     * Members from each successful reply are appended here and never cleared.
     */
    ArrayList<EventUserList> eventUserListArrayList = new ArrayList<>();
    Context mContext;
    String title, date, location, image;
    /**
     * Taken from the EventId extra, or 0 when absent; it is used for the member request and passed
     * on to SendInviteActivity.
     */
    Integer eventId;
    ImageView ivBanner, ivMenuTop, ivAppLogo;
    TextView tvTitle, tvDate, tvLocation, tvNoMember, activityTitle;
    View layoutEvent;
    RecyclerView rvMemberList;
    Toolbar toolbar;
    LinearLayout llCartView;
    Button btnInvite;
    LinearLayout llSMS, llPushNotify;
    /**
     * Created only when a load yields at least one member; until then it stays null, and the
     * invite button treats the selection as empty.
     */
    EventMemberAdapter eventMemberAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_organizer_details);
        mContext = this;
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
        activityTitle.setText(getResources().getString(R.string.Event_Detail));
        btnInvite = findViewById(R.id.btnInvite);
        layoutEvent = findViewById(R.id.llEventDetail);
        rvMemberList = findViewById(R.id.rvMemberList);
        tvNoMember = findViewById(R.id.tvNoMember);
        // The event header widgets sit inside the llEventDetail view, so they are looked up on
        // that view rather than on the activity.
        ivBanner = layoutEvent.findViewById(R.id.ivEBanner);
        tvTitle = layoutEvent.findViewById(R.id.tvETitle);
        tvDate = layoutEvent.findViewById(R.id.tvEDate);
        tvLocation = layoutEvent.findViewById(R.id.tvELocation);

        /**********************Intent Values********************/
        eventId = getIntent().getIntExtra("EventId", 0);
        // A missing string extra comes back null, and the matching TextView then shows nothing.
        title = getIntent().getStringExtra("title");
        date = getIntent().getStringExtra("date");
        location = getIntent().getStringExtra("location");
        image = getIntent().getStringExtra("banner");

        tvTitle.setText(title);
        tvDate.setText(date);
        tvLocation.setText(location);

        // Only an error image is set, so the banner shows the placeholder just when loading the
        // banner URL fails.
        Glide.with(mContext).load(image)
                .thumbnail(0.5f) //load a thumbnail at 50% of the original size first
                .apply(new RequestOptions()
                        .priority(Priority.IMMEDIATE)
                        .error(R.mipmap.ic_place_holder))
                .into(ivBanner);

        btnInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list stands in before the adapter exists, so inviteDialog shows its "No
                // Member selected" toast instead of failing on null.
                ArrayList<EventUserList> selectedItems = eventMemberAdapter != null
                        ? eventMemberAdapter.getCheckedItems() : new ArrayList<EventUserList>();
                Log.d("Test", "Selected Items: " + selectedItems.size());
                inviteDialog(selectedItems);
            }
        });

        // Members are requested last, after the header has been filled from the extras.
        getMember(eventId);
    }

    // Get Member List
    private void getMember(Integer eventId) {
        // When offline, no request is made and the list area keeps its layout state.
        if (Util.isDeviceOnline(this, true)) {
            // The body is nested as {"eventuserdataentity": {"EventId": id, FLD_LOGIN_TOKAN:
            // token}}; for example, eventId 12 puts EventId 12 inside that inner object.
            JsonObject objRoot = new JsonObject();
            JsonObject objDetail = new JsonObject();
            objDetail.addProperty("EventId", eventId);
            objDetail.addProperty(Constants.FLD_LOGIN_TOKAN, SharedPref.getLoginUserToken());

            objRoot.add("eventuserdataentity", objDetail);
            ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
            Call<ResponseHandler> memberListCall = apiInterface.getMemberList(objRoot);
            // The dialog is shown just before enqueue and is dismissed as the first step of both
            // callbacks.
            Util.progressDialog(mContext, "Please Wait...");
            // Retrofit's enqueue delivers these callbacks on the Android main thread, so the views
            // are updated directly.
            memberListCall.enqueue(new retrofit2.Callback<ResponseHandler>() {
                @Override
                public void onResponse(@NonNull Call<ResponseHandler> call, @NonNull Response<ResponseHandler> response) {
                    Util.dismissProgressDialog();
                    // A status outside 200–299 only closes the dialog, with no toast and no view
                    // change.
                    if (response.isSuccessful()) {
                        // The server marks success with the string "1"; any other code shows the
                        // server's message as a toast.
                        if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                            String memList = Util.decodeToken(response.body().getResponseData());
                            Log.d("Test", "memList: " + memList);
                            // An empty decoded string leaves both the list and the no-member text
                            // untouched.
                            if (memList.length() > 0) {
                                MemberListTemp memberListTemp = Util.getJsonToClassObject(memList, MemberListTemp.class);
                                ArrayList<EventUserList> member = memberListTemp.getEventuserdataentity();
                                // Appends rather than replaces, so the list grows with each
                                // successful reply.
                                eventUserListArrayList.addAll(member);

                                /**************Set Member List*****************/

                                LinearLayoutManager llManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                rvMemberList.setLayoutManager(llManager);
                                rvMemberList.setHasFixedSize(true);
                                // Shows the list when there is at least one member and the
                                // no-member text otherwise; the adapter is built only in the first
                                // case.
                                if (eventUserListArrayList != null && eventUserListArrayList.size() > 0) {
                                    tvNoMember.setVisibility(View.GONE);
                                    rvMemberList.setVisibility(View.VISIBLE);
                                    eventMemberAdapter = new EventMemberAdapter(getApplicationContext(), eventUserListArrayList);
                                    rvMemberList.setAdapter(eventMemberAdapter);
                                } else {
                                    rvMemberList.setVisibility(View.GONE);
                                    tvNoMember.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            Util.toast(getApplicationContext(), response.body().getResponseMessage());
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseHandler> call, Throwable t) {
                    Util.dismissProgressDialog();
                    // Transport failures are only logged, so the user sees the dialog close with
                    // no message.
                    Log.e("Error", "" + t.getLocalizedMessage());
                }
            });
        }
    }

    /**
     * Needs at least one selected member and otherwise only shows a toast; both sheet options
     * build the same extras and differ only in the from flag.
     */
    private void inviteDialog(ArrayList<EventUserList> selectedItems) {
        if (selectedItems.size() > 0) {
            final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(OrganizerEventDetailsActivity.this);
            mBottomSheetDialog.setContentView(R.layout.send_invite_bottom_sheet);
            mBottomSheetDialog.setCancelable(true);
            llSMS = mBottomSheetDialog.findViewById(R.id.llSMS);
            llPushNotify = mBottomSheetDialog.findViewById(R.id.llPushNotify);
            llSMS.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBottomSheetDialog.dismiss();
                    Util.toast(getApplicationContext(), selectedItems.size() + " Member selected");
                    Bundle b = new Bundle();
                    b.putInt("from", 0); // 0 - For SMS, 1 - For Push Notification
                    b.putInt("id", eventId); // Event Id
                    b.putString("title", title); //Event Title
                    // The selected members travel to SendInviteActivity as a Serializable extra
                    // under "members".
                    b.putSerializable("members", selectedItems); //Selected Member
                    final Intent intent = new Intent(getApplicationContext(), SendInviteActivity.class);
                    intent.putExtras(b);
                    startActivity(intent);
                }
            });
            llPushNotify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBottomSheetDialog.dismiss();
                    Util.toast(getApplicationContext(), selectedItems.size() + " Member selected");
                    Bundle b = new Bundle();
                    // Same extras as the SMS option, with from set to 1.
                    b.putInt("from", 1);
                    b.putInt("id", eventId);
                    b.putString("title", title);
                    b.putSerializable("members", selectedItems);
                    final Intent intent = new Intent(getApplicationContext(), SendInviteActivity.class);
                    intent.putExtras(b);
                    startActivity(intent);
                }
            });
            mBottomSheetDialog.show();
        } else {
            Util.toast(OrganizerEventDetailsActivity.this, "No Member selected");
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes the screen without setting a result, and the call still falls through to
            // super, whose return value is passed back.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
