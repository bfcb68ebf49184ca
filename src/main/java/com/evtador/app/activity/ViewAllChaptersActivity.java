/*
 * Lists the signed-in user's chapters and opens the bookmarked-chapters screen when some are
 * checked. onCreate only sets the layout. onResume calls onBookClicked, which runs initialize, so
 * views are bound, the toolbar is set up and the chapters are requested each time the screen
 * returns to the foreground. getChapters sends the login token through Retrofit, decodes the reply
 * into ViewAllChapterListTemp and refills the shared list. It creates ChapterViewAllAdapter on the
 * first load and notifies it on later loads. The bookmark icon reads the adapter's checked items
 * to decide whether to navigate.
 */
package com.evtador.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.evtador.app.R;
import com.evtador.app.adapter.ChapterViewAllAdapter;
import com.evtador.app.interfaces.ApiInterface;
import com.evtador.app.interfaces.BookmarkListener;
import com.evtador.app.model.ChapterBookList;
import com.evtador.app.model.ResponseHandler;
import com.evtador.app.model.SharedPref;
import com.evtador.app.tempModel.ViewAllChapterListTemp;
import com.evtador.app.utilities.ApiClient;
import com.evtador.app.utilities.Constants;
import com.evtador.app.utilities.Util;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewAllChaptersActivity extends AppCompatActivity implements BookmarkListener {

    Toolbar toolbar;
    TextView activityTitle;
    ImageView ivMenuTop, ivAppLogo,ivBookmark, ivQRCode;
    LinearLayout llCartView;
    Context mContext;
    RecyclerView rvAllChapter;
    ImageView ivNoBook;
    TextView tvNoBook;
    Integer checkout;
    ChapterViewAllAdapter chapterViewAllAdapter;
    /**
     * The adapter is built on this list, which is cleared and refilled in place and never
     * replaced. That is why notifyDataSetChanged on an existing adapter picks up new data.
     */
    ArrayList<ChapterBookList> chapterBookListArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all_chapters);
        // No views are bound here. They are bound by onResume, which always follows onCreate.
        mContext = this;
    }

    @Override
    public void onBookClicked() {
        // This BookmarkListener callback repeats the whole setup, including a fresh chapter
        // request to the server.
        initialize();
    }

    private void initialize() {
        toolbar = findViewById(R.id.toolbar);
        activityTitle = findViewById(R.id.activityTitle);
        ivMenuTop = findViewById(R.id.imageMenuTop);
        ivAppLogo = findViewById(R.id.imageLogoTop);
        llCartView = findViewById(R.id.cartViewlayout);
        ivBookmark = findViewById(R.id.ivBookmark);
        ivQRCode = findViewById(R.id.ivQRProfile);

        // Of the header icons, only the bookmark icon stays visible on this screen.
        ivQRCode.setVisibility(View.GONE);
        ivBookmark.setVisibility(View.VISIBLE);
        ivMenuTop.setVisibility(View.GONE);
        ivAppLogo.setVisibility(View.GONE);
        llCartView.setVisibility(View.GONE);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        activityTitle.setText(getResources().getString(R.string.view_all_chapters));

        rvAllChapter = findViewById(R.id.rvAllChapters);
        ivNoBook = findViewById(R.id.ivNoChapter);
        tvNoBook = findViewById(R.id.tvNoChapter);

        // The request is asynchronous. The click listener below is attached before any reply
        // arrives, which is why it checks for a null adapter.
        getChapters();
        ivBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the adapter exists only after the chapter list has loaded
                if (chapterViewAllAdapter == null) {
                    Util.toast(ViewAllChaptersActivity.this, "No Bookmarked Chapters available");
                    return;
                }
                // Only the number of checked items is used. The items themselves are not passed to
                // the next screen.
                ArrayList<ChapterBookList> selectedChapters = chapterViewAllAdapter.getCheckedItems();
                Log.d("Test", "Selected Items: " + selectedChapters.size());
                if (selectedChapters.size() > 0){
                    Util.startActivity(ViewAllChaptersActivity.this, BookmarkedChaptersActivity.class);
                }else {
                    Util.toast(ViewAllChaptersActivity.this, "No Bookmarked Chapters available");
                }
            }
        });
    }

    private void getChapters(){
        // When the device is offline, nothing is sent and no progress dialog is shown.
        if (Util.isDeviceOnline(this, true)) {
            JsonObject jsonObject = new JsonObject();
            JsonObject reqObj  = new JsonObject();
            // The body has the shape {"request": {FLD_LOGIN_TOKAN: token}}.
            reqObj.addProperty(Constants.FLD_LOGIN_TOKAN, SharedPref.getLoginUserToken());
            jsonObject.add("request", reqObj);
            Call<ResponseHandler> call = ApiClient.getApiClient().create(ApiInterface.class).getChapterBookmarked(jsonObject);
            // The dialog is shown before enqueue and dismissed in both callbacks.
            Util.progressDialog(mContext, "Please Wait...");
            call.enqueue(new Callback<ResponseHandler>() {
                @Override
                public void onResponse(@NonNull Call<ResponseHandler> call, @NonNull Response<ResponseHandler> response) {
                    Util.dismissProgressDialog();
                    // A non-2xx reply only closes the dialog; nothing is shown to the user.
                    if (response.isSuccessful()) {
                        // The code is a string compared to "1" ignoring case. Any other code
                        // toasts the server's message.
                        if (response.body().getResponseCode().equalsIgnoreCase("1")){
                            String viewAllChaps = Util.decodeToken(response.body().getResponseData());
                            Log.d("Test", "viewAllChaps: " + viewAllChaps);
                            // An empty decoded string leaves the list and the views as they were.
                            if (viewAllChaps.length() > 0) {
                                ViewAllChapterListTemp chapterBookmarked = Util.getJsonToClassObject(viewAllChaps, ViewAllChapterListTemp.class);
                                // The list is cleared before addAll because setup runs on every
                                // resume. Three chapters loaded twice stay three rows, not six.
                                if (chapterBookListArrayList.size() > 0){
                                    chapterBookListArrayList.clear();
                                }
                                ArrayList<ChapterBookList> chapterBookLists = chapterBookmarked.getChapterBookmarResp().getChapters();
                                chapterBookListArrayList.addAll(chapterBookLists);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                rvAllChapter.setLayoutManager(layoutManager);
                                rvAllChapter.setHasFixedSize(true);
                                rvAllChapter.setNestedScrollingEnabled(false);
                                // A reply with no chapters switches to the no-chapter image and
                                // text.
                                if (chapterBookListArrayList != null && chapterBookListArrayList.size() > 0) {
                                    tvNoBook.setVisibility(View.GONE);
                                    ivNoBook.setVisibility(View.GONE);
                                    rvAllChapter.setVisibility(View.VISIBLE);
                                    // The first load creates the adapter. Later loads reuse it
                                    // because it already holds this same list.
                                    if (chapterViewAllAdapter == null) {
                                        chapterViewAllAdapter = new ChapterViewAllAdapter(mContext, chapterBookListArrayList);
                                        rvAllChapter.setAdapter(chapterViewAllAdapter);
                                    } else {
                                        chapterViewAllAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    rvAllChapter.setVisibility(View.GONE);
                                    ivNoBook.setVisibility(View.VISIBLE);
                                    tvNoBook.setVisibility(View.VISIBLE);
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
                    // Failures are only logged, and the screen keeps whatever it last showed.
                    Log.e("Error", "" + t.getLocalizedMessage());
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes directly, without setting a result.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because setup lives here, returning from another screen rebinds the views and refetches
        // the chapters.
        onBookClicked();
    }
}
