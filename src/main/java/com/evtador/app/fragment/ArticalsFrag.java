/*
 * Shows a paged list of abbreviations, ten per page, fetched by POST from a REST endpoint, with a
 * row of A to Z letter filters and a text search box. The first load, a letter tap or a search
 * sets pageNo to 1 and replaces the list. Scrolling to the bottom adds a null placeholder row,
 * raises pageNo and appends the next page. The fields fromWhere, pageNo, loading and totalRecords
 * are shared between the request side and onResponse, which makes list and adapter changes through
 * runOnUiThread and drops any reply whose page is no longer pageNo. A failed, empty or rejected
 * reply removes the placeholder row and steps pageNo back, so the same page is asked for on the
 * next scroll.
 */
package com.evtador.app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtador.app.R;
import com.evtador.app.activity.DashboardActivity;
import com.evtador.app.adapter.AlphabetListAdapter;
import com.evtador.app.adapter.ArticalsAdapter;
import com.evtador.app.cmd.CmdFactory;
import com.evtador.app.interfaces.OnCustomItemClicListener;
import com.evtador.app.interfaces.OnLoadMoreListener;
import com.evtador.app.model.Abbreviationlist;
import com.evtador.app.model.ModelAlphabet;
import com.evtador.app.model.SharedPref;
import com.evtador.app.network.NetworkManager;
import com.evtador.app.network.NetworkResponse;
import com.evtador.app.tempModel.AbbreviationListTemp;
import com.evtador.app.utilities.Constants;
import com.evtador.app.utilities.Util;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the OkHttp Callback for its own requests, as the load-more listener, and as the click
 * listener handed to both the letter adapter and ArticalsAdapter.
 */
public class ArticalsFrag extends Fragment implements Callback, OnLoadMoreListener,OnCustomItemClicListener{
    Context mContext;
    private View view;
    ImageView imvNoNews,btn_search;
    private RecyclerView rvNewsList;
    private JSONObject loginUserToken;
    /**
     * Rows shown by ArticalsAdapter; while a page loads, the last element is null, so size() also
     * counts that placeholder.
     */
    private ArrayList<Abbreviationlist> abbreviationArrayList = new ArrayList<>();
    private EditText edt_search;
    private ArticalsAdapter adapter;
    /**
     * Total from the last reply's TotalItems; paging stops once the list size reaches it.
     */
    private int totalRecords;

    ModelAlphabet model;
    private AlphabetListAdapter alphabetListAdapter;
    private RecyclerView recycler_albhabetlist;
    private ArrayList<ModelAlphabet> alphabetList= new ArrayList<>();
    /**
     * Filters reused by load-more requests; every caller leaves at most one of them non-empty and
     * sets the other to "".
     */
    private String selectedAlphabet="",searchedString="";
    private Context context;
    boolean isLoadMore=false;
    /**
     * 0 means the next reply replaces the list, 1 means it is appended; it is read when the reply
     * is handled, so the most recent request decides.
     */
    int fromWhere =  0;
    /**
     * Page being requested; raised before a load-more request, stepped back by removeBottomLoader
     * when that page is given up.
     */
    private int pageNo = 1;
    private boolean loading = true; // True when another page may be requested.
    /**
     * Scratch values the scroll listener fills from mLayoutManager.
     */
    private int pastVisiblesItems, visibleItemCount, totalItemCount;
    private LinearLayoutManager mLayoutManager;

    ImageView ivQRCode;
    LinearLayout llCartView;
    ImageView ivBookmark, ivActivityPlus;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view is built once and kept in the field; when onCreateView runs again the kept view
        // is returned with its list and filters, and no new first request is sent.
        if (view == null)
        {
            view = inflater.inflate(R.layout.articals, container, false);
            initialize();
            setListener();
        }
        return view;
    }

    private void setListener()
    {
        rvNewsList.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                // No further pages once the list holds totalRecords rows; for example, 20 of 20
                // only logs.
                if(totalRecords > abbreviationArrayList.size())
                {
                    // Only downward scrolls can trigger paging.
                    if (dy > 0)
                    {
                        visibleItemCount = mLayoutManager.getChildCount();
                        totalItemCount = mLayoutManager.getItemCount();
                        pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                        if (loading)
                        {
                            // The end is reached when first visible position plus visible count
                            // covers every item: with 10 items, first visible 4 and 6 visible, 4 +
                            // 6 >= 10 fires.
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount)
                            {
                                // Cleared before onLoadMore, so later scroll events do not ask for
                                // the same page until a reply or removeBottomLoader sets it back.
                                loading = false;
                                onLoadMore();
                            }
                        }
                    }
                }
                else
                {
                    Log.e("maxlength", "*"+abbreviationArrayList.size());
                }
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initialize()
    {
        // context is taken before the null check; everything after it needs the host activity.
        context = getActivity();

        if(getActivity() == null){
            return;
        }
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // These views belong to the host activity, not this fragment's layout: the cart bar is
        // shown, and the QR, bookmark and plus icons are hidden.
        llCartView = getActivity().findViewById(R.id.cartViewlayout);
        llCartView.setVisibility(View.VISIBLE);

        ivQRCode = getActivity().findViewById(R.id.ivQRProfile);
        ivActivityPlus = getActivity().findViewById(R.id.activityPlus);
        ivQRCode.setVisibility(View.GONE);
        ivBookmark = getActivity().findViewById(R.id.ivBookmark);
        ivBookmark.setVisibility(View.GONE);
        ivActivityPlus.setVisibility(View.GONE);
        imvNoNews = view.findViewById(R.id.imvNoNews);
        rvNewsList = view.findViewById(R.id.rvNewsList);

        edt_search = view.findViewById(R.id.edt_search);
        btn_search = view.findViewById(R.id.btn_search);
        recycler_albhabetlist = view.findViewById(R.id.recycler_albhabetlist);
        recycler_albhabetlist.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Letters are built before the first request, which then loads page 1 with no letter and
        // no text filter.
        setAlphabetData();
        mLayoutManager = new LinearLayoutManager(getActivity());
        rvNewsList.setLayoutManager(mLayoutManager);
        getAbbreviationList();

        // Runs for each touch event the button receives and returns false, so the event is not
        // consumed; a typed search clears the letter selection and asks for page 1.
        btn_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                String hvac = edt_search.getText().toString().trim();
                selectedAlphabet="";
                searchedString=hvac;
                for(int i=0; i<alphabetList.size(); i++){
                    alphabetList.get(i).setSelected(false);
                }
                alphabetListAdapter.notifyDataSetChanged();
                getHavcListSearch(hvac, "");
                return false;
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
                // Reloads the first page when the box becomes empty, without the searched text
                // and with the selected letter, if any.
                if(edt_search.getText().toString().equals("")){
                    getAbbreviationList();
                }
            }
        });

        // Only the keyboard's search action is handled and consumed; other actions return false
        // and get default handling.
        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean status = false;
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    String hvac = edt_search.getText().toString().trim();
                    selectedAlphabet="";
                    searchedString=hvac;
                    for(int i =0; i<alphabetList.size(); i++){
                        alphabetList.get(i).setSelected(false);
                    }
                    alphabetListAdapter.notifyDataSetChanged();

                    getHavcListSearch(hvac, "");
                    status =  true;
                }
                return  status;
            }
        });
    }

    /**
     * Builds 26 models, A to Z in order, so a position from the letter adapter is also the index
     * into alphabetList; this fragment is passed as the adapter's click listener.
     */
    private void setAlphabetData() {
        alphabetList.clear();
        model = new ModelAlphabet();
        model.setName("A");
        alphabetList.add(model);
        model = new ModelAlphabet();
        model.setName("B");
        alphabetList.add(model);
        model = new ModelAlphabet();
        model.setName("C");
        alphabetList.add(model);
        model = new ModelAlphabet();
        model.setName("D");
        alphabetList.add(model);
        model = new ModelAlphabet();
        model.setName("E");
        alphabetList.add(model);
        model = new ModelAlphabet();
        model.setName("F");
        alphabetList.add(model);
        model = new ModelAlphabet();
        model.setName("G");
        alphabetList.add(model);
        model = new ModelAlphabet();
        model.setName("H");
        alphabetList.add(model);
        model = new ModelAlphabet();
        model.setName("I");
        alphabetList.add(model);
        model = new ModelAlphabet();
        model.setName("J");
        alphabetList.add(model);
        model = new ModelAlphabet();
        model.setName("K");
        alphabetList.add(model);
        model = new ModelAlphabet();
        model.setName("L");
        alphabetList.add(model);
        model = new ModelAlphabet();
        model.setName("M");
        alphabetList.add(model);
        model = new ModelAlphabet();
        model.setName("N");
        alphabetList.add(model);
        model = new ModelAlphabet();
        model.setName("O");
        alphabetList.add(model);
        model = new ModelAlphabet();
        model.setName("P");
        alphabetList.add(model);
        model = new ModelAlphabet();
        model.setName("Q");
        alphabetList.add(model);
        model = new ModelAlphabet();
        model.setName("R");
        alphabetList.add(model);
        model = new ModelAlphabet();
        model.setName("S");
        alphabetList.add(model);
        model = new ModelAlphabet();
        model.setName("T");
        alphabetList.add(model);
        model = new ModelAlphabet();
        model.setName("U");
        alphabetList.add(model);
        model = new ModelAlphabet();
        model.setName("V");
        alphabetList.add(model);
        model = new ModelAlphabet();
        model.setName("W");
        alphabetList.add(model);
        model = new ModelAlphabet();
        model.setName("X");
        alphabetList.add(model);
        model = new ModelAlphabet();
        model.setName("Y");
        alphabetList.add(model);
        model = new ModelAlphabet();
        model.setName("Z");
        alphabetList.add(model);

        alphabetListAdapter = new AlphabetListAdapter(context, this,alphabetList);
        recycler_albhabetlist.setAdapter(alphabetListAdapter);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Kept for onDetach; the cast below means the host must be a DashboardActivity, or a
        // ClassCastException is thrown.
        this.mContext = context;
        ((DashboardActivity)mContext).manageButtonsSelection();
    }

    @Override
    public void onDestroyView()
    {

        super.onDestroyView();
    }

    @Override
    public void onDetach()
    {
        // On detach this pops the back stack, only when Back or Home removes it, not at the
        // activity's destroy, and restores the home footer button as selected, using the context
        // stored in onAttach.
        if (isRemoving())
            getFragmentManager().popBackStack();
        ((DashboardActivity) mContext).manageButtonsSelection();
        ((DashboardActivity)mContext).imageHomeFooter.setImageResource(R.mipmap.homeclicked);
        ((DashboardActivity)mContext).tvHomeFoot.setTextColor(getResources().getColor(R.color.colorPrimary));
        super.onDetach();
    }

    /**
     * Requests the abbreviations list for the current page and filters.
     */
    private void getAbbreviationList()
    {
        if (Util.isDeviceOnline(getActivity()))
        {
            // fromWhere 0 makes the reply replace the list.
            fromWhere = 0;
            removeBottomLoader();
            // Set after removeBottomLoader, which runs at once when called on the UI thread and
            // may decrement pageNo; setting it first could leave 0.
            pageNo = 1;
            searchedString = "";
            Log.e("loadmore", searchedString+"**"+selectedAlphabet);
            // Refreshes loginUserToken from stored user data before it goes into the request body.
            getLoginUserToken();
            // Page size is 10; the letter filter is sent with the page number.
            JSONObject jsonObject = CmdFactory.Abbreviationlist(loginUserToken, pageNo, 10, searchedString, selectedAlphabet);
            NetworkManager.requestForAPI(getActivity(), this, Constants.VAL_POST, "https://services.api.example/RESTServices.svc/AbbreviationsList/json", jsonObject.toString(), true);
        }
        else
            Util.showDefaultAlert(getActivity(), getResources().getString(R.string.msg_internet), null);
    }


    private void getAbbreviationListLoadMore()
    {
        if (Util.isDeviceOnline(getActivity()))
        {
            // Same request as getAbbreviationList, but the response is appended and the final
            // flag is false.
            fromWhere = 1;
            Log.e("loadmore", searchedString+"**"+selectedAlphabet);
            getLoginUserToken();
            JSONObject jsonObject = CmdFactory.Abbreviationlist(loginUserToken, pageNo, 10, searchedString, selectedAlphabet);
            NetworkManager.requestForAPI(getActivity(), this, Constants.VAL_POST, "https://services.api.example/RESTServices.svc/AbbreviationsList/json", jsonObject.toString(), false);
        }
        else {
            Util.showDefaultAlert(getActivity(), getResources().getString(R.string.msg_internet), null);
            // Offline, the placeholder row added by onLoadMore is removed and pageNo is stepped
            // back, so the page is asked for again later.
            removeBottomLoader();
        }
    }

    /**
     * A search always restarts at page 1 and replaces the list; a page still loading is given up.
     * name carries the selected letter and search the typed text.
     */
    private void getHavcListSearch(String search, String name) {
        isLoadMore = false;
        if (Util.isDeviceOnline(getActivity()))
        {
            getLoginUserToken();
            fromWhere = 0;
            removeBottomLoader();
            pageNo = 1;

            // Page 1 is built with HAVCSEARCH; later pages go through getAbbreviationListLoadMore
            // using the searchedString and selectedAlphabet fields the caller set.
            JSONObject jsonObject = CmdFactory.HAVCSEARCH(loginUserToken, pageNo, 10, search, name);
            NetworkManager.requestForAPI(getActivity(), this, Constants.VAL_POST, "https://services.api.example/RESTServices.svc/AbbreviationsList/json", jsonObject.toString(), true);
        }
        else
            Util.showDefaultAlert(getActivity(), getResources().getString(R.string.msg_internet), null);
    }

    private void getLoginUserToken()
    {
        try
        {
            if(getActivity() == null){
                return;
            }
            // Reads the stored user JSON and takes its "logintokan" object; on a JSON error the
            // previous value is kept, which is null before any success.
            loginUserToken = new JSONObject(SharedPref.getUserModelJSON(getActivity())).getJSONObject("logintokan");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException
    {
        Log.e("response", "**" + response);
        // Dismissed for every reply, before the body is checked.
        Util.dismissProgressDialog();
        JSONObject jsonObject = Util.getObjectFromResponse(response);
        try
        {
            // The page this reply answers; a page no longer awaited, given up by a search, is
            // dropped.
            final int sentPage = NetworkManager.pageNoOf(call);
            // Code 1 is the only path that adds rows; any other code, a null body or a
            // JSONException shows the token-expired alert and removes the placeholder row.
            if(jsonObject != null && jsonObject.getInt(Constants.FLD_RESPONSE_CODE) == 1)
            {
                final String data = jsonObject.getString(Constants.FLD_RESPONSE_DATA);
                // An empty data string leaves the list as it is and gives up a page being loaded.
                if (data.length() > 0)
                {
                    // The decoded string is wrapped in a NetworkResponse, whose JSON form is
                    // parsed into AbbreviationListTemp below.
                    String decodedToken = Util.decodeToken(data);
                    Log.d("Test","Article: "+decodedToken);
                    final NetworkResponse resp = new NetworkResponse();
                    resp.respStr = decodedToken;
                    // If the fragment has detached while the request ran, the reply is ignored.
                    if(getActivity() == null){
                        return;
                    }
                        // onResponse may run off the UI thread, so every list and adapter change
                        // is posted to it.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // fromWhere is read when this runnable runs, not when the request
                                // was sent; a page given up by a later search is dropped here.
                                if (sentPage != pageNo) {
                                    return;
                                }
                                // Replace path: the list is cleared and refilled, and a new
                                // ArticalsAdapter is set on the RecyclerView.
                                if(fromWhere == 0){
                                    abbreviationArrayList.clear();
                                    AbbreviationListTemp abbreviationListTemp = Util.getJsonToClassObject(resp.getJsonObject().toString(), AbbreviationListTemp.class);
                                    abbreviationArrayList.addAll(abbreviationListTemp.AbbreviationsList);
                                    totalRecords = abbreviationListTemp.TotalItems;
                                    adapter = new ArticalsAdapter(getActivity(), abbreviationArrayList, rvNewsList,ArticalsFrag.this);
                                    rvNewsList.setAdapter(adapter);
                                }
                                else if(fromWhere == 1)//from where 1
                                {
                                    if (abbreviationArrayList.size()>0) {
                                        // Drops the last row, the null placeholder from
                                        // onLoadMore, before appending; for example, 10 rows plus
                                        // placeholder is 11, then 10, then 20 after a page of ten.
                                        abbreviationArrayList.remove(abbreviationArrayList.size() - 1);
                                        adapter.notifyItemRemoved(abbreviationArrayList.size());
                                    }

                                    AbbreviationListTemp abbreviationListTemp = Util.getJsonToClassObject(resp.getJsonObject().toString(), AbbreviationListTemp.class);
                                    abbreviationArrayList.addAll(abbreviationListTemp.AbbreviationsList);
                                    totalRecords = abbreviationListTemp.TotalItems;
                                    // Paging is re-armed here, after an appended page arrives,
                                    // or by removeBottomLoader when the page is given up.
                                    loading = true;
                                    if(adapter != null){
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        });
                }
                else
                    removeBottomLoader();
            }
            else
            {
                if(getActivity() == null){
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Util.showDefaultAlert(getActivity(), getResources().getString(R.string.msg_token_expire),null);
                        removeBottomLoader();
                    }
                });
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            if(getActivity() == null){
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Util.showDefaultAlert(getActivity(), getResources().getString(R.string.msg_token_expire),null);
                    removeBottomLoader();
                }
            });
        }
    }

    /**
     * Removes the last row only when it is the null loader row, then asks for that page again on
     * the next scroll.
     */
    private void removeBottomLoader() {
        // List and adapter change only on the UI thread; called there, the runnable runs at once,
        // otherwise it is queued.
        if(getActivity() == null){
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (abbreviationArrayList.size()>0) {
                    // A null last element is the placeholder from onLoadMore; a list without one
                    // is left alone and pageNo is untouched.
                    if(adapter!=null && abbreviationArrayList.get(abbreviationArrayList.size() - 1) == null) {
                        abbreviationArrayList.remove(abbreviationArrayList.size() - 1);
                        adapter.notifyItemRemoved(abbreviationArrayList.size());
                        adapter.setLoaded();
                        // Steps back the page raised by onLoadMore: pageNo 3 becomes 2, and the
                        // next scroll asks for 3 again, with loading re-armed so that scroll can
                        // fire.
                        pageNo--;
                        loading = true;
                    }
                }
            }
        });
    }

    @Override
    public void onFailure(Call call, IOException e)
    {
        if(getActivity() == null){
            return;
        }
        // Util.manageFailure reports the error before the placeholder row is removed.
        Util.manageFailure(getActivity(), e);
        removeBottomLoader();
    }

    /**
     * Creates the adapter on first use; later calls only announce the last row as inserted, and
     * nothing happens on an empty list.
     */
    private void setAdapter() {
        if(abbreviationArrayList !=null && abbreviationArrayList.size() > 0) {
                if (adapter == null) {
                    adapter = new ArticalsAdapter(getActivity(), abbreviationArrayList, rvNewsList, ArticalsFrag.this);
                    rvNewsList.setAdapter(adapter);
                } else {
                    adapter.notifyItemInserted(abbreviationArrayList.size() - 1);
                }
        }
    }

    @Override
    public void onLoadMore()
    {
        // The placeholder counts toward size, but the scroll listener's loading flag already
        // blocks a second call while it is shown.
        if(totalRecords > abbreviationArrayList.size()) {
            isLoadMore=true;
            if (adapter != null) {
                // The null row at the end is the loader placeholder; pageNo is raised before the
                // request, so the body carries the next page, for example 1 to 2.
                abbreviationArrayList.add(null);
                adapter.notifyItemInserted(abbreviationArrayList.size() - 1);
                ++pageNo;
                getAbbreviationListLoadMore();
            }
        }
    }

    @Override
    public void onItemClickListener(int position, int fromWhere)
    {
        // Only fromWhere 1 is acted on, and other values are ignored; position indexes
        // alphabetList as built by setAlphabetData.
        if(fromWhere == 1)
        {
            selectedAlphabet = alphabetList.get(position).getName();
            searchedString="";
            for(int i =0; i<alphabetList.size(); i++){
                alphabetList.get(i).setSelected(false);
            }
            // Exactly one letter ends up selected; the text filter is cleared and page 1 for that
            // letter is requested.
            alphabetList.get(position).setSelected(true);
            alphabetListAdapter.notifyDataSetChanged();
            getHavcListSearch("", alphabetList.get(position).getName());
        }
    }
}
