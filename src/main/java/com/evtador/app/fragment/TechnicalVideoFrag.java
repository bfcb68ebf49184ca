/*
 * Shows a one-column, paged list of technical videos and opens the player for a tapped row.
 * onCreateView inflates the layout once, and initialize asks for page 1 with a progress loader.
 * Each JSON reply is checked and decoded on the callback thread, then appended to
 * technicalVideoList on the UI thread, where setAdapter builds or refreshes the adapter. When the
 * adapter calls onLoadMore, a null placeholder row is added, pageNo is raised and the next page of
 * ten is requested without a loader. On success the placeholder gives way to the new rows; on a
 * failure or error code, removeBottomLoader drops it and steps pageNo back.
 */
package com.evtador.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtador.app.R;
import com.evtador.app.activity.DashboardActivity;
import com.evtador.app.activity.PlayVideoActivity;
import com.evtador.app.adapter.TechnicalVideoAdapter;
import com.evtador.app.cmd.CmdFactory;
import com.evtador.app.interfaces.OnLoadMoreListener;
import com.evtador.app.model.SharedPref;
import com.evtador.app.model.TechnicalVideo;
import com.evtador.app.network.NetworkManager;
import com.evtador.app.network.NetworkResponse;
import com.evtador.app.tempModel.TechnicalVideoListTemp;
import com.evtador.app.utilities.Constants;
import com.evtador.app.utilities.Util;
import com.evtador.app.utilities.recycler_view_utilities.RecyclerItemClickListener;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is both the OkHttp callback for its own list requests and the adapter's load-more
 * listener, so all paging state lives in the fields below.
 */
public class TechnicalVideoFrag extends Fragment implements Callback, OnLoadMoreListener {

    /**
     * Cached root view: the layout is inflated, and page 1 requested, once per fragment instance
     * even if onCreateView runs again.
     */
    private View view;
    private RecyclerView rvNewsList;
    private TechnicalVideoAdapter adapter;
    /**
     * Starts at 1 and is incremented just before each load-more request, and stepped back when
     * that request fails. It is never reset, so a reused view keeps its page position.
     */
    private int pageNo = 1;
    /**
     * Holds the decoded reply between onResponse and the UI-thread runnable that parses it; each
     * successful reply overwrites it.
     */
    private NetworkResponse resp;
    /**
     * Server-side total from the TotalItems of the latest page; onLoadMore keeps asking while the
     * list holds fewer rows than this.
     */
    private int totalRecords;
    /**
     * Rows in display order, handed to the adapter; while a next page loads, its last element is a
     * null placeholder row.
     */
    private ArrayList<TechnicalVideo> technicalVideoList = new ArrayList<>();
    /**
     * Set by getLoginUserToken before each request; if parsing fails it keeps its earlier value,
     * which is null before the first success.
     */
    private JSONObject loginUserToken;

    LinearLayout llCartView;
    Context mContext;
    ImageView ivQRCode, ivActivityPlus, ivBookmark;

    ImageView imvNoNews;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (view == null) {
            view = inflater.inflate(R.layout.technicalvideo, container, false);
            initialize();
        }
        return view;
    }

    LinearLayoutManager mLayoutManager;

    private void initialize() {
        if (getActivity() == null)
            return;
        // The orientation lock is set on the host activity, so it also holds for whatever that
        // activity shows while this fragment is up.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // These views belong to the host activity's layout, not the fragment's, so they are looked
        // up through getActivity(); this screen shows the cart bar and hides the QR, plus and
        // bookmark icons.
        llCartView = getActivity().findViewById(R.id.cartViewlayout);
        llCartView.setVisibility(View.VISIBLE);
        ivQRCode = getActivity().findViewById(R.id.ivQRProfile);
        ivActivityPlus = getActivity().findViewById(R.id.activityPlus);
        ivBookmark = getActivity().findViewById(R.id.ivBookmark);
        ivBookmark.setVisibility(View.GONE);
        ivQRCode.setVisibility(View.GONE);
        ivActivityPlus.setVisibility(View.GONE);
        imvNoNews =  view.findViewById(R.id.imvNoNews);
        rvNewsList = view.findViewById(R.id.rvNewsList);
        // A GridLayoutManager with a span count of 1 lays the rows out as a single column.
        mLayoutManager = new GridLayoutManager(getActivity(), 1);
        rvNewsList.setLayoutManager(mLayoutManager);
        // Page 1 is asked for with the blocking loader; later pages come from onLoadMore without
        // it.
        getVideoList(true);
        // A tap starts PlayVideoActivity with that row's LargVideo under the "url" extra.
        rvNewsList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The null loading row at the bottom plays nothing.
                if (technicalVideoList.get(position) == null) return;
                Intent intent = new Intent(TechnicalVideoFrag.this.getActivity(), PlayVideoActivity.class);
                intent.putExtra("url", technicalVideoList.get(position).LargVideo);
                TechnicalVideoFrag.this.startActivity(intent);

            }
        }));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a DashboardActivity: this cast, and those in onDetach, throw
        // ClassCastException otherwise.
        mContext = context;
        ((DashboardActivity) mContext).manageButtonsSelection();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // On leaving, the fragment pops the back stack, only when Back or Home removes it, not at
        // the activity's destroy, and puts the footer back into its home-selected state before
        // super.onDetach().
        if (isRemoving())
            getFragmentManager().popBackStack();
        ((DashboardActivity) mContext).manageButtonsSelection();
        ((DashboardActivity) mContext).imageHomeFooter.setImageResource(R.mipmap.homeclicked);
        ((DashboardActivity) mContext).tvHomeFoot.setTextColor(getResources().getColor(R.color.colorPrimary));
        super.onDetach();
    }

    private void getVideoList(boolean showLoader) {
        // When offline, no request goes out and only an alert is shown.
        if (Util.isDeviceOnline(getActivity())) {
            // The token is read again on each call, so every request carries the login that is
            // stored at that moment.
            getLoginUserToken();
            // Asks for page pageNo with a page size of 10, plus the Constants.q value.
            JSONObject request = CmdFactory.TechnicalVideo(loginUserToken, pageNo, 10, Constants.q);
            // The same TechnicalVideoList path is declared as ApiInterface.getHomeVideos, but here
            // it is sent through NetworkManager with this fragment as the callback; showLoader is
            // true only for page 1.
            NetworkManager.requestForAPI(getActivity(), this, Constants.VAL_POST, "https://services.videoportal.example/EvtadorRESTServices.svc/TechnicalVideoList/json", request.toString(), showLoader);
        } else
            Util.showDefaultAlert(getActivity(), getResources().getString(R.string.msg_internet), null);
    }

    private void getLoginUserToken() {
        try {
            // SharedPref stores the user model as a JSON string, and its "logintokan" child object
            // is what CmdFactory puts in the request.
            JSONObject objLoginUser = new JSONObject(SharedPref.getUserModelJSON(mContext));
            loginUserToken = objLoginUser.getJSONObject("logintokan");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A reply can arrive after the fragment has left its activity; with no activity there is
        // nothing to show or update.
        if (getActivity() == null)
            return;
        Util.manageFailure(getActivity(), e);
        removeBottomLoader();
    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        Log.e("response", "**" + response);
        // Dismissed before any checks, so the page-1 loader closes whether the reply succeeds or
        // not.
        Util.dismissProgressDialog();
        JSONObject resObj = Util.getObjectFromResponse(response);
        try {
            // A response code of 1 marks success; a null object or any other code goes to the
            // token-expired alert below.
            if (resObj != null && resObj.getInt(Constants.FLD_RESPONSE_CODE) == 1) {
                String encodedToken = resObj.getString(Constants.FLD_RESPONSE_DATA);
                // An empty data string changes no list, but gives up a page being loaded.
                if (encodedToken.length() > 0) {
                    // The data field is an encoded string; only its decoded form is handed to
                    // NetworkResponse for JSON parsing.
                    String decodedResp = Util.decodeToken(encodedToken);
                    resp = new NetworkResponse();
                    // Kept in a field so the runnable below can read it after this method has
                    // returned.
                    resp.respStr = decodedResp;
                    if (getActivity() == null)
                        return;
                    // List and adapter changes are posted to the UI thread, because RecyclerView
                    // updates must happen there.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A load-more placeholder is the last element and is removed before
                            // the new rows are appended, so no null is left between pages; with 10
                            // rows and a placeholder at index 10, index 10 is removed,
                            // notifyItemRemoved(10) fires and the next 10 rows take indices 10 to
                            // 19.
                            if (technicalVideoList.size() > 0 && adapter != null && adapter.isLoaded()) {
                                technicalVideoList.remove(technicalVideoList.size() - 1);
                                adapter.notifyItemRemoved(technicalVideoList.size());
                                adapter.setLoaded();
                            }
                            TechnicalVideoListTemp videoListTemp = Util.getJsonToClassObject(resp.getJsonObject().toString(), TechnicalVideoListTemp.class);
                            technicalVideoList.addAll(videoListTemp.TechnicalVideosList);
                            // Refreshed from every page, so onLoadMore compares against the newest
                            // total.
                            totalRecords = videoListTemp.TotalItems;
                            setAdapter();
                        }
                    });
                } else {
                    removeBottomLoader();
                }
            } else {
                // A failed code shows the token-expired alert and drops any placeholder, which
                // also steps pageNo back.
                if (getActivity() == null)
                    return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Util.showDefaultAlert(getActivity(), getResources().getString(R.string.msg_token_expire), null);
                        removeBottomLoader();
                    }
                });
            }
        } catch (JSONException e) {
            // A missing or mistyped field in the reply is handled like a failed response code.
            e.printStackTrace();
            if (getActivity() == null)
                return;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Util.showDefaultAlert(getActivity(), getResources().getString(R.string.msg_token_expire), null);
                    removeBottomLoader();
                }
            });
        }
    }

    /**
     * Clears the loading placeholder after a failure so the spinner row does not stay, and steps
     * pageNo back so the next load asks for the same page. This runs on the UI thread because
     * onFailure runs on a background thread.
     */
    private void removeBottomLoader() {
        if (getActivity() == null)
            return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (technicalVideoList.size() > 0 && adapter != null && adapter.isLoaded()) {
                    technicalVideoList.remove(technicalVideoList.size() - 1);
                    adapter.notifyItemRemoved(technicalVideoList.size());
                    adapter.setLoaded();
                    pageNo--;
                }
            }
        });
    }

    /**
     * The first non-empty page creates the adapter. Later pages notify the adapter that its data
     * changed, since a page adds up to ten rows.
     */
    private void setAdapter() {
        // An empty first page creates no adapter, and without one onLoadMore never sends a
        // request.
        if (technicalVideoList != null && technicalVideoList.size() > 0) {
            if (adapter == null) {
                // The adapter gets this list, the RecyclerView and this fragment as its
                // OnLoadMoreListener.
                adapter = new TechnicalVideoAdapter(getActivity(), technicalVideoList, rvNewsList, this);
                rvNewsList.setAdapter(adapter);
            }
            else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onLoadMore() {
        // A page is loaded only while the server reports more items than the list holds; with
        // totalRecords 25 and 20 rows after pages 1 and 2, page 3 is asked for, and at 25 rows
        // loading stops.
        if (totalRecords > technicalVideoList.size() && adapter!=null) {
            // This null row is the loading placeholder that onResponse or removeBottomLoader takes
            // out later and that the click listener skips.
            technicalVideoList.add(null);
            adapter.notifyItemInserted(technicalVideoList.size() - 1);
            // Raised before the request so that getVideoList sends the next page number.
            pageNo++;
            getVideoList(false);
        }
    }

}
