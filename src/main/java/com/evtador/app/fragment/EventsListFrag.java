/*
 * Shows a user's events in a RecyclerView, with a spinner for picking the user (hinted "Select
 * Chapter"). initialize binds the views and starts getUserList. When that succeeds, it fills the
 * spinner and then calls getEventsList, which loads the unfiltered home events. Picking a spinner
 * entry clears the shared event list, drops the adapter and calls getEvents, which keeps only the
 * events whose user id matches the pick. All three requests send the login token under an
 * "eventmasterentity" key, treat response code "1" as success and decode the response data before
 * parsing it.
 */
package com.evtador.app.fragment;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.evtador.app.R;
import com.evtador.app.activity.DashboardActivity;
import com.evtador.app.adapter.HomeEventRecyclerAdapter;
import com.evtador.app.adapter.UserListAdapter;
import com.evtador.app.custom.BetterSpinnerNew;
import com.evtador.app.interfaces.ApiInterface;
import com.evtador.app.model.EventmasterList;
import com.evtador.app.model.ResponseHandler;
import com.evtador.app.model.SharedPref;
import com.evtador.app.model.UsereventList;
import com.evtador.app.tempModel.HomeEventsListTemp;
import com.evtador.app.tempModel.UserListTemp;
import com.evtador.app.utilities.ApiClient;
import com.evtador.app.utilities.Constants;
import com.evtador.app.utilities.Util;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventsListFrag extends Fragment {
    RecyclerView rvEventList;

    Context mContext;

    /**
     * Backing list handed to HomeEventRecyclerAdapter. getEventsList and getEvents both refill
     * this same instance, so the adapter sees the changes once it is notified.
     */
    ArrayList<EventmasterList> eventmasterListArrayList = new ArrayList<>();
    ArrayList<UsereventList> usereventListArrayList = new ArrayList<>();

    LinearLayout llEventContainer;
    /**
     * Id of the chosen user: the first user after the list loads, then whatever is picked in the
     * spinner.
     */
    Integer userId;

    private BetterSpinnerNew spSelectUser;
    private UserListAdapter userListAdapter;
    private TextView tvNoEvent;
    private ImageView ivNoEvent;

    /**
     * Null means the next successful event load builds a new adapter and sets it on rvEventList. A
     * non-null value is only notified of the change.
     */
    private HomeEventRecyclerAdapter mAdapter;
    TextView activityTitle;

    private View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stored in a field because initialize and the callbacks look up their views through it.
        view = inflater.inflate(R.layout.events_list_main, container, false);
        initialize();
        return view;
    }

    private void initialize() {

        // Without a host activity no view is bound and no request is sent.
        if (getActivity() == null) return;

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        tvNoEvent = view.findViewById(R.id.tvNoEvent);
        ivNoEvent = view.findViewById(R.id.ivNoEvent);

        spSelectUser = view.findViewById(R.id.spSelectUser);
        spSelectUser.setClickable(true);

        rvEventList = view.findViewById(R.id.rvEventList);

        llEventContainer = view.findViewById(R.id.llEventContainer);

        // Item clicks replace the chosen user and reload that user's events.
        spSelectUser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The items are UsereventList because the spinner's adapter is built from
                // usereventListArrayList.
                final UsereventList usereventList = (UsereventList) adapterView.getItemAtPosition(i);
                userId = usereventList.getUserId();
                // The box text is cleared and the user name is shown as a hint instead.
                spSelectUser.setText("");
                spSelectUser.setClickable(true);
                spSelectUser.setHint("" + usereventList.getUserName());


                if (eventmasterListArrayList.size() > 0)
                    eventmasterListArrayList.clear();

                // The adapter is notified before being dropped so the RecyclerView stops showing
                // the cleared rows. Setting it to null makes getEvents attach a fresh adapter.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                    mAdapter = null;
                }

                getEvents(userId);
            }
        });

        mAdapter = null;
        getUserList();

    }

    private void getUserList() {
        // Returns before any request or dialog when Util reports the device offline.
        if (!Util.isDeviceOnline(getActivity(), true)) return;

        // Body shape: {"eventmasterentity": {<token field>: <saved login token>}}.
        JsonObject input = new JsonObject();
        JsonObject eventmasterentity = new JsonObject();
        eventmasterentity.addProperty(Constants.FLD_LOGIN_TOKAN, SharedPref.getLoginUserToken());
        input.add("eventmasterentity", eventmasterentity);

        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);

        Call<ResponseHandler> call = apiService.getUserList(input);
        // The dialog is shown only after the call is built; both callbacks dismiss it.
        Util.progressDialog(getActivity(), "Please Wait...");

        call.enqueue(new Callback<ResponseHandler>() {
            @Override
            public void onResponse(Call<ResponseHandler> call, Response<ResponseHandler> response) {
                // The dialog is dismissed on every HTTP response, whatever the status or response
                // code, and also in onFailure.
                Util.dismissProgressDialog();
                if (response.isSuccessful()) {

                    // The code is compared as a string, ignoring case. Any other code toasts the
                    // server's message and leaves the screen unchanged.
                    if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                        String data = Util.decodeToken(response.body().getResponseData());
                        Log.d("Test", "userList: " + data);

                        // With empty decoded data, neither the spinner nor the event list is
                        // touched.
                        if (data.length() > 0) {
                            UserListTemp usereventEntity = Util.getJsonToClassObject(data, UserListTemp.class);
                            ArrayList<UsereventList> userListItems = usereventEntity.getUserevententity();
                            // The list outlives the view, so it is cleared first; a view created
                            // again from the back stack shows each user once.
                            usereventListArrayList.clear();
                            usereventListArrayList.addAll(userListItems);
                            llEventContainer.setVisibility(View.VISIBLE);

                            if (usereventListArrayList != null) {
                                userListAdapter = new UserListAdapter(getActivity(), R.layout.chapter_row, usereventListArrayList);
                                spSelectUser.setAdapter(userListAdapter);

                                if (usereventListArrayList.size() > 0) {
                                    // Example: users [A id 7, B id 9] gives userId 7. The home
                                    // event request that follows does not send this id.
                                    userId = usereventListArrayList.get(0).getUserId();
                                    spSelectUser.setHint("");
                                    spSelectUser.setText("");
                                    // The hint is set after the text is cleared, so the empty box
                                    // shows "Select Chapter".
                                    spSelectUser.setHint("Select Chapter");
                                    // The event list is requested only after the user list
                                    // succeeds with at least one user.
                                    getEventsList();

                                }
                            }
                        }
                    } else Util.toast(getActivity(), response.body().getResponseMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseHandler> call, Throwable t) {
                Util.dismissProgressDialog();
                Log.e("Error", "" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Loads the events for the first screen using only the login token, with no user id and no
     * progress dialog. It rebuilds the list, layout manager and visibility on success.
     */
    private void getEventsList() {
        if (!Util.isDeviceOnline(getActivity(), true))
            return;

        JsonObject input = new JsonObject();
        JsonObject eventmasterentity = new JsonObject();
        eventmasterentity.addProperty(Constants.FLD_LOGIN_TOKAN, SharedPref.getLoginUserToken());
        input.add("eventmasterentity", eventmasterentity);

        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<ResponseHandler> call = apiService.getHomeEvents(input);

        call.enqueue(new Callback<ResponseHandler>() {
            @Override
            public void onResponse(@NonNull Call<ResponseHandler> call, @NonNull Response<ResponseHandler> response) {

                if (response.isSuccessful()) {

                    if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                        String data = Util.decodeToken(response.body().getResponseData());
                        Log.d("Test", "EventList: " + data);

                        if (data.length() > 0) {
                            // The shared event list is cleared first, so a view created again
                            // from the back stack shows each event once.
                            HomeEventsListTemp  eventmaster = Util.getJsonToClassObject(data, HomeEventsListTemp.class);
                            ArrayList<EventmasterList> eventListItems = eventmaster.getEventmasterentity();
                            eventmasterListArrayList.clear();
                            eventmasterListArrayList.addAll(eventListItems);


                            // The list scrolls vertically. Nested scrolling is off so the
                            // RecyclerView does not scroll separately inside its parent.
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                            rvEventList.setLayoutManager(layoutManager);
                            // The fixed-size flag tells the RecyclerView that adapter changes do
                            // not alter its own size.
                            rvEventList.setHasFixedSize(true);
                            rvEventList.setNestedScrollingEnabled(false);

                            // An empty result hides the list and shows the no-event image and text
                            // instead.
                            if (eventmasterListArrayList != null && eventmasterListArrayList.size() > 0) {
                                ivNoEvent.setVisibility(View.GONE);
                                tvNoEvent.setVisibility(View.GONE);
                                rvEventList.setVisibility(View.VISIBLE);

                                // The first load creates the adapter; later loads reuse it and
                                // only notify.
                                if (mAdapter == null) {
                                    mAdapter = new HomeEventRecyclerAdapter(getActivity(), eventmasterListArrayList);
                                    rvEventList.setAdapter(mAdapter);
                                } else
                                    mAdapter.notifyDataSetChanged();
                            } else {
                                rvEventList.setVisibility(View.GONE);
                                ivNoEvent.setVisibility(View.VISIBLE);
                                tvNoEvent.setVisibility(View.VISIBLE);
                            }
                        }
                    } else
                        Util.toast(getActivity(), response.body().getResponseMessage());
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseHandler> call, @NonNull Throwable t) {
                // Failures are only logged, because this request shows no dialog.
                Log.e("Error", "" + t.getLocalizedMessage());
            }
        });
    }

    private void setUserAdapter() {
    }

    /**
     * Fetches events for one user and appends those whose user id matches to the shared list. It
     * is reached from the spinner, after the list has been cleared and the adapter set to null.
     */
    private void getEvents(final Integer userid) {
        if (!Util.isDeviceOnline(getActivity(), true))
            return;

        JsonObject input = new JsonObject();
        JsonObject userevententity = new JsonObject();
        // The user id and the token go in the same "eventmasterentity" object that the other
        // requests use.
        userevententity.addProperty(Constants.FLD_UserId, userid);
        userevententity.addProperty(Constants.FLD_LOGIN_TOKAN, SharedPref.getLoginUserToken());
        input.add("eventmasterentity", userevententity);

        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<ResponseHandler> call = apiService.getEventList(input);
        // Shown before enqueueing; dismissed in onResponse and onFailure alike.
        Util.progressDialog(getActivity(), "Please Wait...");

        call.enqueue(new Callback<ResponseHandler>() {
            @Override
            public void onResponse(Call<ResponseHandler> call, Response<ResponseHandler> response) {
                Util.dismissProgressDialog();
                if (response.isSuccessful()) {

                    if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                        String data = Util.decodeToken(response.body().getResponseData());
                        Log.d("Test", "UserEventList: " + data);

                        if (data.length() > 0) {
                            // The response parses into the same model as the home events.
                            HomeEventsListTemp usereventEntity = Util.getJsonToClassObject(data, HomeEventsListTemp.class);
                            if (mAdapter != null) {
                                if (eventmasterListArrayList.size() > 0) {
                                    eventmasterListArrayList.remove(eventmasterListArrayList.size() - 1);
                                    mAdapter.notifyItemRemoved(eventmasterListArrayList.size());
                                }
                            }
                            ArrayList<EventmasterList> eventListItems = usereventEntity.getEventmasterentity();
                            // keep only the events that belong to the selected user
                            for (int x = 0; x < eventListItems.size(); x++) {
                                // equals compares the boxed values rather than references.
                                // Example: userid 9 with item user ids [9, 4, 9] adds two events.
                                if (userid.equals(eventListItems.get(x).getUserId())) {
                                    eventmasterListArrayList.add(eventListItems.get(x));
                                }
                            }


                            Log.d("TEST", "EventListItems....Size()------->" + eventmasterListArrayList.size());
                            // The layout setup matches getEventsList, so both loads show the list
                            // the same way.
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                            rvEventList.setLayoutManager(layoutManager);
                            rvEventList.setHasFixedSize(true);
                            rvEventList.setNestedScrollingEnabled(false);

                            // With no matching events, the no-event image and text replace the
                            // list.
                            if (eventmasterListArrayList != null && eventmasterListArrayList.size() > 0) {
                                ivNoEvent.setVisibility(View.GONE);
                                tvNoEvent.setVisibility(View.GONE);
                                rvEventList.setVisibility(View.VISIBLE);

                                // After a spinner pick the adapter is null, so a new one is
                                // created over the filtered list.
                                if (mAdapter == null) {
                                    mAdapter = new HomeEventRecyclerAdapter(getActivity(), eventmasterListArrayList);
                                    rvEventList.setAdapter(mAdapter);
                                } else
                                    mAdapter.notifyDataSetChanged();
                            } else {
                                rvEventList.setVisibility(View.GONE);
                                ivNoEvent.setVisibility(View.VISIBLE);
                                tvNoEvent.setVisibility(View.VISIBLE);
                            }

                        }
                    } else Util.toast(getActivity(), response.body().getResponseMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseHandler> call, Throwable t) {
                // The dialog is closed even when the request fails; the error is only logged.
                Util.dismissProgressDialog();
                Log.e("Error", "" + t.getLocalizedMessage());
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Everything up to super.onDetach() runs while the fragment still has its host, which
        // getResources() needs. It marks the home footer button as selected again, and pops the
        // back stack only when Back or Home removes this fragment: at the activity's destroy its
        // state is saved, and a pop would throw.
        if (isRemoving()) getFragmentManager().popBackStack();
        ((DashboardActivity) mContext).manageButtonsSelection();
        ((DashboardActivity) mContext).imageHomeFooter.setImageResource(R.mipmap.homeclicked);
        ((DashboardActivity) mContext).tvHomeFoot.setTextColor(getResources().getColor(R.color.colorPrimary));
        super.onDetach();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for onDetach, which casts it back to DashboardActivity to reach its footer views.
        mContext = context;
        ((DashboardActivity) mContext).manageButtonsSelection();
    }
}
