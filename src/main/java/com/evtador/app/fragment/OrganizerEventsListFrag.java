/*
 * Shows the signed-in organizer's events in a vertical list, or an empty-state image and text when
 * there are none. Creating the view finds the child views and at once sends one request carrying
 * the stored login token. The asynchronous reply is decoded, parsed into event entries and copied
 * into the fragment's list, which a new adapter then displays. Server errors appear as a toast and
 * network failures are only logged.
 */
package com.evtador.app.fragment;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.evtador.app.R;
import com.evtador.app.adapter.OrganizerEventRecyclerAdapter;
import com.evtador.app.interfaces.ApiInterface;
import com.evtador.app.model.EventmasterList;
import com.evtador.app.model.ResponseHandler;
import com.evtador.app.model.SharedPref;
import com.evtador.app.tempModel.OrganizerEventsListTemp;
import com.evtador.app.utilities.ApiClient;
import com.evtador.app.utilities.Constants;
import com.evtador.app.utilities.Util;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrganizerEventsListFrag extends Fragment {

    Integer userId;
    RecyclerView rvEventList;
    Context mContext;
    TextView activityTitle;
    ImageView ivNoEvent;
    private View view;
    /**
     * Holds the events from the latest successful reply; the adapter is given this same list
     * object, not a copy made here.
     */
    ArrayList<EventmasterList> eventmasterListArrayList = new ArrayList<>();
    private OrganizerEventRecyclerAdapter mAdapter;
    private TextView tvNoEvent;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in a field because initialize looks up its children through
        // it; false leaves adding it to the container to the fragment manager.
        view = inflater.inflate(R.layout.organizer_events_list_main, container, false);
        initialize();
        return view;
    }

    private void initialize() {
        // Without a host activity nothing is looked up and no request is sent, so the returned
        // view keeps the layout's default state.
        if (getActivity() == null) return;
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        tvNoEvent = view.findViewById(R.id.tvNoEvent);
        ivNoEvent = view.findViewById(R.id.ivNoEvent);
        rvEventList = view.findViewById(R.id.rvEventList);
        getEventsList();
    }

    private void getEventsList() {
        // The request is built and sent only when Util.isDeviceOnline returns true; otherwise the
        // views stay as inflated.
        if (Util.isDeviceOnline(getActivity(), true)) {
            JsonObject mainObj = new JsonObject();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty(Constants.FLD_LOGIN_TOKAN, SharedPref.getLoginUserToken());
            // The token is nested under one wrapper key, giving a body of the form
            // {"eventreportmasterentityrequest": {token field: token}}.
            mainObj.add("eventreportmasterentityrequest", jsonObject);
            ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
            Call<ResponseHandler> call = apiInterface.getOrganizerEvents(mainObj);
            // enqueue returns at once; Retrofit delivers onResponse or onFailure later on
            // Android's main thread, so the view updates below run there.
            call.enqueue(new Callback<ResponseHandler>() {
                @Override
                public void onResponse(@NonNull Call<ResponseHandler> call, @NonNull Response<ResponseHandler> response) {
                    if (response.isSuccessful()) {
                        // Only a response code of "1", ignoring case, counts as success; any other
                        // code shows the server's message as a toast, and an unsuccessful HTTP
                        // status changes nothing.
                        if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                            String data = Util.decodeToken(response.body().getResponseData());
                            Log.d("Test", "OrgEventList: " + data);
                            // An empty decoded payload skips parsing, so the list and views keep
                            // their previous state.
                            if (data.length() > 0) {
                                OrganizerEventsListTemp eventsListTemp = Util.getJsonToClassObject(data, OrganizerEventsListTemp.class);
                                ArrayList<EventmasterList> masterListArrayList = eventsListTemp.getEventreportmasterentity();
                                // The field outlives the view, so a view created again from the
                                // back stack starts from an empty list.
                                eventmasterListArrayList.clear();
                                eventmasterListArrayList.addAll(masterListArrayList);


                                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                                rvEventList.setLayoutManager(layoutManager);
                                rvEventList.setHasFixedSize(true);
                                rvEventList.setNestedScrollingEnabled(false);

                                // A non-empty list hides the empty-state pair and shows the rows;
                                // zero events, for example an empty entity array, hides the list
                                // and shows the image and text instead.
                                if (eventmasterListArrayList != null && eventmasterListArrayList.size() > 0) {
                                    ivNoEvent.setVisibility(View.GONE);
                                    tvNoEvent.setVisibility(View.GONE);
                                    rvEventList.setVisibility(View.VISIBLE);
                                    // Each successful reply builds a fresh adapter over the field
                                    // list instead of notifying an earlier one.
                                    mAdapter = new OrganizerEventRecyclerAdapter(getActivity(), eventmasterListArrayList);
                                    rvEventList.setAdapter(mAdapter);
                                } else {
                                    rvEventList.setVisibility(View.GONE);
                                    ivNoEvent.setVisibility(View.VISIBLE);
                                    tvNoEvent.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            Util.toast(getActivity(), response.body().getResponseMessage());
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseHandler> call, Throwable t) {
                    // A failed call is only logged; the views and list stay as they were.
                    Log.e("Error", "" + t.getLocalizedMessage());
                }
            });
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
