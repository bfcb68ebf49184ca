/*
 * Collects a shipping address, an optional separate billing address and GST details, sends them to
 * the server, and on success opens ShoppingBagActivity with the new address id. initialize wires
 * the views, setSpinner creates the backing lists and the cascading click handlers, and
 * getCountryList loads the countries. Picking a country calls getStateList, and picking a state
 * calls getCityList; each refills the matching spinner from a server reply. A section argument of
 * 0 routes a reply to the shipping spinners, and any other value routes it to the billing ones.
 * Spinner picks are stored in the s_ and b_ country, state and city fields as they happen, while
 * the text inputs are read only when the review button is pressed.
 */
package com.evtador.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.evtador.app.R;
import com.evtador.app.interfaces.ApiInterface;
import com.evtador.app.model.CityList;
import com.evtador.app.model.CountryList;
import com.evtador.app.model.ResponseHandler;
import com.evtador.app.model.SharedPref;
import com.evtador.app.model.StateList;
import com.evtador.app.tempModel.CityListTemp;
import com.evtador.app.tempModel.CountryListTemp;
import com.evtador.app.tempModel.StateListTemp;
import com.evtador.app.utilities.ApiClient;
import com.evtador.app.utilities.Constants;
import com.evtador.app.utilities.Util;
import com.weiwangcn.betterspinner.library.BetterSpinner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds two parallel sets of widgets, lists and adapters: the unsuffixed ones serve the shipping
 * section and the _B ones serve the billing section.
 */
public class AddAddressActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate before initialize runs; used as the context for adapters, toasts and
     * progress dialogs, including inside network callbacks.
     */
    Context mContext;
    Toolbar toolbar;
    TextView activityTitle;
    ImageView ivMenuTop, ivAppLogo;
    LinearLayout llCartView;

    /**
     * Shipping and GST inputs; their text is copied into the string fields only inside
     * ReviewOrder.
     */
    EditText etFName, etLname, etAdd1, etAdd2, etEmail, etMobile, etPincode, etGstno, etGstName, etGstAdd;
    /**
     * Shipping cascade: a pick in spCountry loads spState, and a pick in spState loads spCity.
     */
    BetterSpinner spCountry, spState, spCity;
    /**
     * Each of these is replaced by a new adapter whenever a list arrives from the server, while
     * the name list behind it is reused.
     */
    ArrayAdapter<String> countryDataAdapter;
    ArrayAdapter<String> stateDataAdapter;
    ArrayAdapter<String> cityDataAdapter;
    /**
     * Server records kept so that a picked name can be mapped back to its id; they are filled only
     * from replies, so they stay empty until the first load succeeds.
     */
    ArrayList<CountryList> countryListArrayList;
    ArrayList<StateList> stateListArrayList;
    ArrayList<CityList> cityListArrayList;
    /**
     * Display names handed to the adapters; the state and city lists start with one placeholder
     * entry, which the first reply clears.
     */
    List<String> countryList, stateList, cityList;

    // For Billing Details
    EditText etFName_B, etLname_B, etAdd1_B, etAdd2_B, etEmail_B, etMobile_B, etPincode_B;
    /**
     * Billing counterparts of the shipping spinners, adapters and lists above, loaded only through
     * calls whose section is not 0.
     */
    BetterSpinner spCountry_B, spState_B, spCity_B;
    ArrayAdapter<String> countryDataAdapter_B;
    ArrayAdapter<String> stateDataAdapter_B;
    ArrayAdapter<String> cityDataAdapter_B;
    ArrayList<CountryList> countryListArrayList_B;
    ArrayList<StateList> stateListArrayList_B;
    ArrayList<CityList> cityListArrayList_B;
    List<String> countryList_B, stateList_B, cityList_B;
    /**
     * Container of the billing inputs; hidden while ckBill is checked and shown again when it is
     * unchecked.
     */
    LinearLayout llBillDetails;
    Button btnRevOrder;

    /**
     * True while ckBill is checked, meaning billing copies shipping; it starts false, so the first
     * country load fills both sections.
     */
    Boolean isCheck = false;

    /**
     * Shipping values sent to the server; s_country, s_state and s_city are set by the spinner
     * click handlers and the rest by ReviewOrder. A spinner that was never clicked leaves its
     * field null.
     */
    String s_firstname, s_lastname, s_add1, s_add2, s_email, s_mobile, s_country, s_state, s_city, s_pincode;
    /**
     * Billing values; they are copied from the shipping ones when isCheck is true, otherwise read
     * from the billing inputs and set by the billing spinner handlers.
     */
    String b_firstname, b_lastname, b_add1, b_add2, b_email, b_mobile, b_country, b_state, b_city, b_pincode;
    String gst_no, gst_name, gst_add;
    AppCompatCheckBox ckBill;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        mContext = this;

        // mContext must already be set here, because setSpinner builds its adapters with it.
        initialize();
    }

    private void initialize() {
        toolbar = findViewById(R.id.toolbar);
        activityTitle = findViewById(R.id.activityTitle);
        ivMenuTop = findViewById(R.id.imageMenuTop);
        ivAppLogo = findViewById(R.id.imageLogoTop);
        llCartView = findViewById(R.id.cartViewlayout);

        // The menu icon, logo and cart view are hidden so the toolbar shows only the up arrow and
        // the title text.
        ivMenuTop.setVisibility(View.GONE);
        ivAppLogo.setVisibility(View.GONE);
        llCartView.setVisibility(View.GONE);

        setSupportActionBar(toolbar);
        // Enables the up arrow, whose click reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The built-in title is turned off; the screen title is shown in activityTitle instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        activityTitle.setText(getResources().getString(R.string.new_address));

        etFName = findViewById(R.id.etFirstName);
        etLname = findViewById(R.id.etLastName);
        etAdd1 = findViewById(R.id.etAddress1);
        etAdd2 = findViewById(R.id.etAddress2);
        etEmail = findViewById(R.id.etEmail);
        etMobile = findViewById(R.id.etMobile);
        etPincode = findViewById(R.id.etPincode);
        etGstno = findViewById(R.id.etGSTNo);
        etGstName = findViewById(R.id.etGSTName);
        etGstAdd = findViewById(R.id.etGSTAddress);
        spCountry = findViewById(R.id.spSelectCountry);
        spState = findViewById(R.id.spSelectState);
        spCity = findViewById(R.id.spSelectCity);

        etFName_B = findViewById(R.id.etFirstName_B);
        etLname_B = findViewById(R.id.etLastName_B);
        etAdd1_B = findViewById(R.id.etAddress1_B);
        etAdd2_B = findViewById(R.id.etAddress2_B);
        etEmail_B = findViewById(R.id.etEmail_B);
        etMobile_B = findViewById(R.id.etMobile_B);
        etPincode_B = findViewById(R.id.etPincode_B);
        spCountry_B = findViewById(R.id.spSelectCountry_B);
        spState_B = findViewById(R.id.spSelectState_B);
        spCity_B = findViewById(R.id.spSelectCity_B);
        llBillDetails = findViewById(R.id.llBillDetails);

        ckBill = findViewById(R.id.ckBill);
        // Checking the box hides the billing section and makes ReviewOrder copy shipping into
        // billing; unchecking shows it again. The billing inputs keep their text either way.
        ckBill.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isCheck = true;
                    llBillDetails.setVisibility(View.GONE);
                } else {
                    isCheck = false;
                    llBillDetails.setVisibility(View.VISIBLE);
                }
            }
        });

        btnRevOrder = findViewById(R.id.btnRevOrder);
        btnRevOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes isCheck as it stands at click time, so the branch taken in ReviewOrder
                // follows the current state of the box.
                ReviewOrder(isCheck);
            }
        });

        // setSpinner must run before getCountryList: it creates the lists that the country reply
        // clears and fills, and that callback would hit null lists without it.
        setSpinner();
        // isCheck is still false at this point, so both the shipping and the billing country
        // spinners get filled.
        getCountryList(isCheck);
    }

    /**
     * Reads the text inputs, fills the billing fields according to isChecked, runs the Util checks
     * and calls ProceedReviewOrder only if every check passes. The && chains short-circuit, so
     * checking stops at the first field that fails.
     */
    private void ReviewOrder(Boolean isChecked) {
        s_firstname = etFName.getText().toString();
        s_lastname = etLname.getText().toString();
        s_email = etEmail.getText().toString();
        s_mobile = etMobile.getText().toString();
        s_add1 = etAdd1.getText().toString();
        s_add2 = etAdd2.getText().toString();
        s_pincode = etPincode.getText().toString();
        // The GST values are read here but take no part in any check, so whatever they hold,
        // including empty strings, is sent as is.
        gst_no = etGstno.getText().toString();
        gst_name = etGstName.getText().toString();
        gst_add = etGstAdd.getText().toString();

        // Checked case: only shipping is validated, then every billing field is copied from
        // shipping, including the spinner picks held in s_country, s_state and s_city.
        if (isChecked) {
            if (Util.hasText(this, etFName, "First Name") && Util.hasText(this, etLname, "Last Name") && Util.isValidEmail(this, etEmail) && Util.hasText(this, etMobile, "Mobile No.") && Util.hasText(this, etAdd1, "Address 1") && Util.hasTextSpin(this, spCountry, "Country") && Util.hasTextSpin(this, spState, "State") && Util.hasTextSpin(this, spCity, "City") && Util.hasText(this, etPincode, "Pincode/ Zipcode")) {
                b_firstname = s_firstname;
                b_lastname = s_lastname;
                b_email = s_email;
                b_mobile = s_mobile;
                b_add1 = s_add1;
                b_add2 = s_add2;
                b_pincode = s_pincode;
                b_country = s_country;
                b_state = s_state;
                b_city = s_city;
                ProceedReviewOrder();
            }
        } else {
            // Unchecked case: the billing text is read before validation, while b_country, b_state
            // and b_city already hold whatever the billing spinners last picked.
            b_firstname = etFName_B.getText().toString();
            b_lastname = etLname_B.getText().toString();
            b_email = etEmail_B.getText().toString();
            b_mobile = etMobile_B.getText().toString();
            b_add1 = etAdd1_B.getText().toString();
            b_add2 = etAdd2_B.getText().toString();
            b_pincode = etPincode_B.getText().toString();

            // Shipping is validated first; the billing chain runs only when all the shipping
            // checks pass.
            if (Util.hasText(this, etFName, "First Name") && Util.hasText(this, etLname, "Last Name") && Util.isValidEmail(this, etEmail) && Util.hasText(this, etMobile, "Mobile No.") && Util.hasText(this, etAdd1, "Address 1") && Util.hasTextSpin(this, spCountry, "Country") && Util.hasTextSpin(this, spState, "State") && Util.hasTextSpin(this, spCity, "City") && Util.hasText(this, etPincode, "Pincode/ Zipcode")) {
                if (Util.hasText(this, etFName_B, "First Name") && Util.hasText(this, etLname_B, "Last Name") && Util.isValidEmail(this, etEmail_B) && Util.hasText(this, etMobile_B, "Mobile No.") && Util.hasText(this, etAdd1_B, "Address 1") && Util.hasTextSpin(this, spCountry_B, "Country") && Util.hasTextSpin(this, spState_B, "State") && Util.hasTextSpin(this, spCity_B, "City") && Util.hasText(this, etPincode_B, "Pincode/ Zipcode")) {
                    ProceedReviewOrder();
                }
            }
        }
    }

    /**
     * Sends both addresses and the GST details in one request, then on success clears the form and
     * opens the shopping bag with the new address id. Does nothing when Util.isDeviceOnline
     * returns false.
     */
    private void ProceedReviewOrder() {
        if (Util.isDeviceOnline(this, true)) {

            // Body shape: { "addressmasterentityRequest": { "AddressMasterEntity": { shipping,
            // billing and GST fields }, <login token field>: token } }.
            JsonObject requestObject = new JsonObject();
            JsonObject addressRequest = new JsonObject();
            JsonObject addressEntity = new JsonObject();

            // Gson stores a null String passed to addProperty as a JSON null, so an unpicked
            // country, state or city goes out as null.
            addressEntity.addProperty("s_FName", s_firstname);
            addressEntity.addProperty("s_LName", s_lastname);
            addressEntity.addProperty("s_Email", s_email);
            addressEntity.addProperty("s_Phone", s_mobile);
            addressEntity.addProperty("s_Country", s_country);
            addressEntity.addProperty("s_State", s_state);
            addressEntity.addProperty("s_City", s_city);
            addressEntity.addProperty("s_Address1", s_add1);
            addressEntity.addProperty("s_Address2", s_add2);
            addressEntity.addProperty("s_Pincode", s_pincode);

            addressEntity.addProperty("b_FName", b_firstname);
            addressEntity.addProperty("b_LName", b_lastname);
            addressEntity.addProperty("b_Email", b_email);
            addressEntity.addProperty("b_Phone", b_mobile);
            addressEntity.addProperty("b_Country", b_country);
            addressEntity.addProperty("b_State", b_state);
            addressEntity.addProperty("b_City", b_city);
            addressEntity.addProperty("b_Address1", b_add1);
            addressEntity.addProperty("b_Address2", b_add2);
            addressEntity.addProperty("b_Pincode", b_pincode);

            addressEntity.addProperty("GST_No", gst_no);
            addressEntity.addProperty("GST_Name", gst_name);
            addressEntity.addProperty("GST_Address", gst_add);

            addressRequest.add("AddressMasterEntity", addressEntity);
            addressRequest.addProperty(Constants.FLD_LOGIN_TOKAN, SharedPref.getLoginUserToken());
            requestObject.add("addressmasterentityRequest", addressRequest);

            // API call for Add a New Address
            Call<ResponseHandler> call = ApiClient.getApiClient().create(ApiInterface.class).addNewAddress(requestObject);
            // The dialog is shown before enqueue, and both callbacks dismiss it.
            Util.progressDialog(mContext, "Please Wait...");

            call.enqueue(new Callback<ResponseHandler>() {
                @Override
                public void onResponse(Call<ResponseHandler> call, Response<ResponseHandler> response) {
                    Util.dismissProgressDialog();
                    // A non-2xx response only dismisses the dialog; no message is shown.
                    if (response.isSuccessful()) {
                        // A response code of "1", compared case-insensitively, marks success; any
                        // other code shows the server message instead.
                        if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                            // The payload goes through Util.decodeToken before use; an empty
                            // result skips everything below and leaves the user on this screen.
                            String data = Util.decodeToken(response.body().getResponseData());
                            Log.d("Test", "newAddress: " + data);

                            if (data.length() > 0) {
                                Util.toast(mContext, response.body().getResponseMessage());
                                // Empties every EditText under llMainAddress; the s_ and b_ string
                                // fields keep their values.
                                clearForm(findViewById(R.id.llMainAddress));
                                // data must be a decimal integer string such as "42", which
                                // becomes the "AddId" extra; Integer.parseInt throws
                                // NumberFormatException on anything else.
                                Integer addId = Integer.parseInt(data);

                                // This activity is not finished here, so going back returns to the
                                // cleared form.
                                Intent i = new Intent(getApplicationContext(), ShoppingBagActivity.class);
                                i.putExtra("AddId", addId);
                                startActivity(i);
                            }
                        } else {
                            Util.toast(mContext, response.body().getResponseMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseHandler> call, Throwable t) {
                    Util.dismissProgressDialog();
                    // Network and conversion failures are only logged; the user sees the dialog
                    // close with no message.
                    Log.e("Error", "" + t.getLocalizedMessage());
                }
            });
        }
    }

    /**
     * Loads all countries in one request; isChecked true fills only the shipping spinner, while
     * false fills both shipping and billing from the same reply.
     */
    private void getCountryList(Boolean isChecked) {
        if (Util.isDeviceOnline(this, true)) {

            Call<ResponseHandler> call = ApiClient.getApiClient().create(ApiInterface.class).getCountryList();
            Util.progressDialog(mContext, "Please Wait...");

            call.enqueue(new Callback<ResponseHandler>() {
                @Override
                public void onResponse(Call<ResponseHandler> call, Response<ResponseHandler> response) {
                    Util.dismissProgressDialog();
                    if (response.isSuccessful()) {
                        if (response.body().getResponseCode().equalsIgnoreCase("1")) {

                            String data = Util.decodeToken(response.body().getResponseData());
                            Log.d("Test", "countryList: " + data);

                            if (data.length() > 0) {
                                // Both sections get separate lists built from the same server
                                // records, so shipping and billing picks are independent of each
                                // other.
                                CountryListTemp model = Util.getJsonToClassObject(data, CountryListTemp.class);
                                if (isChecked) {
                                    countryList.clear();
                                    countryListArrayList.clear();
                                    countryListArrayList.addAll(model.getCountrymaster());

                                    // Names are appended in server order, so position i of
                                    // countryList matches entry i of countryListArrayList.
                                    for (int i=0; i<model.getCountrymaster().size();i++){
                                        countryList.add(model.getCountrymaster().get(i).getCountryName());
                                    }
                                    // A new adapter is built on the refilled list and set on the
                                    // spinner so that the dropdown shows the new names.
                                    countryDataAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_dropdown_item, countryList);
                                    countryDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spCountry.setAdapter(countryDataAdapter);

                                    // Clears any typed or previously picked text and restores the
                                    // hint, but only when at least one country arrived; an empty
                                    // reply leaves the spinner text as it was.
                                    if (!countryListArrayList.isEmpty()) {
                                        spCountry.setHint("");
                                        spCountry.setText("");
                                        spCountry.setHint("Select Country");
                                    }
                                } else {
                                    countryList.clear();
                                    countryListArrayList.clear();
                                    countryListArrayList.addAll(model.getCountrymaster());

                                    for (int i=0; i<model.getCountrymaster().size();i++){
                                        countryList.add(model.getCountrymaster().get(i).getCountryName());
                                    }
                                    countryDataAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_dropdown_item, countryList);
                                    countryDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spCountry.setAdapter(countryDataAdapter);

                                    if (!countryListArrayList.isEmpty()) {
                                        spCountry.setHint("");
                                        spCountry.setText("");
                                        spCountry.setHint("Select Country");
                                    }

                                    // Billing copy of the same steps, built from the same model
                                    // list into the _B fields.
                                    countryList_B.clear();
                                    countryListArrayList_B.clear();
                                    countryListArrayList_B.addAll(model.getCountrymaster());

                                    for (int i=0; i<model.getCountrymaster().size();i++){
                                        countryList_B.add(model.getCountrymaster().get(i).getCountryName());
                                    }
                                    countryDataAdapter_B = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_dropdown_item, countryList_B);
                                    countryDataAdapter_B.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spCountry_B.setAdapter(countryDataAdapter_B);

                                    if (!countryListArrayList_B.isEmpty()) {
                                        spCountry_B.setHint("");
                                        spCountry_B.setText("");
                                        spCountry_B.setHint("Select Country");
                                    }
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

    /**
     * Creates the six record lists and six name lists, gives the state and city spinners a
     * placeholder, and attaches the click handlers that drive the country to state to city
     * cascade. Country spinners get no adapter here; getCountryList sets one when its reply
     * arrives.
     */
    private void setSpinner() {
        countryListArrayList = new ArrayList<>();
        countryListArrayList_B = new ArrayList<>();
        stateListArrayList = new ArrayList<>();
        stateListArrayList_B = new ArrayList<>();
        cityListArrayList = new ArrayList<>();
        cityListArrayList_B = new ArrayList<>();

        // code for country spinner
        countryList = new ArrayList<>();

        // code for state spinner
        stateList = new ArrayList<>();
        // Placeholder so the state dropdown is not empty before a country is picked; while it is
        // shown stateListArrayList is empty, so picking it stores "Select State" in s_state but
        // requests no cities.
        stateList.add("Select State");
        stateDataAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, stateList);
        stateDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spState.setAdapter(stateDataAdapter);

        // code for city spinner
        cityList = new ArrayList<>();
        // Same role for cities; picking the placeholder stores "Select City" in s_city, and it
        // stays there until a real city is clicked.
        cityList.add("Select City");
        cityDataAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, cityList);
        cityDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCity.setAdapter(cityDataAdapter);

        // For Billing Details
        // code for country spinner
        countryList_B = new ArrayList<>();

        // code for state spinner
        stateList_B = new ArrayList<>();
        // The billing state and city spinners get the same placeholders on their own lists and
        // adapters.
        stateList_B.add("Select State");
        stateDataAdapter_B = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, stateList_B);
        stateDataAdapter_B.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spState_B.setAdapter(stateDataAdapter_B);

        // code for city spinner
        cityList_B = new ArrayList<>();
        cityList_B.add("Select City");
        cityDataAdapter_B = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, cityList_B);
        cityDataAdapter_B.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCity_B.setAdapter(cityDataAdapter_B);

        // Code for Country Spinner
        spCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The picked name is stored as s_country, then looked up by case-insensitive name
                // in countryListArrayList to find its id. Each matching record starts a state
                // request, so two countries sharing a name would send two requests.
                s_country = parent.getItemAtPosition(position).toString();
                spCountry.setClickable(true);
                for (int i = 0; i < countryListArrayList.size(); i++) {
                    if (countryListArrayList.get(i).getCountryName().equalsIgnoreCase(parent.getItemAtPosition(position).toString())) {

                        getStateList(0, countryListArrayList.get(i).getCountryID());
                    }
                }
            }
        });

        spState.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Same name lookup against the loaded states; a match requests that state's cities
                // for the shipping section.
                s_state = parent.getItemAtPosition(position).toString();
                spState.setClickable(true);
                for (int i = 0; i < stateListArrayList.size(); i++) {
                    if (stateListArrayList.get(i).getStateName().equalsIgnoreCase(parent.getItemAtPosition(position).toString())) {
                        getCityList(0, stateListArrayList.get(i).getStateID());
                    }
                }
            }
        });

        spCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // City is the end of the cascade, so the pick is only stored.
                s_city = parent.getItemAtPosition(position).toString();
                spCity.setClickable(true);
            }
        });

        // For Billing Details
        spCountry_B.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Billing counterpart of the country handler, using the _B lists and section 1;
                // the state and city handlers below mirror theirs the same way.
                b_country = parent.getItemAtPosition(position).toString();
                spCountry_B.setClickable(true);
                for (int i = 0; i < countryListArrayList_B.size(); i++) {
                    if (countryListArrayList_B.get(i).getCountryName().equalsIgnoreCase(parent.getItemAtPosition(position).toString())) {

                        getStateList(1, countryListArrayList_B.get(i).getCountryID());
                    }
                }
            }
        });

        spState_B.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                b_state = parent.getItemAtPosition(position).toString();
                spState_B.setClickable(true);
                for (int i = 0; i < stateListArrayList_B.size(); i++) {
                    if (stateListArrayList_B.get(i).getStateName().equalsIgnoreCase(parent.getItemAtPosition(position).toString())) {

                        getCityList(1, stateListArrayList_B.get(i).getStateID());
                    }
                }
            }
        });

        spCity_B.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                b_city = parent.getItemAtPosition(position).toString();
                spCity_B.setClickable(true);
            }
        });
    }

    /**
     * Fetches the cities for stateId. When section is 0 the shipping city spinner is filled; any
     * other value fills the billing one. The request body is { "citymasterrequest": { <state id
     * field>: stateId } }.
     */
    private void getCityList(int section, String stateId) {
        // When the device is reported offline no request is made, and the city spinner keeps its
        // current list.
        if (Util.isDeviceOnline(this, true)) {
            JsonObject requestObject = new JsonObject();
            JsonObject cityRequest = new JsonObject();

            cityRequest.addProperty(Constants.FLD_STATE_ID, stateId);

            requestObject.add("citymasterrequest", cityRequest);

            Call<ResponseHandler> call = ApiClient.getApiClient().create(ApiInterface.class).getCityList(requestObject);
            Util.progressDialog(mContext, "Please Wait...");

            call.enqueue(new Callback<ResponseHandler>() {
                @Override
                public void onResponse(Call<ResponseHandler> call, Response<ResponseHandler> response) {
                    Util.dismissProgressDialog();
                    if (response.isSuccessful()) {
                        if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                            String data = Util.decodeToken(response.body().getResponseData());
                            Log.d("Test", "cityList: " + data);

                            if (data.length() > 0) {
                                CityListTemp model = Util.getJsonToClassObject(data, CityListTemp.class);
                                // Section 0 replaces the shipping city names and records; any
                                // other value replaces the billing ones.
                                if (section==0) {
                                    cityList.clear();
                                    cityListArrayList.clear();
                                    cityListArrayList.addAll(model.getCitymaster());

                                    for (int j = 0; j < model.getCitymaster().size(); j++) {
                                        cityList.add(model.getCitymaster().get(j).getCityName());
                                    }
                                    cityDataAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_dropdown_item, cityList);
                                    cityDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spCity.setAdapter(cityDataAdapter);

                                    // The text reset happens only for a non-empty reply; a state
                                    // with no cities leaves an empty dropdown and the old text in
                                    // place.
                                    if (!cityListArrayList.isEmpty()) {
                                        spCity.setHint("");
                                        spCity.setText("");
                                        spCity.setHint("Select City");
                                    }
                                } else {
                                    cityList_B.clear();
                                    cityListArrayList_B.clear();
                                    cityListArrayList_B.addAll(model.getCitymaster());

                                    for (int j = 0; j < model.getCitymaster().size(); j++) {
                                        cityList_B.add(model.getCitymaster().get(j).getCityName());
                                    }
                                    cityDataAdapter_B = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_dropdown_item, cityList_B);
                                    cityDataAdapter_B.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spCity_B.setAdapter(cityDataAdapter_B);

                                    if (!cityListArrayList_B.isEmpty()) {
                                        spCity_B.setHint("");
                                        spCity_B.setText("");
                                        spCity_B.setHint("Select City");
                                    }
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

    /**
     * Fetches the states for countryId into the shipping section (section == 0) or the billing
     * section (any other section). The request body is { "statemasterrequest": { <country id
     * field>: countryId } }.
     */
    private void getStateList(int section, String countryId) {
        // When the device is reported offline no request is made and the spinners are left
        // unchanged.
        if (Util.isDeviceOnline(this, true)) {
            JsonObject requestObject = new JsonObject();
            JsonObject stateRequest = new JsonObject();

            stateRequest.addProperty(Constants.FLD_COUNTRY_ID, countryId);

            requestObject.add("statemasterrequest", stateRequest);

            Call<ResponseHandler> call = ApiClient.getApiClient().create(ApiInterface.class).getStateList(requestObject);
            Util.progressDialog(mContext, "Please Wait...");

            call.enqueue(new Callback<ResponseHandler>() {
                @Override
                public void onResponse(Call<ResponseHandler> call, Response<ResponseHandler> response) {
                    Util.dismissProgressDialog();
                    if (response.isSuccessful()) {
                        if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                            String data = Util.decodeToken(response.body().getResponseData());
                            if (data.length() > 0) {
                                StateListTemp model = Util.getJsonToClassObject(data, StateListTemp.class);
                                if (section==0) {
                                    stateList.clear();
                                    stateListArrayList.clear();

                                    // The shipping cities are cleared along with the states
                                    // because they belong to the previous country; the city
                                    // adapter was built on cityList, so those names are gone from
                                    // it until a state is picked.
                                    cityList.clear();
                                    cityListArrayList.clear();

                                    stateListArrayList.addAll(model.getStatemaster());

                                    for (int j = 0; j < model.getStatemaster().size(); j++) {
                                        stateList.add(model.getStatemaster().get(j).getStateName());
                                    }
                                    stateDataAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_dropdown_item, stateList);
                                    stateDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spState.setAdapter(stateDataAdapter);

                                    // State and city text are both reset, and only when states
                                    // arrived; s_state and s_city keep their earlier values until
                                    // a new pick.
                                    if (!stateListArrayList.isEmpty()) {
                                        spState.setHint("");
                                        spState.setText("");
                                        spState.setHint("Select State");

                                        spCity.setHint("");
                                        spCity.setText("");
                                        spCity.setHint("Select City");
                                    }
                                } else {
                                    // Billing counterpart working on the _B lists and spinners.
                                    stateList_B.clear();
                                    stateListArrayList_B.clear();

                                    cityList_B.clear();
                                    cityListArrayList_B.clear();

                                    stateListArrayList_B.addAll(model.getStatemaster());

                                    for (int j = 0; j < model.getStatemaster().size(); j++) {
                                        stateList_B.add(model.getStatemaster().get(j).getStateName());
                                    }
                                    stateDataAdapter_B = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_dropdown_item, stateList_B);
                                    stateDataAdapter_B.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spState_B.setAdapter(stateDataAdapter_B);

                                    if (!stateListArrayList_B.isEmpty()) {
                                        spState_B.setHint("");
                                        spState_B.setText("");
                                        spState_B.setHint("Select State");

                                        spCity_B.setHint("");
                                        spCity_B.setText("");
                                        spCity_B.setHint("Select City");
                                    }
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
        // The up arrow finishes the activity; super is still called for every item.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    // hides the keyboard if we tap outside the focused EditText
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Focus is read before dispatch, so the keyboard check applies only when an EditText held
        // focus as the touch began.
        View v = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(ev);

        if (v instanceof EditText) {
            // Focus is read again after dispatch because the touch may have moved it; w is the
            // view whose bounds are tested.
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // Converts the screen point into the parent coordinates in which getLeft, getRight,
            // getTop and getBottom are measured. Example: w with left 20 drawn at screen x 100 and
            // touched at raw x 50 gives 50 + 20 - 100 = -30, which is left of 20, so the touch
            // counts as outside.
            float x = ev.getRawX() + w.getLeft() - scrcoords[0];
            float y = ev.getRawY() + w.getTop() - scrcoords[1];

            // Only a finger lift outside w hides the keyboard; a lift inside keeps it open.
            if (ev.getAction() == MotionEvent.ACTION_UP && (x < w.getLeft() || x >= w.getRight()
                    || y < w.getTop() || y > w.getBottom())) {
                InputMethodManager imm = (InputMethodManager) AddAddressActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
            }
        }
        // The result of normal dispatch is returned unchanged, so the keyboard handling never
        // consumes the touch.
        return ret;
    }

    /**
     * Walks the view tree depth-first and empties every EditText at any depth under group.
     */
    private void clearForm(ViewGroup group) {
        for (int i = 0, count = group.getChildCount(); i < count; i++) {
            View view = group.getChildAt(i);
            if (view instanceof EditText) {
                ((EditText) view).setText("");
            }
            // Only groups with children are descended into, so the recursion goes as deep as the
            // layout is nested.
            if (view instanceof ViewGroup && (((ViewGroup) view).getChildCount() > 0))
                clearForm((ViewGroup) view);
        }
    }
}
