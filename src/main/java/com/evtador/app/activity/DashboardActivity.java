/*
 * Builds the member's home screen: a toolbar with a cart count, a column of text entries that each
 * open a list fragment or another activity, horizontal shop-category and video lists, and a
 * Home/Shop footer. List fragments replace one another in frameContainer and go on the back stack.
 * A back-stack listener shows the entries only while that stack is empty, so Home in the footer,
 * which pops everything, brings them back. The cart count is fetched in onResume, and the shop and
 * video lists once in initialize, each by a Retrofit call carrying the login token from
 * SharedPref. A reply counts only with HTTP success and response code "1", and its data goes
 * through Util.decodeToken before Gson parses it.
 */
package com.evtador.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtador.app.R;
import com.evtador.app.adapter.HomeShopRecyclerAdapter;
import com.evtador.app.adapter.HomeVideoRecyclerAdapter;
import com.evtador.app.fragment.ArticalsFrag;
import com.evtador.app.fragment.EventsListFrag;
import com.evtador.app.fragment.FeedBackFragment;
import com.evtador.app.fragment.OrganizerEventsListFrag;
import com.evtador.app.fragment.ProductListFrag;
import com.evtador.app.fragment.TechnicalArticalsFrag;
import com.evtador.app.fragment.TechnicalBlogFrag;
import com.evtador.app.fragment.TechnicalVideoFrag;
import com.evtador.app.interfaces.ApiInterface;
import com.evtador.app.model.ResponseHandler;
import com.evtador.app.model.SharedPref;
import com.evtador.app.model.TechnicalVideosList;
import com.evtador.app.model.UserPersonalDetails;
import com.evtador.app.tempModel.HomeShopListTemp;
import com.evtador.app.tempModel.ProductListTemp;
import com.evtador.app.utilities.ApiClient;
import com.evtador.app.utilities.Constants;
import com.evtador.app.utilities.Util;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Date;
import java.text.SimpleDateFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in member's home: a toolbar the fragments look up, one entry a screen, and a footer
 * with Home and Shop. The list fragments open over the home in frameContainer.
 */
public class DashboardActivity extends AppCompatActivity {

    Context mContext;
    Toolbar toolbar;
    TextView activityTitle;
    LinearLayout llHomeEntries, llHomeFooter, llShopFooter, llCartView;
    public ImageView imageHomeFooter, imageShopFooter;
    public TextView tvHomeFoot, tvShopFoot, tvCartCount;
    RecyclerView rvHomeShop, rvHomeVideos;
    /**
     * This very list object is handed to the video adapter in initialize; getHomeVideos refills it
     * in place and notifies, and that is how the adapter sees new videos.
     */
    private ArrayList<TechnicalVideosList> homeVideoArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        mContext = this;
        initialize();
    }

    private void initialize() {
        toolbar = findViewById(R.id.toolbar);
        activityTitle = findViewById(R.id.activityTitle);
        // setSupportActionBar has to run before getSupportActionBar, which then returns the
        // toolbar's action bar. Its own title is hidden, so activityTitle is the only title shown.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        activityTitle.setText(getString(R.string.app_name));

        llHomeEntries = findViewById(R.id.llHomeEntries);
        llHomeFooter = findViewById(R.id.llHomeFooter);
        llShopFooter = findViewById(R.id.llShopFooter);
        imageHomeFooter = findViewById(R.id.imageHomeFooter);
        imageShopFooter = findViewById(R.id.imageShopFooter);
        tvHomeFoot = findViewById(R.id.tvHomeFoot);
        tvShopFoot = findViewById(R.id.tvShopFoot);

        llCartView = findViewById(R.id.cartViewlayout);
        tvCartCount = findViewById(R.id.tvCartCount);
        // The cart bar opens MyCartActivity only when Util.isDeviceOnline reports the device
        // online.
        llCartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isDeviceOnline(mContext, true)) {
                    startActivity(new Intent(mContext, MyCartActivity.class));
                }
            }
        });

        llHomeFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops every back-stack entry, the first included. The listener then sees a count
                // of zero and shows the home entries again; with an empty stack nothing is popped.
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });
        llShopFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shop tab takes the place of whatever list is open, as the home entries do.
                getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                // popBackStackImmediate has already run the pops, so this transaction is the only
                // entry left, and Back from the shop list returns straight to the home.
                openFragment(new ProductListFrag());
            }
        });
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Runs after each push or pop. Any open list fragment hides the entries, and a
                // count of zero shows them again; the shop and video lists are not touched.
                llHomeEntries.setVisibility(getSupportFragmentManager().getBackStackEntryCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });

        // The home's entries, one a screen that nothing else opens.
        addEntry("Events", opens(EventsListFrag.class));
        addEntry("Organizer events", opens(OrganizerEventsListFrag.class));
        addEntry("Abbreviations", opens(ArticalsFrag.class));
        addEntry("Technical articles", opens(TechnicalArticalsFrag.class));
        addEntry("Blogs", opens(TechnicalBlogFrag.class));
        addEntry("Videos", opens(TechnicalVideoFrag.class));
        addEntry("Feedback", opens(FeedBackFragment.class));
        // Edit profile, Chapters, My orders and Technical group name activities, so opens starts
        // them with an Intent instead of adding a fragment.
        addEntry("Edit profile", opens(EditProfileActivity.class));
        addEntry("Renew membership", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "today" and "expire" are compared as strings, so both take NextRenewalDate's format.
                UserPersonalDetails user = Util.getJsonToClassObject(SharedPref.getUserModelJSON(mContext), UserPersonalDetails.class);
                Intent intent = new Intent(mContext, MembershipPlanActivity.class);
                intent.putExtra("isHome", 1);
                // Locale.ENGLISH keeps the digits ASCII whatever the device locale. The pattern
                // pads month and day to two digits, so string order matches date order.
                intent.putExtra("today", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()));
                // NextRenewalDate comes from the user JSON that LoginActivity stored with
                // SharedPref.setUserModelJSON at sign-in.
                intent.putExtra("expire", user.NextRenewalDate);
                startActivity(intent);
            }
        });
        addEntry("Chapters", opens(ViewAllChaptersActivity.class));
        addEntry("My orders", opens(MyOrderActivity.class));
        addEntry("Technical group", opens(TechnicalGroupDetailAct.class));

        rvHomeShop = findViewById(R.id.rvHomeShop);
        // getHomeShop sets the layout manager and adapter itself, and only after a successful
        // reply, so until then the shop list has no adapter.
        getHomeShop();

        rvHomeVideos = findViewById(R.id.rvHomeVideos);
        rvHomeVideos.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // The adapter is attached now over the still empty shared list; getHomeVideos fills that
        // list later.
        rvHomeVideos.setAdapter(new HomeVideoRecyclerAdapter(mContext, homeVideoArrayList));
        getHomeVideos();
    }

    /** The cart bar's count is fetched again each time the dashboard comes back to the front. */
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the count is fetched on first show as well
        // as on each return, for example from MyCartActivity.
        getCartItems();
    }

    /** Shows the cart's item count in the toolbar's cart bar, hidden while the cart is empty. */
    private void getCartItems() {
        if (!Util.isDeviceOnline(mContext, false))
            return;
        JsonObject requestData = new JsonObject();
        JsonObject data = new JsonObject();
        data.addProperty(Constants.FLD_LOGIN_TOKAN, SharedPref.getLoginUserToken());
        // The body is {"cartmasterentityrequest": {login-token field: token}}.
        requestData.add("cartmasterentityrequest", data);
        ApiClient.getApiClient().create(ApiInterface.class).getCartItems(requestData).enqueue(new Callback<ResponseHandler>() {
            @Override
            public void onResponse(Call<ResponseHandler> call, Response<ResponseHandler> response) {
                if (response.isSuccessful() && response.body().getResponseCode().equalsIgnoreCase("1")) {
                    ProductListTemp cart = Util.getJsonToClassObject(Util.decodeToken(response.body().getResponseData()), ProductListTemp.class);
                    // A total of 0 hides the count badge and any other total shows it; for 3 items
                    // the badge reads "3". The text is set in both cases.
                    tvCartCount.setVisibility(cart.getTotalItems() == 0 ? View.GONE : View.VISIBLE);
                    tvCartCount.setText(String.valueOf(cart.getTotalItems()));
                }
            }

            @Override
            public void onFailure(Call<ResponseHandler> call, Throwable t) {
                // A network failure only logs, and the badge keeps whatever state it last had.
                Log.e("Error", "" + t.getLocalizedMessage());
            }
        });
    }

    /** Lists the shop categories on the home; a tap opens that category's products. */
    private void getHomeShop() {
        // When offline nothing is requested and the shop list stays without an adapter.
        if (Util.isDeviceOnline(this, false)) {
            JsonObject mainObj = new JsonObject();
            JsonObject loginObj = new JsonObject();
            loginObj.addProperty(Constants.FLD_LOGIN_TOKAN, SharedPref.getLoginUserToken());
            mainObj.add("categorymasterentityrequest", loginObj);
            Call<ResponseHandler> call = ApiClient.getApiClient().create(ApiInterface.class).getHomeShop(mainObj);
            call.enqueue(new Callback<ResponseHandler>() {
                @Override
                public void onResponse(Call<ResponseHandler> call, Response<ResponseHandler> response) {
                    // Other response codes and HTTP errors are dropped without a message.
                    if (response.isSuccessful() && response.body().getResponseCode().equalsIgnoreCase("1")) {
                        String data = Util.decodeToken(response.body().getResponseData());
                        HomeShopListTemp homeShopData = Util.getJsonToClassObject(data, HomeShopListTemp.class);
                        rvHomeShop.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                        rvHomeShop.setAdapter(new HomeShopRecyclerAdapter(mContext, homeShopData.getCategorymasterentity()));
                    }
                }

                @Override
                public void onFailure(Call<ResponseHandler> call, Throwable t) {
                    Log.e("Error", "" + t.getLocalizedMessage());
                }
            });
        }
    }

    /** The home's video list: the first page of the technical videos. */
    private void getHomeVideos() {
        if (!Util.isDeviceOnline(mContext, false))
            return;
        JsonObject mainObj = new JsonObject();
        mainObj.addProperty(Constants.FLD_LOGIN_TOKAN, SharedPref.getLoginUserToken());
        mainObj.addProperty(Constants.FLD_PAGE_NO, 1);
        // Asks for page 1 at 10 records a page; no later page is requested from here.
        mainObj.addProperty(Constants.FLD_RECORD_PER_PAGE, 10);
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        apiInterface.getHomeVideos(mainObj).enqueue(new Callback<ResponseHandler>() {
            @Override
            public void onResponse(Call<ResponseHandler> call, Response<ResponseHandler> response) {
                if (response.isSuccessful() && response.body().getResponseCode().equalsIgnoreCase("1")) {
                    String data = Util.decodeToken(response.body().getResponseData());
                    // The decoded data is a JSON object whose "TechnicalVideosList" member holds
                    // the array. The TypeToken keeps the generic list type for Gson.
                    ArrayList<TechnicalVideosList> videos = new Gson().fromJson(new JsonParser().parse(data).getAsJsonObject().get("TechnicalVideosList"),
                            new TypeToken<ArrayList<TechnicalVideosList>>() {
                            }.getType());
                    // Clearing and then adding replaces the contents of the shared list in place,
                    // so the adapter created in initialize stays valid and only needs
                    // notifyDataSetChanged.
                    homeVideoArrayList.clear();
                    homeVideoArrayList.addAll(videos);
                    rvHomeVideos.getAdapter().notifyDataSetChanged();
                } else if (response.isSuccessful()) {
                    // A reply with HTTP success but another code logs the server's message; an
                    // HTTP error logs nothing.
                    Log.e("homeVideos", response.body().getResponseMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseHandler> call, Throwable t) {
                Log.e("homeVideos", "" + t.getLocalizedMessage());
            }
        });
    }

    /** Adds one plain entry to the home, which runs the given action on a tap. */
    private void addEntry(String title, View.OnClickListener action) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params. The root of simple_list_item_1 is a TextView, hence the cast.
        TextView entry = (TextView) getLayoutInflater().inflate(android.R.layout.simple_list_item_1, llHomeEntries, false);
        entry.setText(title);
        entry.setOnClickListener(action);
        // addView appends, so the entries show in the order of the addEntry calls.
        llHomeEntries.addView(entry);
    }

    /** Opens the screen on a tap: an activity, or a new instance of a list fragment each time. */
    private View.OnClickListener opens(final Class<?> screen) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isAssignableFrom tests against the support Fragment class; any other class is
                // started as an activity by Intent.
                if (Fragment.class.isAssignableFrom(screen)) {
                    // Fragment.instantiate builds the fragment through its public no-argument
                    // constructor on every tap, so nothing from a previous visit carries over.
                    openFragment(Fragment.instantiate(mContext, screen.getName()));
                } else {
                    startActivity(new Intent(mContext, screen));
                }
            }
        };
    }

    /** Shows a list fragment over the home; Home in the footer or Back returns. */
    public void openFragment(Fragment fragment) {
        // replace removes whatever fragment sits in frameContainer. addToBackStack(null) records
        // the change, so Back or Home's pop undoes it, and the listener hides the home entries
        // while a fragment is shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, fragment).addToBackStack(null).commit();
    }

    /** Sets both footer buttons back to unselected; the fragment that opens marks its own. */
    public void manageButtonsSelection() {
        imageHomeFooter.setImageResource(R.mipmap.home);
        imageShopFooter.setImageResource(R.mipmap.shop);
        tvHomeFoot.setTextColor(getResources().getColor(R.color.grey));
        tvShopFoot.setTextColor(getResources().getColor(R.color.grey));
    }
}
