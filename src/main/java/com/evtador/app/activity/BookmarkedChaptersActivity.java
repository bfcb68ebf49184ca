/*
 * Lists the chapters the signed-in user has bookmarked. onCreate routes through onBookClicked, the
 * BookmarkListener callback, which runs initialize. initialize binds the views, sets up the
 * toolbar and ends with getBookedChapters, so every callback redoes the binding and reloads from
 * the server. The reply is decoded, parsed and filtered to chapters flagged as bookmarked, which
 * are copied into a list field kept for the life of the activity. The adapter is built once around
 * that list and afterwards only notified, so the list must be updated in place rather than
 * replaced.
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
import com.evtador.app.adapter.BookedChapterAdapter;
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

public class BookmarkedChaptersActivity extends AppCompatActivity implements BookmarkListener {

    Context mContext;
    RecyclerView rvAllChapter;
    /**
     * Created on the first non-empty load and reused afterwards; it wraps chapterBookListArrayList
     * itself.
     */
    BookedChapterAdapter bookedChapterAdapter;
    /**
     * Shared with the adapter, so it is cleared and refilled in place; assigning a new list would
     * leave the adapter showing the old one.
     */
    ArrayList<ChapterBookList> chapterBookListArrayList = new ArrayList<>();
    ImageView ivNoBook, ivMenuTop, ivAppLogo, ivBookmark, ivQRCode;
    TextView tvNoBook, activityTitle;
    Toolbar toolbar;
    LinearLayout llCartView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all_chapters);
        mContext = this;
        // First display goes through the same listener method as later callbacks, so both take one
        // path.
        onBookClicked();
    }

    @Override
    public void onBookClicked() {
        // Each call rebinds the views, resets the toolbar and issues a new server request.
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
        // The layout is shared with the full chapter list; here the bookmark and QR icons are
        // hidden along with the menu icon, logo and cart.
        ivQRCode.setVisibility(View.GONE);
        ivBookmark.setVisibility(View.GONE);

        ivMenuTop.setVisibility(View.GONE);
        ivAppLogo.setVisibility(View.GONE);
        llCartView.setVisibility(View.GONE);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        activityTitle.setText(getResources().getString(R.string.bookmark_chapter));
        rvAllChapter = findViewById(R.id.rvAllChapters);
        ivNoBook = findViewById(R.id.ivNoChapter);
        tvNoBook = findViewById(R.id.tvNoChapter);
        // The fetch comes last, after every view it later updates has been bound.
        getBookedChapters();
    }

    private void getBookedChapters() {
        if (Util.isDeviceOnline(this, true)) {
            JsonObject request = new JsonObject();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty(Constants.FLD_LOGIN_TOKAN, SharedPref.getLoginUserToken());

            // This endpoint takes the token wrapped under the key "request".
            request.add("request", jsonObject);

            Call<ResponseHandler> chapterBooked = ApiClient.getApiClient()
                    .create(ApiInterface.class)
                    .getChapterBookmarked(request);
            // The dialog is dismissed in both onResponse and onFailure.
            Util.progressDialog(mContext, "Please Wait...");
            chapterBooked.enqueue(new Callback<ResponseHandler>() {
                @Override
                public void onResponse(@NonNull Call<ResponseHandler> call, @NonNull Response<ResponseHandler> response) {
                    Util.dismissProgressDialog();
                    if (response.isSuccessful()) {
                        // Only response code "1" (case-insensitive) is handled as success; other
                        // codes show the server message as a toast.
                        if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                            String viewAllChaps = Util.decodeToken(response.body().getResponseData());
                            Log.d("Test", "viewAllChaps: " + viewAllChaps);
                            if (viewAllChaps.length() > 0) {
                                ViewAllChapterListTemp viewAllChapterListTemp = Util.getJsonToClassObject(viewAllChaps, ViewAllChapterListTemp.class);

                                // Clearing before refilling makes a reload replace the earlier
                                // results instead of appending to them.
                                if (chapterBookListArrayList.size() > 0) {
                                    chapterBookListArrayList.clear();
                                }

                                ArrayList<ChapterBookList> chapList = viewAllChapterListTemp.getChapterBookmarResp().getChapters();

                                // Keeps only chapters whose getIsBookmarked is true; for example,
                                // if the reply holds 5 chapters and 2 are bookmarked, the list
                                // ends with those 2.
                                for (int i = 0; i < chapList.size(); i++) {

                                    if (chapList.get(i).getIsBookmarked()) {
                                        chapterBookListArrayList.add(chapList.get(i));

                                    }

                                }

                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                rvAllChapter.setLayoutManager(linearLayoutManager);
                                rvAllChapter.setHasFixedSize(true);
                                rvAllChapter.setNestedScrollingEnabled(false);

                                // A non-empty filtered list shows the recycler; if no chapter is
                                // bookmarked, the no-bookmark image and text are shown instead.
                                if (chapterBookListArrayList != null && chapterBookListArrayList.size() > 0) {
                                    tvNoBook.setVisibility(View.GONE);
                                    ivNoBook.setVisibility(View.GONE);
                                    rvAllChapter.setVisibility(View.VISIBLE);
                                    // On later loads notifyDataSetChanged is enough because the
                                    // adapter already holds the refilled list.
                                    if (bookedChapterAdapter == null) {
                                        bookedChapterAdapter = new BookedChapterAdapter(mContext, chapterBookListArrayList);
                                        rvAllChapter.setAdapter(bookedChapterAdapter);
                                    } else {
                                        bookedChapterAdapter.notifyDataSetChanged();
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
                    // On failure the error is only logged and the current list stays on screen.
                    Util.dismissProgressDialog();
                    Log.e("Error", "" + t.getLocalizedMessage());
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen and returns to the previous one.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
