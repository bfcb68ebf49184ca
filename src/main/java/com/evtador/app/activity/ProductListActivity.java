/*
 * Shows one category's products in a two-column grid, filtered by a sub-category chosen from a
 * dropdown, and shows the cart item count on a badge. At creation the views are bound, the cart
 * count is fetched, and the intent extras supply the title, category id and sub-category list.
 * Filling the dropdown loads the first sub-category automatically. Each later pick clears
 * productDetailsArrayList, drops mAdapter and reloads. getProducts fetches the whole category,
 * keeps the items whose sub-category id matches, and either fills the grid from that shared list
 * or shows the empty-state views.
 */
package com.evtador.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.evtador.app.R;
import com.evtador.app.adapter.HomeSubCategoryAdapter;
import com.evtador.app.adapter.ProductListRecyclerAdapter;
import com.evtador.app.interfaces.ApiInterface;
import com.evtador.app.model.HomeShopSubCategory;
import com.evtador.app.model.ProductDetails;
import com.evtador.app.model.ResponseHandler;
import com.evtador.app.model.SharedPref;
import com.evtador.app.tempModel.ProductListTemp;
import com.evtador.app.utilities.ApiClient;
import com.evtador.app.utilities.Constants;
import com.evtador.app.utilities.Util;
import com.weiwangcn.betterspinner.library.BetterSpinner;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductListActivity extends AppCompatActivity {
    /**
     * Set in onCreate before initialize runs; the network callbacks use it for progress dialogs
     * and toasts.
     */
    Context mContext;
    HomeSubCategoryAdapter subCategoryAdapter;
    Toolbar toolbar;
    TextView activityTitle, tvCartCount,tvNoProduct;
    ImageView ivBadge, ivMenuTop, ivAppLogo,ivNoproduct;
    LinearLayout llCartView;
    BetterSpinner spSelectSubCategory;
    RecyclerView rvProductList;
    Bundle bundle;
    String title, subCategoryId;
    String categoryId ;
    ProductListRecyclerAdapter mAdapter;
    /**
     * Replaced by the "subCat" extra in initialize; it stays an empty list when no extras are
     * passed.
     */
    ArrayList<HomeShopSubCategory> subCategoryArrayList = new ArrayList<>();
    /**
     * Holds only the products of the current sub-category; the grid adapter is built on this list,
     * so each reply refills the same list object instead of replacing it.
     */
    ArrayList<ProductDetails> productDetailsArrayList = new ArrayList<>();
    /**
     * Sent as the page number of every product request; it starts at 1 and nothing here changes
     * it, so each load asks for the first page of up to 100 records.
     */
    int pageNumber = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);

        mContext = this;
        initialize();
    }

    private void initialize() {
        bundle = getIntent().getExtras();
        toolbar = findViewById(R.id.toolbar);
        activityTitle = findViewById(R.id.activityTitle);
        ivMenuTop = findViewById(R.id.imageMenuTop);
        ivAppLogo = findViewById(R.id.imageLogoTop);
        llCartView = findViewById(R.id.cartViewlayout);
        tvCartCount = findViewById(R.id.tvCartCount);
        ivBadge = findViewById(R.id.ivBadge);

        // The toolbar here shows only the up arrow, the title and the cart view.
        ivMenuTop.setVisibility(View.GONE);
        ivAppLogo.setVisibility(View.GONE);
        llCartView.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        spSelectSubCategory = findViewById(R.id.spSelectSubCategory);
        spSelectSubCategory.setClickable(true);
        ivNoproduct = findViewById(R.id.ivNoProduct);
        tvNoProduct = findViewById(R.id.tvNoProduct);
        rvProductList = findViewById(R.id.rvProductList);

        // Runs before the extras are read, so the badge request is sent even when no category
        // arrives.
        getCartItems();

        // Without extras no category id or sub-category list is set, so the dropdown stays empty
        // and no products load.
        if (bundle != null) {
            title = bundle.getString("title");
            activityTitle.setText(title);
            // Sub-category picks use this screen's own category.
            categoryId = bundle.getString("id");
            // A missing "subCat" key yields null, which setSubCategoryAdapter skips.
            subCategoryArrayList = (ArrayList<HomeShopSubCategory>) bundle.getSerializable("subCat");
            setSubCategoryAdapter(subCategoryArrayList);
        }

        spSelectSubCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                HomeShopSubCategory model = (HomeShopSubCategory) adapterView.getItemAtPosition(position);
                subCategoryId = model.getSubCatId();
                // The dropdown shows the current choice through its hint, so the text is cleared
                // and the hint is set to the sub-category name.
                spSelectSubCategory.setText("");
                spSelectSubCategory.setClickable(true);
                spSelectSubCategory.setHint("" + model.getSubCategory());
                // Clearing the list and nulling the adapter empties the grid at once and makes the
                // next reply build a fresh adapter instead of notifying the old one.
                if (productDetailsArrayList.size()>0)
                    productDetailsArrayList.clear();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                    mAdapter = null;
                }
                getProducts(categoryId, subCategoryId);
            }
        });

        llCartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart screen opens only when Util.isDeviceOnline reports a connection.
                if (Util.isDeviceOnline(ProductListActivity.this,true)){
                    Intent intent=new Intent(getApplicationContext(),MyCartActivity.class);
                    startActivity(intent);
                }
            }
        });


        // No reply can be handled while this method is still running on the main thread, so the
        // first products reply finds mAdapter null and creates the grid adapter.
        mAdapter= null;
    }

    /**
     * A null list leaves the dropdown without an adapter; an empty list sets the adapter but loads
     * nothing.
     */
    private void setSubCategoryAdapter(ArrayList<HomeShopSubCategory> subCatList) {
        if (subCatList != null) {
            subCategoryAdapter = new HomeSubCategoryAdapter(this, R.layout.chapter_row, subCatList);
            spSelectSubCategory.setAdapter(subCategoryAdapter);
            if (subCatList.size() > 0) {
                // The first entry is chosen by default: for a list whose first item has id "5",
                // subCategoryId becomes "5", its name becomes the hint, and products for "5" are
                // requested.
                subCategoryId = subCatList.get(0).getSubCatId();
                spSelectSubCategory.setHint("");
                spSelectSubCategory.setText("");
                spSelectSubCategory.setHint("" + subCatList.get(0).getSubCategory());
                getProducts(categoryId,subCategoryId);
            }
        }
    }

    /*
    Loads the products of the given category and keeps only those
    of the given sub category
    * */

    private void getProducts(String categoryId, final String subCatID) {

        // When offline nothing is sent, so no progress dialog appears and the list is not
        // refilled.
        if (Util.isDeviceOnline(this, true)) {
            JsonObject productRequest = new JsonObject();
            JsonObject productMasterRequest = new JsonObject();
            // Built as {"productmasterrequest": {page number, 100 records per page, "CategoryId",
            // login token}}; the sub-category is not sent, so filtering happens on the reply.
            productMasterRequest.addProperty(Constants.FLD_PAGE_NO, pageNumber);
            productMasterRequest.addProperty(Constants.FLD_RECORD_PER_PAGE,100);
            productMasterRequest.addProperty("CategoryId", categoryId);
            productMasterRequest.addProperty(Constants.FLD_LOGIN_TOKAN, SharedPref.getLoginUserToken());
            productRequest.add("productmasterrequest", productMasterRequest);
            Call<ResponseHandler> call = ApiClient.getApiClient().create(ApiInterface.class).getProductList(productRequest);
           // The dialog is shown once the call is built and is dismissed first thing in both
           // onResponse and onFailure.
           Util.progressDialog(mContext,"Please Wait...");
            call.enqueue(new Callback<ResponseHandler>() {
                @Override
                public void onResponse(Call<ResponseHandler> call, Response<ResponseHandler> response) {
                    Util.dismissProgressDialog();
                    // Unsuccessful HTTP responses are ignored with no message, while a response
                    // code other than "1" shows the server's message as a toast.
                    if (response.isSuccessful()) {
                        if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                            // The response data is passed through Util.decodeToken to get JSON
                            // text; an empty result leaves the screen as it was.
                            String proList = Util.decodeToken(response.body().getResponseData());
                            Log.d("Test", "proList: " + proList);
                            if (proList.length() > 0) {
                                ProductListTemp responseData = Util.getJsonToClassObject(proList, ProductListTemp.class);

                                // When an earlier pick's reply has filled the list already, its
                                // products are dropped, so two picks never mix in the grid.
                                if (mAdapter != null&& productDetailsArrayList.size()>0) {
                                    productDetailsArrayList.clear();
                                }
                                ArrayList<ProductDetails> productListItems = responseData.getProductByMemberMasterEntity();
                                // Ids are compared ignoring case: with subCatID "12" and items
                                // whose ids are "12", "15" and "12", two items are kept.
                                for (int i = 0; i < productListItems.size(); i++) {
                                    if (subCatID.equalsIgnoreCase(productListItems.get(i).getSubCategoryId())){
                                        productDetailsArrayList.add(productListItems.get(i));
                                    }
                                }
                                Log.d("TEST","productListItems....Size()------->"+productDetailsArrayList.size());
                                // A new two-column layout manager is set on every reply, even when
                                // the adapter is reused.
                                GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
                                rvProductList.setLayoutManager(mLayoutManager);
                                rvProductList.setHasFixedSize(true);
                                rvProductList.setNestedScrollingEnabled(false);

                                if (productDetailsArrayList != null && productDetailsArrayList.size() > 0) {
                                    tvNoProduct.setVisibility(View.GONE);
                                    ivNoproduct.setVisibility(View.GONE);
                                    rvProductList.setVisibility(View.VISIBLE);
                                    // The first non-empty reply creates the adapter; later ones
                                    // reuse it and only notify, since the list field is never
                                    // reassigned.
                                    if (mAdapter == null) {

                                        mAdapter = new ProductListRecyclerAdapter(getApplicationContext(), productDetailsArrayList);

                                        rvProductList.setAdapter(mAdapter);
                                    } else {
                                        mAdapter.notifyDataSetChanged();

                                    }
                                } else {
                                    // When no items match, the grid is hidden and the no-product
                                    // image and text are shown.
                                    rvProductList.setVisibility(View.GONE);
                                    ivNoproduct.setVisibility(View.VISIBLE);
                                    tvNoProduct.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            Util.toast(mContext, response.body().getResponseMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseHandler> call, Throwable t) {
                    // Failures dismiss the dialog and are only logged, so the user sees no
                    // message.
                    Util.dismissProgressDialog();
                    Log.e("Error", "" + t.getLocalizedMessage());
                }
            });
        }
    }


    /*
    Method for get the cart items
    Shows the total item count on the cart badge.
    * */
    private void getCartItems() {
        // When offline no request is sent and the badge keeps its state from the layout.
        if (Util.isDeviceOnline(this, true)) {
            JsonObject getCartItemRequest = new JsonObject();
            JsonObject cartMasterRequest = new JsonObject();
            cartMasterRequest.addProperty(Constants.FLD_LOGIN_TOKAN, SharedPref.getLoginUserToken());

            // Sends {"cartmasterentityrequest": {login token}} and reads the total item count from
            // the decoded reply.
            getCartItemRequest.add("cartmasterentityrequest", cartMasterRequest);
            Call<ResponseHandler> cartItems = ApiClient.getApiClient().create(ApiInterface.class).getCartItems(getCartItemRequest);
          Util.progressDialog(mContext,"Please Wait...");
            cartItems.enqueue(new Callback<ResponseHandler>() {
                @Override
                public void onResponse(Call<ResponseHandler> call, Response<ResponseHandler> response) {
                    Util.dismissProgressDialog();
                    if (response.isSuccessful()) {
                        if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                            String cartItem = Util.decodeToken(response.body().getResponseData());
                            Log.d("Test", "cartItem: " + cartItem);
                            if (cartItem.length() > 0) {
                                ProductListTemp model = Util.getJsonToClassObject(cartItem, ProductListTemp.class);
                                // The count is parsed with ProductListTemp, the same model used
                                // for the product list.
                                Integer count = model.getTotalItems();
                                /*
                                * if cart is empty then cart item count badge should be hide*/
                                if (count == 0) {
                                    // A count of 0 hides both badge views; any other count, such
                                    // as 3, shows them with the text "3".
                                    tvCartCount.setVisibility(View.GONE);
                                    ivBadge.setVisibility(View.GONE);
                                } else {
                                    ivBadge.setVisibility(View.VISIBLE);
                                    tvCartCount.setVisibility(View.VISIBLE);
                                    tvCartCount.setText(String.valueOf(count));
                                }
                            }
                        } else {
                            Util.toast(mContext, response.body().getResponseMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseHandler> call, Throwable t) {
                    Util.dismissProgressDialog();
                    Log.e("Error", "" + t.getLocalizedMessage());
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The up arrow enabled in initialize arrives as android.R.id.home and closes this
            // screen; the call still falls through to the superclass.
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
