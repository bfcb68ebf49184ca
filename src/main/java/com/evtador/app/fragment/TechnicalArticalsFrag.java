/*
 * Shows a searchable list of technical articles that is fetched from a remote service ten at a
 * time and grows as the user scrolls. initialize starts the first fetch, and the search box, the
 * search button and clearing the box start fresh fetches. Each request is sent through
 * NetworkManager with this fragment as the OkHttp callback, so onResponse parses the reply and
 * then changes the list on the UI thread. The request methods, onResponse, onLoadMore and
 * removeBottomLoader share pageNo, fromWhere, loading and the list itself. The host activity must
 * be a DashboardActivity, because onAttach and onDetach cast to it.
 */
package com.evtador.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.evtador.app.R;
import com.evtador.app.activity.DashboardActivity;
import com.evtador.app.activity.TechnicalArticalsDetailAct;
import com.evtador.app.adapter.TechnicalArticalsAdapter;
import com.evtador.app.cmd.CmdFactory;
import com.evtador.app.interfaces.OnLoadMoreListener;
import com.evtador.app.model.SharedPref;
import com.evtador.app.model.TechnicalArticalslist;
import com.evtador.app.network.NetworkManager;
import com.evtador.app.network.NetworkResponse;
import com.evtador.app.tempModel.TechnicalArticalsListTemp;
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
 * Implements Callback to receive the replies to its own requests. Implements OnLoadMoreListener so
 * that the adapter and the scroll listener can both ask for the next page.
 */
public class TechnicalArticalsFrag extends Fragment implements Callback, OnLoadMoreListener {
    private View view;
    private Activity context;
    private ImageView imvNoNews, btn_search;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView rvNewsList;
    /**
     * Backs the adapter. While a page is loading, its last entry is a null placeholder, so the
     * click handler and removeBottomLoader check for null before using a row.
     */
    private ArrayList<TechnicalArticalslist> technicalArticalslists = new ArrayList<>();
    private TechnicalArticalsAdapter adapter;
    Spinner spinneratoz;
    /**
     * Sent with load-more requests so that later pages keep the current search. getTechnicalList
     * resets it to empty, so once the box is cleared, later pages are unfiltered.
     */
    private String searchedString = "";
    private EditText edt_search;
    LinearLayout llCartView;
    TextView text_totalsearch;
    ImageView ivQRCode,ivActivityPlus,ivBookmark;
    Context mContext;
    private JSONObject loginUserToken;
    boolean isLoadMore = false;
    /**
     * Each request method sets this just before sending. onResponse handles a reply according to
     * whatever value the latest request left here.
     */
    int fromWhere = 0;
    /**
     * Pages are numbered from 1. onLoadMore raises this before sending a request, and
     * removeBottomLoader lowers it again when that page is given up.
     */
    private int pageNo = 1;
    /**
     * Taken from TotalItems in the latest reply. It stays 0 until the first reply arrives, so
     * until then neither scrolling nor onLoadMore requests anything.
     */
    private int totalRecords;
    private int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Gates the scroll listener so that only one load-more request is in flight at a time.
     */
    private boolean loading = true;
    private ArrayList<String> sortOptions = new ArrayList<>();
    ArrayAdapter<String> sortOptionsAdapter;



    public TechnicalArticalsFrag() {
    }

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept for reuse. When the fragment comes back from the back stack,
        // initialize and setListener do not run again, and no new fetch starts.
        if (view == null) {
            view = inflater.inflate(R.layout.technicalarticals, container, false);
            context = getActivity();
            initialize();
            setListener();
        }
        return view;
    }

    private void initialize() {

        // Returns early if the fragment is already detached, because the steps below need the host
        // activity.
        if (getActivity() == null) return;

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // These views belong to the host activity's own layout, not to the fragment's layout, so
        // they are looked up through getActivity.
        llCartView = getActivity().findViewById(R.id.cartViewlayout);
        llCartView.setVisibility(View.VISIBLE);
        ivQRCode = getActivity().findViewById(R.id.ivQRProfile);
        ivActivityPlus = getActivity().findViewById(R.id.activityPlus);
        ivBookmark=getActivity().findViewById(R.id.ivBookmark);

        ivBookmark.setVisibility(View.GONE);
        ivQRCode.setVisibility(View.GONE);
        ivActivityPlus.setVisibility(View.GONE);

        text_totalsearch = getActivity().findViewById(R.id.text_totalsearch);
        edt_search = view.findViewById(R.id.edt_search);
        btn_search = view.findViewById(R.id.btn_search);
        imvNoNews = view.findViewById(R.id.imvNoNews);
        rvNewsList = view.findViewById(R.id.rvNewsList);
        spinneratoz = view.findViewById(R.id.spinneratoz);

        mLayoutManager = new LinearLayoutManager(getActivity());
        rvNewsList.setLayoutManager(mLayoutManager);



        // The adapter reads the sortOptions list it is given. The two entries added below are
        // therefore shown through it without a new adapter.
        sortOptionsAdapter = new ArrayAdapter<String>(context, R.layout.row_spinner, R.id.textview,
                sortOptions);
        spinneratoz.setAdapter(sortOptionsAdapter);
        sortOptions.add("Artical(A TO Z)");
        sortOptions.add("Artical(Z TO A)");
        // Loads page 1 with no search term.
        getTechnicalList();

    }

    private void setListener() {
        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed here, by returning true. Other
                // editor actions return false and get their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String s = edt_search.getText().toString().trim();
                    searchedString = s;
                    getTechnicalListSearch(s);
                    return true;
                }
                return false;
            }
        });
        // The search button does the same thing as the keyboard's search action.
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s = edt_search.getText().toString().trim();
                searchedString = s;
                getTechnicalListSearch(s);
            }
        });
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the search box reloads the first page without a search term or sort
                // order.
                if (edt_search.getText().toString().equals("")) {
                    getTechnicalList();
                }
            }
        });


        // The touched position indexes straight into the list, and the detail screen receives the
        // article's ID as an extra.
        rvNewsList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The null loader row at the bottom opens nothing.
                if (technicalArticalslists.get(position) == null) return;
                Intent intent = new Intent(getActivity(), TechnicalArticalsDetailAct.class);
                intent.putExtra(Constants.ID, technicalArticalslists.get(position).ID);

                startActivity(intent);
            }
        }));


        rvNewsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Acts only while the server reports more records than the list holds. A pending
                // null placeholder also counts toward the list's size.
                if (totalRecords > technicalArticalslists.size()) {
                    if (dy > 0) //check for scroll down
                    {
                        visibleItemCount = mLayoutManager.getChildCount();
                        totalItemCount = mLayoutManager.getItemCount();
                        pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                        if (loading) {
                            // Fires once the last visible row reaches the end of the list. For
                            // example, with 4 rows visible, a first visible position of 6 and 10
                            // items, 4+6=10 >= 10 triggers a load. With a first visible position
                            // of 5, 9 < 10 does not.
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                // Cleared before onLoadMore so that the scroll events that follow
                                // do not start duplicate requests.
                                loading = false;
                                // Do pagination.. i.e. fetch new data
                                onLoadMore();
                            }
                        }
                    }
                } else {
                    Log.e("maxlength", "*" + technicalArticalslists.size());
                }
            }
        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is kept for onDetach. If the host is not a DashboardActivity, this cast
        // throws a ClassCastException.
        mContext = context;
        ((DashboardActivity) mContext).manageButtonsSelection();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Leaving this screen pops the back stack, only when Back or Home removes it, not at the
        // activity's destroy, and resets the dashboard footer to the home selection.
        if (isRemoving())
            getFragmentManager().popBackStack();
        ((DashboardActivity) mContext).manageButtonsSelection();
        ((DashboardActivity) mContext).imageHomeFooter.setImageResource(R.mipmap.homeclicked);
        ((DashboardActivity) mContext).tvHomeFoot.setTextColor(getResources().getColor(R.color.colorPrimary));
        super.onDetach();
    }


    private void getTechnicalList() {
        // When the device is offline, only an alert is shown. No request is sent and the list is
        // left as it is.
        if (Util.isDeviceOnline(getActivity())) {
            getLoginUserToken();
            fromWhere = 0;
            removeBottomLoader();
            pageNo = 1;
            searchedString = "";
            // Asks for page 1 with 10 items per page, with an empty search term and an empty sort
            // order.
            JSONObject request = CmdFactory.TechnicalArticals(loginUserToken, pageNo, 10,
                    "", "");
            NetworkManager.requestForAPI(getActivity(), this, Constants.VAL_POST, "https://api.service.example/RESTServices.svc/TechnicalAritcalList/json", request.toString(), true);
        } else {
            Util.showDefaultAlert(getActivity(), getResources().getString(R.string.msg_internet), null);
        }
    }
    private void getTechnicalListOnLoadMore() {
        if (Util.isDeviceOnline(getActivity())) {
            getLoginUserToken();
            fromWhere = 1;
            // Sends the current search term and Constants.SortingOrder, so that appended pages
            // follow the same filter as the first page.
            JSONObject request = CmdFactory.TechnicalArticals(loginUserToken, pageNo, 10,
                    searchedString, Constants.SortingOrder);
            NetworkManager.requestForAPI(getActivity(), this, Constants.VAL_POST, "https://api.service.example/RESTServices.svc/TechnicalAritcalList/json", request.toString(), false);
        } else {
            Util.showDefaultAlert(getActivity(), getResources().getString(R.string.msg_internet), null);
            removeBottomLoader();
        }
    }
    private void getLoginUserToken() {
        try {
            if (getActivity() == null) return;
            JSONObject objLoginUser = new JSONObject(SharedPref.getUserModelJSON(getActivity()));
            // Reads the token object stored under the "logintokan" key. If the stored JSON fails
            // to parse, loginUserToken keeps its previous value, which is null if no parse has
            // succeeded yet.
            loginUserToken = objLoginUser.getJSONObject("logintokan");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void getTechnicalListSearch(String searchKey) {
        // A search always restarts at page 1 with fromWhere 0, so the response replaces the
        // current list; a page still loading is given up. The request body reads searchedString,
        // which both callers set to the same text first.
        isLoadMore = false;
        if (Util.isDeviceOnline(getActivity())) {
            getLoginUserToken();
            fromWhere = 0;
            removeBottomLoader();
            pageNo = 1;
            JSONObject request = CmdFactory.TechnicalArticalSearch(loginUserToken, pageNo, 10,
                    searchedString, "");
            NetworkManager.requestForAPI(getActivity(), this, Constants.VAL_POST, "https://api.service.example/RESTServices.svc/TechnicalAritcalList/json", request.toString(), true);
        } else {
            Util.showDefaultAlert(getActivity(), getResources().getString(R.string.msg_internet), null);
        }

    }


    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        // OkHttp calls this method on a background thread. That is why every change to the list or
        // the adapter below is posted with runOnUiThread.
        Log.e("response", "**" + response);
        Util.dismissProgressDialog();
        JSONObject respObj = Util.getObjectFromResponse(response);
        try {
            // The page this reply answers; a page no longer awaited, given up by a search, is
            // dropped.
            final int sentPage = NetworkManager.pageNoOf(call);
            // A response code of 1 means success. A missing object or any other code leads to the
            // token-expired alert and the loader row being removed.
            if (respObj != null && respObj.getInt(Constants.FLD_RESPONSE_CODE) == 1) {
                String data = respObj.getString(Constants.FLD_RESPONSE_DATA);
                // When the response data is empty, the list is not updated and a page being
                // loaded is given up. The progress dialog has already been dismissed above.
                if (data.length() > 0) {
                    // The data field is passed through Util.decodeToken before its JSON is parsed.
                    String jsonString = Util.decodeToken(data);
                    Log.d("Test","TechArticle: "+jsonString);
                    final NetworkResponse resp = new NetworkResponse();
                    resp.respStr = jsonString;
                    // If the fragment has detached, the reply is dropped, since there is no
                    // activity to post to.
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // fromWhere is set just before each request, and this callback reads
                            // it later. The value 0 replaces the list and the adapter; the value 1
                            // appends a page to the existing list. A page given up by a later
                            // search is dropped.
                            if (sentPage != pageNo) return;
                            if (fromWhere == 0) {
                                // The list is cleared and refilled in place, and then a new
                                // adapter is built over it and attached.
                                technicalArticalslists.clear();
                                TechnicalArticalsListTemp articalsListTemp = Util.
                                        getJsonToClassObject(resp.getJsonObject().toString(),
                                                TechnicalArticalsListTemp.class);
                                technicalArticalslists.addAll(articalsListTemp.TechnicalAritcalsList);
                                totalRecords = articalsListTemp.TotalItems;
                                adapter = new TechnicalArticalsAdapter(getActivity(), technicalArticalslists,
                                        rvNewsList, TechnicalArticalsFrag.this);
                                rvNewsList.setAdapter(adapter);
                            } else if (fromWhere == 1) {
                                // Drops the null placeholder row before appending. For example, 10
                                // articles plus the placeholder make 11 entries. Removing the last
                                // entry leaves 10, and notifyItemRemoved(10) refers to the
                                // placeholder's old position. The 10 new articles then bring the
                                // list to 20.
                                if (technicalArticalslists.size() > 0) {
                                    technicalArticalslists.remove(technicalArticalslists.size() - 1);
                                    adapter.notifyItemRemoved(technicalArticalslists.size());
                                }
                                TechnicalArticalsListTemp articalsListTemp = Util.
                                        getJsonToClassObject(resp.getJsonObject().toString(),
                                                TechnicalArticalsListTemp.class);
                                technicalArticalslists.addAll(articalsListTemp.TechnicalAritcalsList);
                                totalRecords = articalsListTemp.TotalItems;
                                // loading is set back to true here, after a page has been
                                // appended, or by removeBottomLoader when the page is given up.
                                // Until then the scroll listener does not start another load more.
                                loading = true;
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();

                                }
                            }
                        }
                    });
                } else {
                    // The reply succeeded but carried no data, so the pending placeholder row and
                    // its page number are rolled back.
                    removeBottomLoader();
                }
            } else {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Util.showDefaultAlert(getActivity(), getResources().getString(R.string.msg_token_expire), null);
                        removeBottomLoader();
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (getActivity() == null) return;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Util.showDefaultAlert(getActivity(), getResources().getString(R.string.msg_token_expire), null);
                    removeBottomLoader();
                }
            });
        }

    }

    private void removeBottomLoader() {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the null placeholder row is removed, and its page is asked for again on the
                // next scroll. Otherwise the list is left unchanged.
                if (technicalArticalslists.size() > 0 && adapter != null && technicalArticalslists.get(technicalArticalslists.size() - 1) == null) {
                    technicalArticalslists.remove(technicalArticalslists.size() - 1);
                    adapter.notifyItemRemoved(technicalArticalslists.size());
                    adapter.setLoaded();
                    // Undoes the increment made in onLoadMore. For example, pageNo goes from 3
                    // back to 2, and the next scroll raises it to 3 again.
                    pageNo--;
                    loading = true;
                }
            }
        });
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        if (getActivity() == null) return;
        // On network failure, any pending loader row is also removed and its page asked for again.
        Util.manageFailure(getActivity(), e);
        // removeBottomLoader posts its own work to the UI thread, so it can be called from
        // OkHttp's callback thread.
        removeBottomLoader();
    }

    private void setAdapter() {
        if (technicalArticalslists != null && technicalArticalslists.size() > 0) {
            if (adapter == null) {
                adapter = new TechnicalArticalsAdapter(getActivity(), technicalArticalslists,
                        rvNewsList, this);
                rvNewsList.setAdapter(adapter);
            } else {
                adapter.notifyItemInserted(technicalArticalslists.size() - 1);
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Does nothing when every record has already been loaded. It also does nothing before the
        // first reply, when the adapter is still null.
        if (totalRecords > technicalArticalslists.size()) {
            if (adapter != null) {
                // A null entry is added as the placeholder row at the end of the list, and the
                // adapter is told about its position.
                technicalArticalslists.add(null);
                adapter.notifyItemInserted(technicalArticalslists.size() - 1);
                // pageNo is advanced before the request, so getTechnicalListOnLoadMore asks for
                // the next page. For example, after the first page it sends pageNo 2.
                pageNo++;
                getTechnicalListOnLoadMore();
            }
        }

    }


}
