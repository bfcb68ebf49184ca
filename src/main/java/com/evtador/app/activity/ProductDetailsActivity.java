/*
 * Shows one product and lets the user add it to the cart or buy it straight away. The product id
 * and the screen title come from the launching Intent. Each product load fills the text views, the
 * main image and a horizontal thumbnail strip, then fetches the cart badge count. The badge is
 * also refreshed on every onPostResume. All three server calls follow the same pattern: a progress
 * dialog, a Retrofit enqueue, a success check on response code "1", then Util.decodeToken on the
 * response data before it is used. The stayOnProduct field, set just before each add-to-cart
 * request, decides whether a successful add reloads this screen or opens AddressGetActivity.
 */
package com.evtador.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.evtador.app.R;
import com.evtador.app.adapter.ProductDetailsImageRCAdapter;
import com.evtador.app.fragment.ImageViewFragment;
import com.evtador.app.interfaces.ApiInterface;
import com.evtador.app.model.ProductDetails;
import com.evtador.app.model.ProductGalleryImage;
import com.evtador.app.model.ProductImage;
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

/**
 * Implements View.OnClickListener so that a single onClick, switching on view id, handles the cart
 * view, both cart buttons and the main image.
 */
public class ProductDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    TextView tvCartCount, activityTitle,tvProductName, tvProductPrice, tvProductDesc;
    TextView tvProductSpec;
    RecyclerView rvproductImage;
    ImageView ivProImage, ivAppLogo, ivMenuTop, ivBadge;
    LinearLayout llCartView;
    Button btnCart, btnRemoveCart, btnBuyNow;
    Context mContext;
    Toolbar toolbar;
    BetterSpinner spQuantity;
    /**
     * Starts at "1" and keeps that value until the user picks a spinner item. AddToCart sends it
     * as this string, unchanged.
     */
    String quantity ="1";
    /**
     * Read inside the AddToCart callback when the response arrives, not when the request is sent.
     * So it holds whichever value the most recent button click set.
     */
    Boolean stayOnProduct=false;
    String title;
    /**
     * This screen's product, read from the "id" extra; the add-to-cart buttons and the reload
     * after adding use it.
     */
    String product_ID;
    /**
     * The same list object is handed to the thumbnail adapter and, on image tap, to the slide-show
     * dialog. Each product load clears and refills it in place.
     */
    ArrayList<ProductGalleryImage> productGalleryImageArrayList;
    /**
     * Replaced by the product image from each details response. Its large image is the first
     * picture loaded into ivProImage.
     */
    ProductImage productImage = new ProductImage();
    /**
     * Index of the last tapped thumbnail, starting at 0. A product reload does not reset it. It is
     * passed to the dialog as its start position.
     */
    int imgPosition = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        mContext = ProductDetailsActivity.this;
        // Runs after setContentView, because every findViewById inside initialize needs the
        // inflated layout.
        initialize();
    }

    private void initialize() {

        toolbar = findViewById(R.id.toolbar);
        activityTitle = findViewById(R.id.activityTitle);
        ivMenuTop = findViewById(R.id.imageMenuTop);
        ivAppLogo = findViewById(R.id.imageLogoTop);
        llCartView = findViewById(R.id.cartViewlayout);
        tvCartCount = findViewById(R.id.tvCartCount);
        ivBadge = findViewById(R.id.ivBadge);

        // On this screen the toolbar shows the back arrow and the cart view instead of the menu
        // icon and logo.
        ivMenuTop.setVisibility(View.GONE);
        ivAppLogo.setVisibility(View.GONE);
        llCartView.setVisibility(View.VISIBLE);

        // Must come before the getSupportActionBar calls below, which return null until a toolbar
        // is set as the action bar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The title is shown in the custom activityTitle view, so the action bar's own title is
        // turned off.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // A missing extra gives null here, which is then shown as the title or sent as the product
        // id.
        title = getIntent().getStringExtra("title");
        activityTitle.setText(title);
        product_ID = getIntent().getStringExtra("id");

        rvproductImage = findViewById(R.id.rvSmallProImg);
        tvProductName = findViewById(R.id.tvProductName);
        tvProductPrice = findViewById(R.id.tvPrice);
        tvProductSpec = findViewById(R.id.tvSpecification);
        tvProductDesc = findViewById(R.id.tvDescription);
        ivProImage = findViewById(R.id.ivProImage);
        btnCart =findViewById(R.id.btnAddCart);
        btnRemoveCart =findViewById(R.id.btnRemoveCart);
        btnBuyNow =findViewById(R.id.btnBuyNow);

        productGalleryImageArrayList = new ArrayList<ProductGalleryImage>();

        spQuantity = findViewById(R.id.spQuantity);
        // Options come from the R.array.quantity string array. The override below only changes the
        // dropdown row text colour.
        ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.quantity))
        {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent)
            {
                // Rows may be recycled through convertView, so the black colour is set again on
                // every call rather than only on new rows.
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView) mView;
                mTextView.setTextColor(Color.BLACK);

                return mView;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spQuantity.setAdapter(adapter);
        // BetterSpinner reports picks through an item-click listener. The picked string becomes
        // the quantity for the next add-to-cart request.
        spQuantity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                quantity = (String) parent.getItemAtPosition(position);
            }
        });
        spQuantity.setAdapter(adapter);

        llCartView.setOnClickListener(this);
        ivProImage.setOnClickListener(this);
        btnCart.setOnClickListener(this);
        btnRemoveCart.setOnClickListener(this);
        btnBuyNow.setOnClickListener(this);


       // Called last, because its callback writes to the views and the list created above.
       getProductDetails(product_ID);

    }

    /**
     * Sends {"productmasterrequest": {"Id": id, login token}}. When Util.isDeviceOnline returns
     * false, nothing is sent and the screen stays empty.
     */
    private void getProductDetails(String id) {

        if(Util.isDeviceOnline(this, true)) {

            final JsonObject requestData = new JsonObject();
            JsonObject data = new JsonObject();
            data.addProperty("Id", id);
            data.addProperty(Constants.FLD_LOGIN_TOKAN, SharedPref.getLoginUserToken());
            requestData.add("productmasterrequest", data);

            // A new ApiInterface service is created from ApiClient for each request.
            Call<ResponseHandler> call = ApiClient.getApiClient().create(ApiInterface.class).getProductDetails(requestData);

            // Shown before enqueue. Both onResponse and onFailure dismiss it first thing.
            Util.progressDialog(mContext, "Please Wait...");
            call.enqueue(new Callback<ResponseHandler>() {
                @Override
                public void onResponse(Call<ResponseHandler> call, Response<ResponseHandler> response) {
                    Util.dismissProgressDialog();
                    if (response.isSuccessful()) {
                        // Code "1" (case ignored) means success, and any other code shows the
                        // server message as a toast. An HTTP failure status only dismisses the
                        // dialog.
                        if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                            String proDetails = response.body().getResponseData();
                            // The response data is decoded before parsing. If decoding yields an
                            // empty string, the whole UI update is skipped.
                            proDetails = Util.decodeToken(proDetails);
                            Log.d("Test", "proDetails: " +proDetails);
                            if (proDetails.length() > 0) {
                                ProductDetails details = Util.getJsonToClassObject(proDetails, ProductDetails.class);

                                // Started from here so the badge is refreshed after every product
                                // load, including the reload that follows a successful add to
                                // cart.
                                getCartItems();
                                String productname  = details.getProductName();
                                Double memberPrice  = details.getMemberPrice();
                                String description = details.getShortDescription();
                                String specification = details.getSpecification();

                                // Cleared before addAll so that a reload does not append a second
                                // copy of the thumbnails to the list the adapter shows.
                                productGalleryImageArrayList.clear();
                                productImage = details.getProductImage();
                                ArrayList<ProductGalleryImage> productGalleryImages = details.getProductGalleryImage();
                                productGalleryImageArrayList.addAll(productGalleryImages);


                                tvProductName.setText(productname);
                                // Shows the member price using Double's default text form. For
                                // example, 1500.0 becomes "EVTADOR Member : " followed by the rupee
                                // string, a space and "1500.0".
                                tvProductPrice.setText("EVTADOR Member : "+getApplicationContext().getResources().getString(R.string.Rs)+" "+memberPrice);
                                tvProductDesc.setText( description);
                                tvProductSpec.setText(specification);

                                // Loads with the application context at immediate priority. On
                                // error it shows the placeholder mipmap, and it plays the zoom
                                // animation on display.
                                Glide.with(getApplicationContext())
                                        .load(productImage.getLargeImage())
                                        .apply(new RequestOptions()
                                                .priority(Priority.IMMEDIATE)
                                                .error(R.mipmap.ic_place_holder))
                                        .transition(GenericTransitionOptions.with(R.anim.anim_zoom))
                                        .into(ivProImage);


                                // A new horizontal, non-reversed layout manager and a new adapter
                                // are attached on every load, replacing the previous ones.
                                LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL,false);
                                rvproductImage.setLayoutManager(linearLayoutManager);
                                rvproductImage.setHasFixedSize(true);
                                ProductDetailsImageRCAdapter productDetailsRCAdapter = new ProductDetailsImageRCAdapter(getApplicationContext(), productGalleryImageArrayList, new ProductDetailsImageRCAdapter.ProductListener() {
                                    @Override
                                    public void onClicked(ProductGalleryImage productGalleryImage, int position) {
                                        // Stored so that tapping the main image opens the slide
                                        // show at the thumbnail now being shown.
                                        imgPosition = position;
                                        Glide.with(getApplicationContext())
                                                .load(productGalleryImage.getLargeImage())
                                                .apply(new RequestOptions()
                                                        .priority(Priority.IMMEDIATE)
                                                        .error(R.mipmap.ic_place_holder))
                                                .transition(GenericTransitionOptions.with(R.anim.anim_zoom))
                                                .into(ivProImage);
                                    }
                                });
                                rvproductImage.setAdapter(productDetailsRCAdapter);

                            }
                        }else
                        {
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


    /**
     * Posts only the login token under "cartmasterentityrequest". It reads totalItems from the
     * decoded ProductListTemp to drive the toolbar badge.
     */
    private void getCartItems() {
        if(Util.isDeviceOnline(this, true)) {

            final JsonObject requestData = new JsonObject();
            JsonObject data = new JsonObject();
            data.addProperty(Constants.FLD_LOGIN_TOKAN, SharedPref.getLoginUserToken());
            requestData.add("cartmasterentityrequest", data);


            Call<ResponseHandler> call = ApiClient.getApiClient().create(ApiInterface.class).getCartItems(requestData);
            Util.progressDialog(mContext, "Please Wait...");
            call.enqueue(new Callback<ResponseHandler>() {
                @Override
                public void onResponse(Call<ResponseHandler> call, Response<ResponseHandler> response) {
                    Util.dismissProgressDialog();
                    if (response.isSuccessful()) {
                        if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                            String cartItem = response.body().getResponseData();
                            cartItem = Util.decodeToken(cartItem);
                            Log.d("Test", "cartItem: " +cartItem);
                            if (cartItem.length() > 0) {
                                ProductListTemp listTemp = Util.getJsonToClassObject(cartItem, ProductListTemp.class);
                                Integer totalItems = listTemp.getTotalItems();
                                // With zero items, both the badge icon and the count are hidden.
                                // Otherwise both are shown with the number as text, so 3 items
                                // gives "3".
                                if(totalItems==0)
                                {
                                    tvCartCount.setVisibility(View.GONE);
                                    ivBadge.setVisibility(View.GONE);
                                }
                                else {
                                    ivBadge.setVisibility(View.VISIBLE);
                                    tvCartCount.setVisibility(View.VISIBLE);
                                    tvCartCount.setText(String.valueOf(totalItems));
                                }


                            }
                        }else
                        {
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

        /* Toolbar home button closes the screen */
        if(item.getItemId()==android.R.id.home)
        {
            // Closes the screen, then still falls through to the superclass handler.
            ProductDetailsActivity.this.finish();
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

        // Each case matches one of the views given this listener in initialize. Ids of any other
        // views are ignored.
        switch (v.getId())
        {
            case R.id.cartViewlayout:
                // The cart screen opens only when Util.isDeviceOnline returns true.
                if(Util.isDeviceOnline(this, true)) {
                    startActivity(new Intent(getApplicationContext(), MyCartActivity.class));
                }
                break;

            case R.id.btnAddCart:
                // Add to cart sets stayOnProduct to true, so a successful add reloads this product
                // and the cart badge and stays on this screen. Buy now sets it to false, so a
                // successful add opens AddressGetActivity instead.
                stayOnProduct =true;
                AddToCart(product_ID);
                break;

            case R.id.btnBuyNow:
                // Sets false so that a successful add leads on to AddressGetActivity rather than
                // reloading this product.
                stayOnProduct =false;
                AddToCart(product_ID);
                break;

            case R.id.ivProImage:
                // Passes the whole gallery list (an ArrayList, which is Serializable) and the
                // current thumbnail index to ImageViewFragment. The fragment is shown as a dialog
                // with the tag "SLIDE_SHOW".
                Bundle bundle = new Bundle();
                bundle.putSerializable("images", productGalleryImageArrayList);
                bundle.putInt("position", imgPosition);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ImageViewFragment newFragment = ImageViewFragment.newInstance();
                newFragment.setArguments(bundle);
                newFragment.show(ft, "SLIDE_SHOW");
                break;
        }

    }

    /**
     * Posts the product id, the selected quantity string and the login token. Only a decoded
     * response equal to "true" (case ignored) counts as added; any other non-empty text leaves the
     * screen as it is.
     */
    private void AddToCart(String product_id) {
        if(Util.isDeviceOnline(this, true)) {

            final JsonObject requestData = new JsonObject();
            JsonObject data = new JsonObject();
            data.addProperty(Constants.ProductId, product_id);
            data.addProperty(Constants.Quantity, quantity);
            data.addProperty(Constants.FLD_LOGIN_TOKAN, SharedPref.getLoginUserToken());
            requestData.add("cartmasterentityrequest", data);

            Log.d("Test", "onItemSelected: " +quantity);
            Call<ResponseHandler> call = ApiClient.getApiClient().create(ApiInterface.class).AddCartItem(requestData);
            // Uses this activity as the dialog context, which is the same object as mContext.
            Util.progressDialog(this, "Please Wait...");
            call.enqueue(new Callback<ResponseHandler>() {
                @Override
                public void onResponse(Call<ResponseHandler> call, Response<ResponseHandler> response) {
                    Util.dismissProgressDialog();
                    if (response.isSuccessful()) {
                        if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                            String addCart = response.body().getResponseData();
                            addCart = Util.decodeToken(addCart);
                            Log.d("Test", "addCart: " +addCart);
                            if (addCart.length() > 0) {
                                // The follow-up depends on stayOnProduct as it stands when this
                                // response arrives.
                                if(addCart.equalsIgnoreCase("true")) {
                                    if(stayOnProduct) {
                                        // Reloading the details also starts getCartItems, so the
                                        // badge shows the new total.
                                        getProductDetails(product_ID);
                                    }else
                                    {
                                        Intent intent = new Intent(getApplicationContext(), AddressGetActivity.class);
                                        startActivity(intent);
                                    }
                                }

                            }
                        }else
                        {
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
    protected void onPostResume() {
        super.onPostResume();
        // Refreshes the badge each time the screen resumes, for example after returning from
        // MyCartActivity. On first launch this runs alongside the details request, and each of
        // them shows its own progress dialog.
        getCartItems();
    }
}
