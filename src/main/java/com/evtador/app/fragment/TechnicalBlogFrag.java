/*
 * Shows a searchable, paged list of technical blog posts inside a dashboard activity and opens a
 * detail screen for a tapped post. A page of 10 posts is requested by POST through NetworkManager
 * with this fragment as the OkHttp callback, and the reply is parsed off the main thread and
 * applied on the UI thread. The list, pageNo, fromWhere, loading and totalRecords are shared
 * between the scroll listener, the request methods and the reply handlers. Scrolling to the end
 * calls onLoadMore, which adds a null loader row, moves to the next page and requests it. A reply
 * replaces or extends the list, while a failure calls removeBottomLoader, which takes the row out
 * and steps pageNo back.
 */
package com.evtador.app.fragment;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtador.app.R;
import com.evtador.app.activity.DashboardActivity;
import com.evtador.app.activity.TechnicalBlogDetailAct;
import com.evtador.app.adapter.TechnicalBlogAdapter;
import com.evtador.app.cmd.CmdFactory;
import com.evtador.app.interfaces.OnLoadMoreListener;
import com.evtador.app.model.SharedPref;
import com.evtador.app.model.TechnicalBlogListAll;
import com.evtador.app.network.NetworkManager;
import com.evtador.app.network.NetworkResponse;
import com.evtador.app.tempModel.TechnicalArticalBlogListTemp;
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
 * Implements Callback so network replies come back to onResponse and onFailure, and
 * OnLoadMoreListener so the adapter built here can be handed this fragment as its load-more
 * listener.
 */
public class TechnicalBlogFrag extends Fragment implements Callback, OnLoadMoreListener {

    private View view;
    Context mContext;
    private RecyclerView rvNewsList;
    /**
     * totalRecords holds the server's TotalItems and is compared against the list size to decide
     * whether more pages exist; the list size can include the trailing null loader row.
     */
    private int totalItemCount = 0, visibleItemCount = 0, totalRecords = 0;
    private LinearLayoutManager mLayoutManager;
    /**
     * Gates the scroll trigger so that only one load-more request is pending at a time.
     */
    private boolean loading = true;
    private int pastVisiblesItems;
    ImageView ivQRCode;
    ImageView ivActivityPlus;
    ImageView ivBookmark;
    LinearLayout llCartView;
    /**
     * 0 means the next reply replaces the list, and 1 means it is appended; it is set by each
     * request just before it is sent.
     */
    int fromWhere = 0;
    /**
     * One-based page number, increased by onLoadMore before a request and decreased when a pending
     * page is given up.
     */
    private int pageNo = 1;
    private JSONObject loginUserToken;
    private TechnicalBlogAdapter adapter;
    private EditText edt_search;
    private ImageView btn_search, imvNoNews;
    /**
     * The adapter is built on this same list, so every change made here must be followed by an
     * adapter notify call; while a page loads, the last entry is null.
     */
    private ArrayList<TechnicalBlogListAll> technicalBloglistArrayList = new ArrayList<TechnicalBlogListAll>();
    /**
     * Sent as the filter on load-more requests, so further pages of a search stay filtered.
     */
    private String searchedString = "";
    private TextView writeblog;

    public TechnicalBlogFrag() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view == null) {
            view = inflater.inflate(R.layout.technicalblogs, container, false);
            initialize();
            setListener();
        }
        return view;
    }

    private void initialize() {

        if (getActivity() == null)
            return;

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // These views belong to the host activity's layout, not to this fragment's, which is why
        // they are looked up through getActivity().
        llCartView = getActivity().findViewById(R.id.cartViewlayout);
        llCartView.setVisibility(View.VISIBLE);
        ivQRCode = getActivity().findViewById(R.id.ivQRProfile);
        ivActivityPlus=getActivity().findViewById(R.id.activityPlus);
        ivBookmark = getActivity().findViewById(R.id.ivBookmark);
        ivBookmark.setVisibility(View.GONE);
        ivQRCode.setVisibility(View.GONE);
        ivActivityPlus.setVisibility(View.GONE);

        writeblog = view.findViewById(R.id.writeblog);

        imvNoNews = view.findViewById(R.id.imvNoNews);

        rvNewsList = view.findViewById(R.id.rvNewsList);

        edt_search = view.findViewById(R.id.edt_search);
        btn_search = view.findViewById(R.id.btn_search);

        // Kept in a field because the scroll listener reads child count and first visible position
        // from it.
        mLayoutManager = new LinearLayoutManager(getActivity());
        rvNewsList.setLayoutManager(mLayoutManager);

        // Starts the first unfiltered load of page 1.
        getBlogList();

    }

    private void setListener() {
        writeblog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The write-blog form opens only when the device is online.
                if (Util.isDeviceOnline(getActivity(), true)) {
                    Util.setCommonFormAct(getActivity(), null,
                            getActivity().getResources().getString(R.string.write_blog), "http://blog.hvacsociety.example/blog/create");
                }
            }
        });

        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false for any other
                // action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchedString = edt_search.getText().toString().trim();
                    getBlogListSearch(searchedString);

                    return true;
                }
                return false;
            }
        });

        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so a query of only spaces is sent as an empty filter.
                searchedString = edt_search.getText().toString().trim();
                getBlogListSearch(searchedString);
            }
        });

        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the search box reloads the unfiltered first page; this runs after every
                // edit that leaves the field empty.
                if (edt_search.getText().toString().equals("")) {
                    getBlogList();
                }
            }
        });

        // setListener for position of clicked item and redirect to next screen
        rvNewsList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // here 'id' is pass to next fragment/activity to get the detail of clicked item;
                // the null loader row at the bottom opens nothing
                if (technicalBloglistArrayList.get(position) == null) return;
                Intent intent = new Intent(getActivity(), TechnicalBlogDetailAct.class);

                // Only the post's ID is passed, under Constants.ID, for the detail screen to load.
                intent.putExtra(Constants.ID, technicalBloglistArrayList.get(position).ID);
                startActivity(intent);
            }
        }));

        rvNewsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);
                // Paging stops once the list holds as many entries as the server reported in
                // total.
                if (totalRecords > technicalBloglistArrayList.size()) {

                    if (dy > 0) //check for scroll down
                    {

                        visibleItemCount = mLayoutManager.getChildCount();
                        totalItemCount = mLayoutManager.getItemCount();
                        pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                        if (loading) {
                            // With 10 items loaded, 6 children visible and the first visible at
                            // position 4, 6 + 4 = 10 reaches the item count of 10, so the next
                            // page is requested.
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                // Cleared here so further scroll events don't request the same
                                // page again. It is set back to true after a load-more response
                                // is applied, or by removeBottomLoader when the page is given up.
                                loading = false;
                                onLoadMore();
                            }
                        }
                    }
                } else {
                    // Logged when every record is already loaded, so no further request is made.
                    Log.e("maxlength", "" + "*" + technicalBloglistArrayList.size());
                }
            }
        });
    }

    @Override
    public void onAttach(final Context mContext) {
        super.onAttach(mContext);
        // The host must be a DashboardActivity, because the context is cast to it here and again
        // in onDetach.
        this.mContext = mContext;

        ((DashboardActivity) this.mContext).manageButtonsSelection();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Detaching pops the back stack, only when Back or Home removes it, not at the activity's
        // destroy, and restores the dashboard footer to its home-selected state.
        if (isRemoving())
            getFragmentManager().popBackStack();
        ((DashboardActivity) mContext).manageButtonsSelection();
        ((DashboardActivity) mContext).imageHomeFooter.setImageResource(R.mipmap.homeclicked);
        ((DashboardActivity) mContext).tvHomeFoot.setTextColor(getResources().getColor(R.color.colorPrimary));
        super.onDetach();
    }

    private void getBlogList() {
        if (Util.isDeviceOnline(getActivity())) {
            getLoginUserToken();
            // A fresh load resets to page 1 and clears the search text, so later pages are fetched
            // unfiltered; a page still loading is given up.
            fromWhere = 0;
            removeBottomLoader();
            pageNo = 1;
            searchedString = "";
            // Requests 10 posts per page; the search argument is empty here, so the result is
            // unfiltered.
            JSONObject request = CmdFactory.TechnicalBlogList(loginUserToken, pageNo, 10, "", "", "");
            NetworkManager.requestForAPI(getActivity(), this, Constants.VAL_POST,
                    "https://services.hvacsociety.example/BlogRESTServices.svc/BlogListByCategory/json", request.toString(), true);
        } else {
            Util.showDefaultAlert(getActivity(), getResources().getString(R.string.msg_internet), null);
        }
    }

    private void getBlogListOnLoadMore() {
        if (Util.isDeviceOnline(getActivity())) {
            getLoginUserToken();
            // pageNo was already increased by onLoadMore, so this asks for the next page with the
            // current filter.
            fromWhere = 1;
            JSONObject request = CmdFactory.TechnicalBlogList(loginUserToken, pageNo, 10, searchedString, "", "");
            NetworkManager.requestForAPI(getActivity(), this, Constants.VAL_POST,
                    "https://services.hvacsociety.example/BlogRESTServices.svc/BlogListByCategory/json", request.toString(), false);
        } else {
            Util.showDefaultAlert(getActivity(), getResources().getString(R.string.msg_internet), null);
            // Offline, the loader row is removed and pageNo is stepped back, so the same page is
            // tried on the next scroll.
            removeBottomLoader();
        }
    }

    /**
     * The parameter shadows the field of the same name; callers set the field first, so load-more
     * requests reuse this filter.
     */
    private void getBlogListSearch(String searchedString) {
        if (Util.isDeviceOnline(getActivity())) {
            getLoginUserToken();
            // A search starts over from page 1 and replaces the list; a page still loading is
            // given up.
            fromWhere = 0;
            removeBottomLoader();
            pageNo = 1;
            JSONObject request = CmdFactory.TechnicalBlogList(loginUserToken, pageNo, 10, searchedString, "", "");
            NetworkManager.requestForAPI(getActivity(), this, Constants.VAL_POST,
                    "https://services.hvacsociety.example/BlogRESTServices.svc/BlogListByCategory/json", request.toString(), true);
        } else {
            Util.showDefaultAlert(getActivity(), getResources().getString(R.string.msg_internet), null);
        }
    }

    // Get the logintokan which is to pass in every request
    private void getLoginUserToken() {
        try {
            if (getActivity() == null)
                return;

            // The token is read from the stored user JSON; if parsing fails, loginUserToken keeps
            // its earlier value, which is null before any successful read.
            JSONObject objLoginUser = new JSONObject(SharedPref.getUserModelJSON(getActivity()));
            loginUserToken = objLoginUser.getJSONObject("logintokan");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(final Call call, final Response response) throws IOException {
        // OkHttp calls this on a background thread, so every list and view change below is posted
        // with runOnUiThread.
        Log.e("response", "**" + response);
        Util.dismissProgressDialog();
        JSONObject jObj = Util.getObjectFromResponse(response);
        try {
            // The page this reply answers; a page no longer awaited, given up by a search, is
            // dropped.
            final int sentPage = NetworkManager.pageNoOf(call);
            // A missing body or any response code other than 1 falls to the token-expired alert
            // below.
            if (jObj != null && jObj.getInt(Constants.FLD_RESPONSE_CODE) == 1) {
                String data = jObj.getString(Constants.FLD_RESPONSE_DATA);
                // An empty data string leaves the list unchanged and gives up a page being loaded.
                if (data.length() > 0) {
                    // The data string is decoded with Util.decodeToken before it is parsed into
                    // the list model.
                    String decodedData = Util.decodeToken(data);
                    final NetworkResponse resp = new NetworkResponse();
                    resp.respStr = decodedData;

                    if (getActivity() == null)
                        return;

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // fromWhere is set by whichever request was sent last. 0 replaces the
                            // list and creates a new adapter, and 1 appends to the existing list. A
                            // page given up by a later search is dropped.
                            if (sentPage != pageNo) return;
                            // fromWhere is read when the runnable runs on the UI thread, not when
                            // the reply arrives.
                            if (fromWhere == 0) {
                                technicalBloglistArrayList.clear();
                                TechnicalArticalBlogListTemp technicalArticalBlogListTemp = Util.getJsonToClassObject(resp.getJsonObject().toString(), TechnicalArticalBlogListTemp.class);
                                technicalBloglistArrayList.addAll(technicalArticalBlogListTemp.BlogLists);
                                totalRecords =  technicalArticalBlogListTemp.TotalItems;

                                // A fresh load builds a new adapter rather than notifying the old
                                // one, and registers this fragment as its load-more listener.
                                adapter = new TechnicalBlogAdapter(getActivity(), technicalBloglistArrayList, rvNewsList, TechnicalBlogFrag.this);
                                rvNewsList.setAdapter(adapter);

                            } else if (fromWhere == 1) {
                                if (technicalBloglistArrayList.size() > 0) {
                                    // Drops the trailing loader row; with 11 entries (10 posts
                                    // plus null), index 10 is removed, the size becomes 10, and 10
                                    // is the position passed to notifyItemRemoved.
                                    technicalBloglistArrayList.remove(technicalBloglistArrayList.size() - 1);
                                    adapter.notifyItemRemoved(technicalBloglistArrayList.size());
                                }
                                TechnicalArticalBlogListTemp technicalArticalBlogListTemp = Util.getJsonToClassObject(resp.getJsonObject().toString(), TechnicalArticalBlogListTemp.class);
                                technicalBloglistArrayList.addAll(technicalArticalBlogListTemp.BlogLists);
                                totalRecords =  technicalArticalBlogListTemp.TotalItems;
                                // Reopens the scroll trigger now that the page has been added.
                                loading = true;
                                if (adapter != null)
                                    adapter.notifyDataSetChanged();
                            }
                        }
                    });

                } else {
                    // An empty data string gives up the pending page, so it can be asked for
                    // again.
                    removeBottomLoader();
                }
            } else {
                if (getActivity() == null)
                    return;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any failure code is reported as an expired token, and a pending page is
                        // given up.
                        Util.showDefaultAlert(getActivity(), getResources().getString(R.string.msg_token_expire), null);
                        removeBottomLoader();
                    }
                });
            }

        } catch (JSONException e) {
            // A body that cannot be read as JSON is handled like a failure code.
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

    // Removes the bottom loading item from the list, so that its page is asked for again on the
    // next scroll
    private void removeBottomLoader() {
        if (getActivity()==null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Acts only when the last entry is the null loader row, so calling this when no
                // page is pending changes nothing; the fresh-load and search methods depend on
                // this.
                if (technicalBloglistArrayList.size() > 0 && adapter != null) {
                    if (technicalBloglistArrayList.get(technicalBloglistArrayList.size() - 1) == null) {
                        technicalBloglistArrayList.remove(technicalBloglistArrayList.size() - 1);
                        adapter.notifyItemRemoved(technicalBloglistArrayList.size());

                        // Lets the adapter signal load-more again.
                        adapter.setLoaded();
                        // Undoes the increase from onLoadMore; if page 3 was pending, pageNo goes
                        // back to 2 and the next scroll asks for page 3 again.
                        pageNo--;
                        loading = true;
                    }
                }
            }
        });
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        if (getActivity()==null) return;
        // Runs on the OkHttp thread; removeBottomLoader posts its own work to the UI thread.
        Util.manageFailure(getActivity(), e);
        removeBottomLoader();
    }

    /**
     * Builds the adapter when the list first has items, and afterwards only reports the last entry
     * as inserted.
     */
    private void setAdapter() {
        if (technicalBloglistArrayList != null && technicalBloglistArrayList.size() > 0) {
            if (adapter == null) {
                adapter = new TechnicalBlogAdapter(getActivity(), technicalBloglistArrayList, rvNewsList, this);
                rvNewsList.setAdapter(adapter);
            } else {
                adapter.notifyItemInserted(technicalBloglistArrayList.size() - 1);
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Without an adapter there is no loader row to show, so load-more waits until a first page
        // has been applied.
        if (totalRecords > technicalBloglistArrayList.size() && adapter != null) {

            // The null entry is the bottom loader row, which removeBottomLoader and the load-more
            // reply look for at the end of the list.
            technicalBloglistArrayList.add(null);
            adapter.notifyItemInserted(technicalBloglistArrayList.size() - 1);
            // For example, page 1 is shown, so page 2 is requested next.
            pageNo++;
            getBlogListOnLoadMore();
        }
    }

}
