/*
 * Lets the user browse shop products by picking a category and then a subcategory from two
 * drop-down spinners, showing matches in a two-column grid. Creating the view adjusts the host
 * activity's toolbar icons and requests the category list. The reply fills the category spinner
 * and auto-selects the first category, which fills the subcategory spinner, auto-selects its first
 * entry and requests that category's products. Products are fetched per category and filtered on
 * the device down to the chosen subcategory. A spinner pick repeats the later steps of this chain,
 * and the host must be DashboardActivity, whose footer is highlighted on attach and reset on
 * detach.
 */
package com.evtador.app.fragment;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.evtador.app.R;
import com.evtador.app.activity.DashboardActivity;
import com.evtador.app.adapter.HomeCategoryAdapter;
import com.evtador.app.adapter.HomeSubCategoryAdapter;
import com.evtador.app.adapter.ProductListRecyclerAdapter;
import com.evtador.app.interfaces.ApiInterface;
import com.evtador.app.model.HomeShopCategory;
import com.evtador.app.model.HomeShopSubCategory;
import com.evtador.app.model.ProductDetails;
import com.evtador.app.model.ResponseHandler;
import com.evtador.app.model.SharedPref;
import com.evtador.app.tempModel.HomeShopListTemp;
import com.evtador.app.tempModel.ProductListTemp;
import com.evtador.app.utilities.ApiClient;
import com.evtador.app.utilities.Constants;
import com.evtador.app.utilities.Util;
import com.weiwangcn.betterspinner.library.BetterSpinner;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductListFrag extends Fragment {


    /**
     * Backs the product grid; the adapter keeps a reference to this list, so it is cleared and
     * refilled in place rather than replaced.
     */
    ArrayList<ProductDetails> productDetailsArrayList = new ArrayList<>();
    RecyclerView rvProductList;
    Context mContext;
    TextView activityTitle;
    private BetterSpinner spSelectCategory, spSelectSubCategory;
    private View view;
    private TextView txtEmptyPL;
    LinearLayout llCartView;
    private LinearLayout llCategoryContainer;
    private ProductListRecyclerAdapter mAdapter;
    ImageView ivActivityPlus, ivNoProduct, ivBookmark, ivQRCode;
    /**
     * Sent as the requested page number, alongside a fixed 100 records per page.
     */
    int pageNumber = 1;
    ArrayList<HomeShopCategory> homeShopCategoryArrayList = new ArrayList<>();
    HomeCategoryAdapter categoryAdapter;
    HomeSubCategoryAdapter subCategoryAdapter;
    /**
     * Ids of the current picks; getProducts receives both, and the subcategory one also drives the
     * on-device filter.
     */
    String categoryId;
    String subCategoryId;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.product_list_main, container, false);
        initialize();
        return view;
    }

    private void initialize() {
        if (getActivity() == null) return;
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // These views live in the activity's layout, not this fragment's, so they are found
        // through getActivity: the cart bar is shown while the QR, bookmark and plus icons are
        // hidden.
        llCartView = getActivity().findViewById(R.id.cartViewlayout);
        llCartView.setVisibility(View.VISIBLE);
        ivQRCode = getActivity().findViewById(R.id.ivQRProfile);
        ivActivityPlus = getActivity().findViewById(R.id.activityPlus);
        ivQRCode.setVisibility(View.GONE);
        ivBookmark = getActivity().findViewById(R.id.ivBookmark);
        ivBookmark.setVisibility(View.GONE);
        ivActivityPlus.setVisibility(View.GONE);
        txtEmptyPL = view.findViewById(R.id.txtEmptyPL);
        ivNoProduct = view.findViewById(R.id.ivNoProduct);
        spSelectCategory = view.findViewById(R.id.spSelectCategory);
        spSelectSubCategory = view.findViewById(R.id.spSelectSubCategory);
        rvProductList = view.findViewById(R.id.rvPL);
        llCategoryContainer = view.findViewById(R.id.llCategoryContainer);

        spSelectCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The spinner's adapter holds HomeShopCategory items, so the item at the clicked
                // position is cast to that type.
                HomeShopCategory category = (HomeShopCategory) (adapterView.getItemAtPosition(i));
                categoryId = category.getId();
                // The text is cleared and the name put in the hint, so the chosen name shows as
                // hint text on the spinner.
                spSelectCategory.setText("");
                spSelectCategory.setClickable(true);
                spSelectCategory.setHint("" + category.getCategory());
                // Old products are cleared so results from two categories never mix in one grid;
                // the grid is told, as a category with no subcategories sends no request.
                if (productDetailsArrayList.size() > 0) {
                    productDetailsArrayList.clear();
                    mAdapter.notifyDataSetChanged();
                }
                // Loading the new category's subcategories also picks the first one and requests
                // products when there is at least one.
                setSubCategoriesData(category.getSubCategoryMasterentity());
            }
        });

        // Picks within the current category only; categoryId is left unchanged here.
        spSelectSubCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                HomeShopSubCategory subCategory = (HomeShopSubCategory) (adapterView.getItemAtPosition(i));
                subCategoryId = subCategory.getSubCatId();
                spSelectSubCategory.setText("");
                spSelectSubCategory.setClickable(true);
                spSelectSubCategory.setHint("" + subCategory.getSubCategory());
                // Unlike the category pick, the adapter is also dropped after clearing, so the
                // coming reply builds a new one on the RecyclerView.
                if (productDetailsArrayList.size() > 0) {
                    productDetailsArrayList.clear();
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                    mAdapter = null;
                }
                // categoryId still holds the last category chosen or auto-selected, so the request
                // fetches that category and the reply keeps only this subcategory.
                getProducts(categoryId, subCategoryId);
            }
        });
        // The list field outlives the view, so both resets make a recreated view start with no
        // products; the first products reply then attaches a new adapter to the new RecyclerView.
        mAdapter = null;
        productDetailsArrayList.clear();
        // Starts the chain: category list, first category, first subcategory, products.
        getCategoryList();
    }

    private void getCategoryList() {
        if (Util.isDeviceOnline(getActivity(), true)) {
            JsonObject mainObj = new JsonObject();
            JsonObject loginObj = new JsonObject();
            loginObj.addProperty(Constants.FLD_LOGIN_TOKAN, SharedPref.getLoginUserToken());
            mainObj.add("categorymasterentityrequest", loginObj);
            ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
            Call<ResponseHandler> call = apiInterface.getHomeShop(mainObj);
            // The dialog opens before enqueue and is dismissed first in both callbacks, so it
            // closes whichever way the call ends.
            Util.progressDialog(getActivity(), "Please Wait...");
            call.enqueue(new Callback<ResponseHandler>() {
                @Override
                public void onResponse(Call<ResponseHandler> call, Response<ResponseHandler> response) {
                    Util.dismissProgressDialog();
                    // After the dialog is closed, a reply arriving once the fragment has left its
                    // activity stops here without touching views.
                    if (getActivity() == null) return;
                    if (response.isSuccessful()) {
                        // Only response code "1", ignoring case, is success; other codes show the
                        // server message, and an unsuccessful HTTP status changes nothing.
                        if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                            String data = Util.decodeToken(response.body().getResponseData());
                            Log.d("Test", "homeShop: " + data);
                            if (data.length() > 0) {
                                HomeShopListTemp homeShopData = Util.getJsonToClassObject(data, HomeShopListTemp.class);
                                ArrayList<HomeShopCategory> homeShopCategoryListItems = homeShopData.getCategorymasterentity();
                                // The field list is refilled, not appended to, when the view is
                                // made again; setCategoryAdapter then selects the first entry.
                                homeShopCategoryArrayList.clear();
                                homeShopCategoryArrayList.addAll(homeShopCategoryListItems);
                                setCategoryAdapter();
                            }
                        } else {
                            //Any Other Issue
                            Util.toast(getActivity(), response.body().getResponseMessage());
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


    private void getProducts(String categoryId, String subCategoryId) {
        if (Util.isDeviceOnline(getActivity(), true)) {
            JsonObject mainObj = new JsonObject();
            JsonObject jObject = new JsonObject();
            // The body is {"productmasterrequest": {page, 100 per page, CategoryId, token}}; the
            // subcategory is not sent but applied on the device below.
            jObject.addProperty(Constants.FLD_PAGE_NO, pageNumber);
            jObject.addProperty(Constants.FLD_RECORD_PER_PAGE, 100);
            jObject.addProperty("CategoryId", categoryId);
            jObject.addProperty(Constants.FLD_LOGIN_TOKAN, SharedPref.getLoginUserToken());
            mainObj.add("productmasterrequest", jObject);
            ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
            Call<ResponseHandler> call = apiInterface.getProductList(mainObj);
            Util.progressDialog(getActivity(), "Please Wait...");
            call.enqueue(new Callback<ResponseHandler>() {
                @Override
                public void onResponse(Call<ResponseHandler> call, Response<ResponseHandler> response) {
                    Util.dismissProgressDialog();
                    if (response.isSuccessful()) {
                        if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                            String data = Util.decodeToken(response.body().getResponseData());
                            Log.d("Test", "proList: " + data);
                            if (data.length() > 0) {
                                ProductListTemp proResponse = Util.getJsonToClassObject(data, ProductListTemp.class);
                                // When an earlier pick's reply has filled the list already, its
                                // products are dropped, so two picks never mix in the grid.
                                if (mAdapter != null && productDetailsArrayList.size() > 0) {
                                    productDetailsArrayList.clear();
                                }
                                ArrayList<ProductDetails> productListItems = proResponse.getProductByMemberMasterEntity();
                                // Keeps only products whose subcategory id equals the selected
                                // one, ignoring case. Example: products with subcategory ids "5",
                                // "7", "5" and a selected "5" add two entries.
                                for (int i = 0; i < productListItems.size(); i++) {
                                    if (subCategoryId.equalsIgnoreCase(productListItems.get(i).getSubCategoryId()))
                                        productDetailsArrayList.add(productListItems.get(i));
                                }
                                Log.d("TEST", "productListItems....Size()------->" + productDetailsArrayList.size());
                                // The grid has two columns, and a new layout manager is set on
                                // each successful reply.
                                GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
                                rvProductList.setLayoutManager(layoutManager);
                                rvProductList.setHasFixedSize(true);
                                rvProductList.setNestedScrollingEnabled(false);
                                if (productDetailsArrayList != null && productDetailsArrayList.size() > 0) {
                                    txtEmptyPL.setVisibility(View.GONE);
                                    ivNoProduct.setVisibility(View.GONE);
                                    rvProductList.setVisibility(View.VISIBLE);
                                    // The adapter is created once over the field list and later
                                    // replies only notify it; it is rebuilt only after the
                                    // subcategory listener or initialize set it to null.
                                    if (mAdapter == null) {
                                        mAdapter = new ProductListRecyclerAdapter(mContext, productDetailsArrayList);
                                        rvProductList.setAdapter(mAdapter);
                                    } else mAdapter.notifyDataSetChanged();
                                } else {
                                    // When the filter keeps nothing, for example when every
                                    // product is in another subcategory, the grid hides and the
                                    // empty image and text show.
                                    rvProductList.setVisibility(View.GONE);
                                    ivNoProduct.setVisibility(View.VISIBLE);
                                    txtEmptyPL.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            //Any Other Issue
                            Util.toast(getActivity(), response.body().getResponseMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseHandler> call, Throwable t) {
                    Util.dismissProgressDialog();
                    // A failure closes the dialog and is logged; the product list is not refilled.
                    Log.e("Error", "" + t.getLocalizedMessage());
                }
            });
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The casts require the host to be DashboardActivity; any other host fails with a
        // ClassCastException. Attaching resets the footer buttons and marks shop as selected.
        mContext = context;
        ((DashboardActivity) mContext).manageButtonsSelection();
        ((DashboardActivity) mContext).imageShopFooter.setImageResource(R.mipmap.shopclicked);
        ((DashboardActivity) mContext).tvShopFoot.setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // This runs before super.onDetach, while mContext still points to the activity. It pops
        // the back stack, only when Back or Home removes it, not at the activity's destroy, and
        // moves the footer highlight back to home.
        if (isRemoving()) getFragmentManager().popBackStack();
        ((DashboardActivity) mContext).manageButtonsSelection();
        ((DashboardActivity) mContext).imageHomeFooter.setImageResource(R.mipmap.homeclicked);
        ((DashboardActivity) mContext).tvHomeFoot.setTextColor(getResources().getColor(R.color.colorPrimary));
        super.onDetach();
    }

    private void setCategoryAdapter() {
        // The category row is shown once categories have arrived, and a new adapter wraps the
        // refilled field list.
        llCategoryContainer.setVisibility(View.VISIBLE);
        categoryAdapter = new HomeCategoryAdapter(getActivity(), R.layout.chapter_row, homeShopCategoryArrayList);
        spSelectCategory.setAdapter(categoryAdapter);
        // With an empty list nothing is selected, so no subcategories or products are requested.
        // Otherwise the first category becomes current as if the user had picked it, and its name
        // fills the hint.
        if (!homeShopCategoryArrayList.isEmpty()) {
            categoryId = homeShopCategoryArrayList.get(0).getId();
            setSubCategoriesData(homeShopCategoryArrayList.get(0).getSubCategoryMasterentity());
            spSelectCategory.setHint("");
            spSelectCategory.setText("");
            spSelectCategory.setHint("" + homeShopCategoryArrayList.get(0).getCategory());
        }
    }

    /**
     * A null list leaves the previous subcategory adapter and selection in place. An empty list
     * replaces the adapter but sends no request.
     */
    public void setSubCategoriesData(ArrayList<HomeShopSubCategory> subCategoryMasterentity) {
        if (subCategoryMasterentity != null) {
            subCategoryAdapter = new HomeSubCategoryAdapter(getActivity(), R.layout.chapter_row, subCategoryMasterentity);
            spSelectSubCategory.setAdapter(subCategoryAdapter);
            if (subCategoryMasterentity.size() > 0) {
                // The first subcategory becomes current and its products are requested at once, so
                // each category change loads products without a second pick.
                subCategoryId = subCategoryMasterentity.get(0).getSubCatId();
                spSelectSubCategory.setHint("");
                spSelectSubCategory.setText("");
                spSelectSubCategory.setHint("" + subCategoryMasterentity.get(0).getSubCategory());
                getProducts(categoryId, subCategoryId);
            }
        }
    }
}
