/*
 * Runs a member registration form that loads chapters, qualifications and a country, state and
 * city cascade from the server, checks the input, submits it, then hands off to a payment screen
 * and reports the payment result back. onCreate wires the views and starts two independent request
 * chains: getChapterList, whose success triggers getQualification, and getCountryList. Picking a
 * country calls getStateList, and picking a state calls getCityList when the location type is 1.
 * Selections land in shared fields (ids, title, gender, address strings) that checkAllData and
 * RegisterMember read to build the request. A successful registration starts the payment activity
 * under request code 100, and onActivityResult posts the outcome through SuccessRegister, which
 * opens the thank-you screen on success.
 */
package com.evtador.app.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.evtador.app.R;
import com.evtador.app.adapter.ChapterListAdapter;
import com.evtador.app.adapter.QualifyListAdapter;
import com.evtador.app.interfaces.ApiInterface;
import com.evtador.app.model.ChapterEntity;
import com.evtador.app.model.CityList;
import com.evtador.app.model.CountryList;
import com.evtador.app.model.QualificationList;
import com.evtador.app.model.ResponseHandler;
import com.evtador.app.model.SharedPref;
import com.evtador.app.model.StateList;
import com.evtador.app.tempModel.ChapterListTemp;
import com.evtador.app.tempModel.CityListTemp;
import com.evtador.app.tempModel.CountryListTemp;
import com.evtador.app.tempModel.QualifyListTemp;
import com.evtador.app.tempModel.StateListTemp;
import com.evtador.app.utilities.ApiClient;
import com.evtador.app.utilities.Constants;
import com.evtador.app.utilities.Util;
import com.weiwangcn.betterspinner.library.BetterSpinner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps all form state in fields shared by the view listeners and the Retrofit callbacks; enqueue
 * delivers those callbacks on the Android main thread, so they can update views directly.
 */
public class MemberRegisterActivity extends AppCompatActivity {

    Context mContext;
    Toolbar toolbar;
    TextView activityTitle;
    ImageView ivMenuTop,ivAppLogo;
    LinearLayout llCartView,llBasicInfo,llQualify;
    TextView tvBasic,tvQualify,tvGst,tvChpHeading;
    TextInputLayout tvInGst;
    EditText etName, etCompanyName,etAdd1,etEmail,etMobile,etCity,etPincode,etGstno;
    BetterSpinner spChapter, spTitle,spGender,spQualify,spCountry,spState,spCity;
    /**
     * Read from the "LocationId" extra and defaulting to 1. It decides list versus typed city,
     * which countries are offered, which chapters are kept and which set of checks runs before
     * submitting.
     */
    Integer locationId;
    /**
     * The b_* strings and gst_no are copied from the form in checkAllData, except b_country and
     * b_state, which the spinner listeners set. b_city comes from the city spinner for type 1 and
     * from etCity otherwise.
     */
    String  packageId, deviceId,b_add1, b_name, b_companyname, b_country, b_state, b_city,b_pincode,b_mobile,b_email,gst_no;
    Button btnContinue;
    /**
     * chapterId and qualifyId default to the first loaded entry, so they hold a value before the
     * user picks one. response_status becomes "S" or "F" once a payment result arrives.
     */
    String cityId,countryId,stateId,chapterId,qualifyId,title,gender,response_status;
    /**
     * Holds only chapters whose location type matches locationId; the chapter adapter is built
     * over this list.
     */
    ArrayList<ChapterEntity> chapterEntityArrayList = new ArrayList<>();
    ArrayList<QualificationList> qualificationListArrayList = new ArrayList<>();
    private ChapterListAdapter chapterListAdapter;
    private QualifyListAdapter qualifyListAdapter;
    ArrayAdapter<String> stateDataAdapter,cityDataAdapter,countryDataAdapter;
    /**
     * stateList and cityList are filled in step with stateListArrayList and cityListArrayList.
     * countryList holds only a filtered subset of countryListArrayList, so country ids are found
     * by name, not by position.
     */
    List<String> stateList,countryList,cityList;
    /**
     * Full entity lists as parsed from the server, used to map a picked display name back to its
     * server id.
     */
    ArrayList<CountryList> countryListArrayList;
    ArrayList<StateList> stateListArrayList;
    ArrayList<CityList> cityListArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_register);
        mContext=MemberRegisterActivity.this;
        initialize();
    }

    /**
     * Binds views, hides toolbar extras, reads the intent extras, sets up spinners and listeners,
     * and starts the chapter and country requests. locationId must be read before setSpinner and
     * getCountryList, which both branch on it, and setSpinner must create the lists that the
     * country callback later fills.
     */
    private void initialize() {


        toolbar = findViewById(R.id.toolbar);

        activityTitle = findViewById(R.id.activityTitle);
        ivMenuTop = findViewById(R.id.imageMenuTop);
        ivAppLogo = findViewById(R.id.imageLogoTop);
        llCartView = findViewById(R.id.cartViewlayout);

        ivMenuTop.setVisibility(View.GONE);
        ivAppLogo.setVisibility(View.GONE);
        llCartView.setVisibility(View.GONE);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        activityTitle.setText(getResources().getString(R.string.member_register));

        llBasicInfo=findViewById(R.id.llBasicInfo);
        llQualify=findViewById(R.id.llQualify);

        tvBasic=findViewById(R.id.tvBasic);
        tvQualify=findViewById(R.id.tvQualify);
        tvGst=findViewById(R.id.tvGst);
        tvInGst=findViewById(R.id.tvInGst);
        tvChpHeading = findViewById(R.id.tvChapHead);

        etName = findViewById(R.id.etName);
        etCompanyName = findViewById(R.id.etCompany);
        etAdd1 = findViewById(R.id.etAddress1);
        etEmail = findViewById(R.id.etEmail);
        etMobile = findViewById(R.id.etMobile);

        etCity = findViewById(R.id.etCity);
        etPincode = findViewById(R.id.etPincode);
        etGstno = findViewById(R.id.etGSTNo);

        spChapter = findViewById(R.id.spSelectChap);

        spTitle = findViewById(R.id.spTitle);
        spGender = findViewById(R.id.spGender);
        spQualify = findViewById(R.id.spSelectQualify);
        spCountry = findViewById(R.id.spSelectCountry);
        spState = findViewById(R.id.spSelectState);
        spCity = findViewById(R.id.spSelectCity);

        packageId = getIntent().getStringExtra("PackageId");
        // When the extra is absent, getIntExtra returns the default 1, so the screen behaves as
        // location type 1.
        locationId = getIntent().getIntExtra("LocationId",1);
        Log.d("Test","pacId: "+packageId+" locId: "+locationId);

        // When the stored device id is empty, deviceId stays null, and the Continue button then
        // takes no action.
        if (SharedPref.getDeviceId().length() != 0) {
            deviceId = SharedPref.getDeviceId();
        }


        // Location type 1 picks the city from a list, others type it in
        if (locationId == 1){
            spCity.setVisibility(View.VISIBLE);
            etCity.setVisibility(View.GONE);
        } else {
            spCity.setVisibility(View.GONE);
            etCity.setVisibility(View.VISIBLE);
        }

        btnContinue=findViewById(R.id.btnContinue);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Validation and submission run only when all three ids are present; otherwise the
                // click does nothing and shows no message.
                if(locationId!=null && packageId!=null  && deviceId!=null) {
                    checkAllData();
                }

            }
        });

        // Qualifications are not requested here; getChapterList starts that request only after the
        // chapter data has arrived and parsed.
        getChapterList();

        spChapter.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
                // The chapter adapter holds ChapterEntity objects, so the clicked item is cast
                // back to read its id. The name goes into both the text and a black hint so it
                // stays visible.
                ChapterEntity entity = (ChapterEntity) parent.getItemAtPosition(position);
                chapterId = entity.getId();

                spChapter.setText(entity.getChapterName());
                spChapter.setClickable(true);
                spChapter.setHintTextColor(getApplicationContext().getResources().getColor(R.color.black));
                spChapter.setHint(entity.getChapterName() + "");
            }
        });

        spQualify.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
                // getValue supplies the id sent as QualificationID, and getText supplies the label
                // shown in the spinner.
                QualificationList qualificationList = (QualificationList) parent.getItemAtPosition(position);
                qualifyId = qualificationList.getValue();

                spQualify.setText(qualificationList.getText());
                spQualify.setClickable(true);
                spQualify.setHintTextColor(getApplicationContext().getResources().getColor(R.color.black));
                spQualify.setHint(qualificationList.getText() + "");
            }
        });

        ArrayAdapter<String> spTitleAdapter = new ArrayAdapter<String>(MemberRegisterActivity.this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.title));
        spTitleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTitle.setAdapter(spTitleAdapter);
        // Clearing the hint and text, then setting the hint, shows "Title" as a placeholder
        // instead of a preselected entry. The gender spinner below uses the same steps.
        if (!spTitleAdapter.isEmpty()) {
            spTitle.setHint("");
            spTitle.setText("");
            spTitle.setHint("Title");
        }
        spTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                spTitle.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                // The title is stored as the displayed string itself and sent as uTitle with no id
                // mapping.
                title = (String) parent.getItemAtPosition(position);
            }
        });

        ArrayAdapter<String> spGenderAdapter = new ArrayAdapter<String>(MemberRegisterActivity.this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.gender));
        spGenderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spGender.setAdapter(spGenderAdapter);
        if (!spGenderAdapter.isEmpty()) {
            spGender.setHint("");
            spGender.setText("");
            spGender.setHint("Gender");
        }
        spGender.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                spGender.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                gender = (String) parent.getItemAtPosition(position);
                // Any choice other than "Male" (compared case-insensitively) is sent as "F". For
                // example, "Male" gives "M" and "Female" gives "F".
                if(gender.equalsIgnoreCase("Male")){
                    gender="M";
                }
                else {
                    gender="F";
                }
            }
        });

        // setSpinner creates countryList and countryListArrayList, which the country response
        // clears and fills, so it has to run before that response can arrive.
        setSpinner();
        getCountryList(locationId);


        // Each section heading toggles its panel between VISIBLE and GONE on every tap. The
        // qualification and GST headings below work the same way.
        tvBasic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(llBasicInfo.getVisibility()==View.VISIBLE){
                    llBasicInfo.setVisibility(View.GONE);
                }
                else {
                    llBasicInfo.setVisibility(View.VISIBLE);
                }
            }
        });

        tvQualify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(llQualify.getVisibility()==View.VISIBLE){
                    llQualify.setVisibility(View.GONE);
                }
                else {
                    llQualify.setVisibility(View.VISIBLE);
                }
            }
        });

        tvGst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tvInGst.getVisibility()==View.VISIBLE){
                    tvInGst.setVisibility(View.GONE);
                }
                else {
                    tvInGst.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Copies the text fields into the shared strings, then runs the checks in order. && stops at
     * the first check that returns false, and RegisterMember runs only when every check passes.
     * Type 1 checks the city spinner, other types check the typed city. The GST number is
     * collected but never checked, so it may be sent empty.
     */
    private void checkAllData() {

        b_name = etName.getText().toString();
        b_companyname=etCompanyName.getText().toString();
        b_email=etEmail.getText().toString();
        b_mobile=etMobile.getText().toString();
        b_add1=etAdd1.getText().toString();
        b_pincode=etPincode.getText().toString();
        gst_no=etGstno.getText().toString();

        if (locationId == 1){
            if (Util.hasTextSpin(MemberRegisterActivity.this, spChapter, "Chapter")
                    && Util.hasTextSpin(MemberRegisterActivity.this, spTitle, "Title")
                    && Util.hasTextSpin(MemberRegisterActivity.this, spGender, "Gender")
                    && Util.hasText(MemberRegisterActivity.this, etName, "Name")
                    && Util.hasSpace(MemberRegisterActivity.this, etName, "Full Name")
                    && Util.hasText(MemberRegisterActivity.this, etCompanyName, "Company Name")
                    && Util.isValidEmail(MemberRegisterActivity.this, etEmail)
                    && Util.hasText(MemberRegisterActivity.this, etMobile, "Mobile No.")
                    && Util.hasText(MemberRegisterActivity.this, etAdd1, "Address")
                    && Util.hasTextSpin(MemberRegisterActivity.this, spCountry, "Country")
                    && Util.hasTextSpin(MemberRegisterActivity.this, spState, "State")
                    && Util.hasTextSpin(MemberRegisterActivity.this, spCity, "City")
                    && Util.hasText(MemberRegisterActivity.this, etPincode, "Pincode/ Zipcode")
                    && Util.hasTextSpin(MemberRegisterActivity.this, spQualify, "Qualification")) {

                RegisterMember();
            }

        } else {
            if (Util.hasTextSpin(MemberRegisterActivity.this, spChapter, "Chapter")
                    && Util.hasTextSpin(MemberRegisterActivity.this, spTitle, "Title")
                    && Util.hasTextSpin(MemberRegisterActivity.this, spGender, "Gender")
                    && Util.hasText(MemberRegisterActivity.this, etName, "Name")
                    && Util.hasSpace(MemberRegisterActivity.this, etName, "Full Name")
                    && Util.hasText(MemberRegisterActivity.this, etCompanyName, "Company Name")
                    && Util.isValidEmail(MemberRegisterActivity.this, etEmail)
                    && Util.hasText(MemberRegisterActivity.this, etMobile, "Mobile No.")
                    && Util.hasText(MemberRegisterActivity.this, etAdd1, "Address")
                    && Util.hasTextSpin(MemberRegisterActivity.this, spCountry, "Country")
                    && Util.hasTextSpin(MemberRegisterActivity.this, spState, "State")
                    && Util.hasText(MemberRegisterActivity.this, etCity, "City Name")
                    && Util.hasText(MemberRegisterActivity.this, etPincode, "Pincode/ Zipcode")
                    && Util.hasTextSpin(MemberRegisterActivity.this, spQualify, "Qualification")) {

                // Typed-city path: the city id is sent empty and the typed name is sent as BCity.
                // The list path relies on cityId and b_city, which the city spinner listener sets.
                cityId="";
                b_city = etCity.getText().toString();
                RegisterMember();
            }
        }

    }

    /**
     * Wraps the shared fields under "registration1Module" and posts them. Nothing is sent when
     * Util.isDeviceOnline returns false. Response code "1" with non-empty decoded data goes
     * unchanged to paymentForRegister. Other codes show the server message, and an unsuccessful
     * HTTP status or transport failure only dismisses the dialog.
     */
    private void RegisterMember() {

        if (Util.isDeviceOnline(mContext, true)) {

            JsonObject jsonObject = new JsonObject();
            JsonObject jObj_module = new JsonObject();

            jObj_module.addProperty ("LocationTypeId", locationId);
            jObj_module.addProperty ("ChapterID", chapterId);
            jObj_module.addProperty ("Gender", gender);
            jObj_module.addProperty ("uTitle", title);
            jObj_module.addProperty("Name", b_name);
            jObj_module.addProperty("CompanyName", b_companyname);
            jObj_module.addProperty("BAddressL1", b_add1);
            jObj_module.addProperty("BCountryID", countryId);
            jObj_module.addProperty("BStateID", stateId);
            jObj_module.addProperty("BCityID", cityId);
            jObj_module.addProperty("BCity", b_city);
            jObj_module.addProperty("BPincode", b_pincode);
            jObj_module.addProperty("BMobile", b_mobile);
            jObj_module.addProperty("BEmail", b_email);
            jObj_module.addProperty("QualificationID", qualifyId);
            jObj_module.addProperty("GST_No", gst_no);
            jObj_module.addProperty("PackageID", packageId);
            jObj_module.addProperty("DeviceID", deviceId);

            jsonObject.add("registration1Module",jObj_module);

            Call<ResponseHandler> call = ApiClient.getApiClient().create(ApiInterface.class).memberRegister(jsonObject);

            // The dialog opens before enqueue, and every callback branch dismisses it first,
            // including failures.
            Util.progressDialog(mContext, "Please Wait...");

            call.enqueue(new Callback<ResponseHandler>() {
                @Override
                public void onResponse(Call<ResponseHandler> call, Response<ResponseHandler> response) {
                    Util.dismissProgressDialog();
                    if (response.isSuccessful()) {
                        if (response.body().getResponseCode().equalsIgnoreCase("1")) {

                            String decode_data = Util.decodeToken(response.body().getResponseData());
                            Log.d("Test","MemRegister: "+decode_data);
                            if (decode_data.length() > 0) {

                                paymentForRegister(decode_data);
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
     * The decoded registration data is passed through as "payData" with payFor 0. Request code 100
     * is what onActivityResult matches to recognise this payment's result.
     */
    private void paymentForRegister(String response) {

        Intent intent = new Intent(this, PayUBizActivity.class);
        intent.putExtra("payFor",0);
        intent.putExtra("payData", response);
        startActivityForResult(intent, 100);
    }

    /**
     * Expects the payment activity to return its outcome as a JSON string in the "payu_response"
     * extra, with status compared case-insensitively. "success" clears the form and reports "S".
     * "failure" shows a toast and reports "F". Any other status only shows a dialog and reports
     * nothing to the server. Missing data shows a toast, and a JSON parse error is only printed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode==100){
            if(data!=null) {
                try {
                    JSONObject completedPaymentJsonObject = new JSONObject(data.getStringExtra("payu_response").toString());
                    if (completedPaymentJsonObject.optString("status").equalsIgnoreCase("success")) {

                        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.llMemRegister);
                        // Clearing happens before the status report. Stored ids and strings in
                        // fields are left as they were.
                        clearForm(viewGroup);

                        response_status = "S";
                        SuccessRegister(deviceId, completedPaymentJsonObject, response_status);
                    } else if (completedPaymentJsonObject.optString("status").equalsIgnoreCase("failure")) {
                        Util.toast(MemberRegisterActivity.this,getString(R.string.could_not_receive_data));
                        response_status = "F";
                        SuccessRegister(deviceId, completedPaymentJsonObject, response_status);
                    } else {
                        new AlertDialog.Builder(this)
                                .setCancelable(false)
                                .setMessage(R.string.paymentFailed)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setTitle("Oops ! Payment Failed")
                                .show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else {
                Util.toast(MemberRegisterActivity.this,getString(R.string.could_not_receive_data));
            }
        }
    }

    /**
     * Reports the payment outcome under "request": transaction id, payment id, the "S"/"F" flag, a
     * comma-joined Details string and the device id. On code "1" with non-empty decoded data, "S"
     * shows the server message and moves to ThankYouActivity, closing this screen. "F" shows the
     * result's "Error" field.
     */
    private void SuccessRegister( String deviceId, JSONObject completedPaymentJsonObject,String status) {
        if (Util.isDeviceOnline(mContext, true)) {
            JsonObject jsonObject = new JsonObject();
            JsonObject request = new JsonObject();
            request.addProperty("txnid", completedPaymentJsonObject.optString("txnid"));
            request.addProperty("PaymentId", completedPaymentJsonObject.optString("mihpayid"));
            request.addProperty("Status", status);
            // optString returns "" for a missing key, so an absent field leaves an empty slot
            // instead of failing. For example, firstname "A", productinfo "P", amount "100.00" and
            // no bank_ref_num give "A,P,100.00,".
            request.addProperty("Details",
                    completedPaymentJsonObject.optString("firstname") + "," +
                            completedPaymentJsonObject.optString("productinfo") + "," +
                            completedPaymentJsonObject.optString("amount")+","+
                            completedPaymentJsonObject.optString("bank_ref_num"));
            request.addProperty("DeviceID", deviceId);
            jsonObject.add("request",request);

            Call<ResponseHandler> call = ApiClient.getApiClient().create(ApiInterface.class).memberRegisterPayStatus(jsonObject);
            Util.progressDialog(mContext, "Please Wait...");
            call.enqueue(new Callback<ResponseHandler>() {
                @Override
                public void onResponse(Call<ResponseHandler> call, Response<ResponseHandler> response) {
                    Util.dismissProgressDialog();
                    if (response.isSuccessful()) {
                        if (response.body().getResponseCode().equalsIgnoreCase("1")) {

                            String decode_data = Util.decodeToken(response.body().getResponseData());
                            Log.d("Test","RegisterPayStatus: "+decode_data);

                            if (decode_data.length() > 0) {

                                if (status.equalsIgnoreCase("S")) {

                                    Util.toast(mContext, response.body().getResponseMessage());
                                    Util.startActivityWithFinish(MemberRegisterActivity.this, ThankYouActivity.class);
                                }else {
                                    Util.toast(mContext, completedPaymentJsonObject.optString("Error"));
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
     * Creates the name and entity lists and the state adapter, plus the city adapter for type 1,
     * and registers the cascade listeners. The state and city adapters each start with a single
     * placeholder entry until server data replaces it. The city adapter and listener exist only
     * for type 1, which matches the city spinner being visible only then.
     */
    private void setSpinner() {

        countryListArrayList = new ArrayList<>();
        stateListArrayList = new ArrayList<>();
        cityListArrayList = new ArrayList<>();

        countryList= new ArrayList<>();
        stateList = new ArrayList<>();
        // The placeholder is in stateList but not in stateListArrayList, so clicking it matches no
        // entity and changes neither stateId nor the city list.
        stateList.add("Select State");

        stateDataAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_dropdown_item, stateList);
        stateDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spState.setAdapter(stateDataAdapter);

        if (locationId == 1) {
            cityList= new ArrayList<>();
            cityList.add("Select City");

            cityDataAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_dropdown_item, cityList);
            cityDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spCity.setAdapter(cityDataAdapter);
        }

            spCountry.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {

                    // Only the name is stored here; the country id reaches countryId through
                    // getStateList. The match is by name because for type 1 the shown list holds
                    // just India while the entity list holds every country, so positions differ. A
                    // name appearing twice would start two state requests.
                    b_country = parent.getItemAtPosition(position).toString();

                    spCountry.setClickable(true);

                    for (int i = 0; i < countryListArrayList.size(); i++) {
                        if (countryListArrayList.get(i).getCountryName().equalsIgnoreCase(parent.getItemAtPosition(position).toString())) {

                            getStateList(countryListArrayList.get(i).getCountryID());
                        }
                    }
                }
            });

           spState.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
              @Override
              public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {

                  b_state = parent.getItemAtPosition(position).toString();

                  spState.setClickable(true);

                  // States are matched by name as well. For type 1 the match also starts the city
                  // request, which sets stateId again. Other types only record stateId.
                  for (int i = 0; i < stateListArrayList.size(); i++) {
                      if (stateListArrayList.get(i).getStateName().equalsIgnoreCase(parent.getItemAtPosition(position).toString())) {
                          stateId = stateListArrayList.get(i).getStateID();
                          if (locationId == 1) {
                              getCityList(stateListArrayList.get(i).getStateID());
                          }
                      }
                  }
              }
           });

        if (locationId == 1) {
            spCity.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {

                    b_city = parent.getItemAtPosition(position).toString();
                    // cityList and cityListArrayList are filled in the same order from the same
                    // response, so the clicked position also indexes the matching city entity.
                    // The "Select City" placeholder, offered until a state is picked, has none.
                    if (position < cityListArrayList.size())
                        cityId = cityListArrayList.get(position).getCityID();

                    spCity.setClickable(true);
                }
            });
        }
    }

    /**
     * Fetches every country and keeps all of them in countryListArrayList, but shows only the
     * filtered names. The parameter shadows the field and receives the same value. Example: a
     * response of India and Nepal shows India for type 1 and Nepal for other types.
     */
    private void getCountryList(Integer locationId) {
        if (Util.isDeviceOnline(mContext, true)) {

            Call<ResponseHandler> call = ApiClient.getApiClient().create(ApiInterface.class).getCountryList();
            Util.progressDialog(mContext, "Please Wait...");
            call.enqueue(new Callback<ResponseHandler>() {
                @Override
                public void onResponse(Call<ResponseHandler> call, Response<ResponseHandler> response) {
                    Util.dismissProgressDialog();
                    if (response.isSuccessful()) {
                        if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                            String decode_data = Util.decodeToken(response.body().getResponseData());
                            Log.d("Test","countryList: "+decode_data);

                            if (decode_data.length() > 0) {

                                CountryListTemp countryListTemp = Util.getJsonToClassObject(decode_data, CountryListTemp.class);


                                // Location type 1 offers only India, others every country but India
                                if (locationId == 1) {
                                    // Both lists are cleared before refilling, so a repeated
                                    // response does not duplicate entries.
                                    countryList.clear();
                                    countryListArrayList.clear();

                                    countryListArrayList.addAll(countryListTemp.getCountrymaster());

                                    for (int j = 0; j < countryListTemp.getCountrymaster().size(); j++) {
                                        if (countryListTemp.getCountrymaster().get(j).getCountryName().equalsIgnoreCase("India"))
                                            countryList.add(countryListTemp.getCountrymaster().get(j).getCountryName());
                                    }


                                    // A fresh adapter is built over the refilled names instead of
                                    // notifying the previous one.
                                    countryDataAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_dropdown_item, countryList);
                                    countryDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spCountry.setAdapter(countryDataAdapter);

                                    if (!countryListArrayList.isEmpty()) {
                                        spCountry.setHint("");
                                        spCountry.setText("");
                                        spCountry.setHint("Select Country");
                                    }
                                }
                                else {
                                    countryList.clear();
                                    countryListArrayList.clear();

                                    countryListArrayList.addAll(countryListTemp.getCountrymaster());

                                    for (int j = 0; j < countryListTemp.getCountrymaster().size(); j++) {
                                        if (!countryListTemp.getCountrymaster().get(j).getCountryName().equalsIgnoreCase("India"))
                                            countryList.add(countryListTemp.getCountrymaster().get(j).getCountryName());
                                    }


                                    countryDataAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_dropdown_item, countryList);
                                    countryDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spCountry.setAdapter(countryDataAdapter);

                                    if (!countryListArrayList.isEmpty()) {
                                        spCountry.setHint("");
                                        spCountry.setText("");
                                        spCountry.setHint("Select Country");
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
     * Records the country id before the online check, so countryId always holds the latest pick.
     * The id is sent under "statemasterrequest". On success it replaces the state names and
     * entities, and for type 1 it also empties the city lists so cities of a previously chosen
     * state can no longer be picked.
     */
    private void getStateList(String countryID) {
        countryId = countryID;
        if (Util.isDeviceOnline(mContext, true)) {
            JsonObject jsonObject = new JsonObject();
            JsonObject jObj_module = new JsonObject();
            jObj_module.addProperty(Constants.FLD_COUNTRY_ID, countryId);
            jsonObject.add("statemasterrequest", jObj_module);

            Call<ResponseHandler> call = ApiClient.getApiClient().create(ApiInterface.class).getStateList(jsonObject);
            Util.progressDialog(mContext, "Please Wait...");
            call.enqueue(new Callback<ResponseHandler>() {
                @Override
                public void onResponse(Call<ResponseHandler> call, Response<ResponseHandler> response) {
                    Util.dismissProgressDialog();
                    if (response.isSuccessful()) {
                        if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                            String decode_data = Util.decodeToken(response.body().getResponseData());

                            if (decode_data.length() > 0) {

                                StateListTemp stateListTemp = Util.getJsonToClassObject(decode_data, StateListTemp.class);

                                // Clearing drops the "Select State" placeholder, so from here
                                // stateList and stateListArrayList line up position for position.
                                stateList.clear();
                                stateListArrayList.clear();

                                if (locationId == 1) {
                                    cityList.clear();
                                    cityListArrayList.clear();
                                }

                                stateListArrayList.addAll(stateListTemp.getStatemaster());
                                for(int k=0;k<stateListTemp.getStatemaster().size();k++){
                                    stateList.add(stateListTemp.getStatemaster().get(k).getStateName());

                                }


                                stateDataAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_dropdown_item, stateList);
                                stateDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spState.setAdapter(stateDataAdapter);

                                if (!stateListArrayList.isEmpty()) {
                                    spState.setHint("");
                                    spState.setText("");
                                    spState.setHint("Select State");

                                    if (locationId == 1) {
                                       spCity.setHint("");
                                       spCity.setText("");
                                       spCity.setHint("Select City");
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
     * Called only for type 1 from the state listener. It records stateId and sends it under
     * "citymasterrequest". On success both city lists are refilled in the same order from one
     * response, and the city click listener relies on that order to index entities by position.
     */
    private void getCityList(String stateID) {
        stateId = stateID;
        if (Util.isDeviceOnline(mContext, true)) {

            JsonObject jsonObject = new JsonObject();
            JsonObject jObj_module = new JsonObject();
            jObj_module.addProperty(Constants.FLD_STATE_ID, stateId);
            jsonObject.add("citymasterrequest", jObj_module);

            Call<ResponseHandler> call = ApiClient.getApiClient().create(ApiInterface.class).getCityList(jsonObject);
            Util.progressDialog(mContext, "Please Wait...");
            call.enqueue(new Callback<ResponseHandler>() {
                @Override
                public void onResponse(Call<ResponseHandler> call, Response<ResponseHandler> response) {
                    Util.dismissProgressDialog();
                    if (response.isSuccessful()) {
                        if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                            String decode_data = Util.decodeToken(response.body().getResponseData());
                            Log.d("Test","cityList: "+decode_data);

                            if (decode_data.length() > 0) {

                                CityListTemp cityListTemp = Util.getJsonToClassObject(decode_data, CityListTemp.class);

                                cityList.clear();
                                cityListArrayList.clear();

                                cityListArrayList.addAll(cityListTemp.getCitymaster());
                                for(int i=0;i<cityListTemp.getCitymaster().size();i++){
                                    cityList.add(cityListTemp.getCitymaster().get(i).getCityName());
                                }

                                cityDataAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_dropdown_item, cityList);
                                cityDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spCity.setAdapter(cityDataAdapter);

                                if (!cityListArrayList.isEmpty()) {

                                    spCity.setHint("");
                                    spCity.setText("");
                                    spCity.setHint("Select City");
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
     * Fetches every chapter and keeps those whose location type matches locationId. The first kept
     * chapter becomes the default chapterId. getQualification is called only when the decoded data
     * is non-empty, so a failed or empty chapter load leaves qualifications unloaded too.
     */
    private void getChapterList() {
        if (Util.isDeviceOnline(this,true)) {

            Call<ResponseHandler> call = ApiClient.getApiClient().create(ApiInterface.class).getChapters();
            Util.progressDialog(this,"Please Wait...");
            call.enqueue(new Callback<ResponseHandler>() {
                @Override
                public void onResponse(Call<ResponseHandler> call, Response<ResponseHandler> response) {
                    Util.dismissProgressDialog();
                    if (response.isSuccessful()) {
                        if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                            String decode_data = Util.decodeToken(response.body().getResponseData());
                            Log.d("Test","chapterList: "+decode_data);

                            if (decode_data.length() > 0) {

                                ChapterListTemp chapterListTemp = Util.getJsonToClassObject(decode_data, ChapterListTemp.class);

                                // Keep only the chapters of the chosen location type
                                ArrayList<ChapterEntity> chapterList = chapterListTemp.getChapterEntitys();
                                for (int i=0; i<chapterList.size(); i++) {
                                    // locationId.equals is used rather than ==, so a boxed type id
                                    // is compared by value.
                                    if (locationId.equals(chapterList.get(i).getLocationTypeId()))
                                        chapterEntityArrayList.add(chapterList.get(i));
                                }

                                // The adapter is set even when no chapter matched. The default id
                                // and placeholder hint are applied only when at least one did.
                                chapterListAdapter = new ChapterListAdapter(MemberRegisterActivity.this, R.layout.chapter_row, chapterEntityArrayList);
                                spChapter.setAdapter(chapterListAdapter);
                                if (chapterEntityArrayList.size() > 0) {
                                    chapterId = chapterEntityArrayList.get(0).getId();
                                    spChapter.setHint("");
                                    spChapter.setText("");
                                    spChapter.setHint("Select Chapter");
                                }

                                getQualification();


                            }
                        } else {
                            Util.toast(MemberRegisterActivity.this, response.body().getResponseMessage());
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
     * Appends the server's qualification entries to qualificationListArrayList, builds the adapter
     * over them with the chapter row layout, and defaults qualifyId to the first entry's value
     * when the list is non-empty.
     */
    private void getQualification() {
        if (Util.isDeviceOnline(this,true)) {

            Call<ResponseHandler> call = ApiClient.getApiClient().create(ApiInterface.class).getQualification();
            Util.progressDialog(this,"Please Wait...");
            call.enqueue(new Callback<ResponseHandler>() {
                @Override
                public void onResponse(Call<ResponseHandler> call, Response<ResponseHandler> response) {
                    Util.dismissProgressDialog();
                    if (response.isSuccessful()) {
                        if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                            String decode_data = Util.decodeToken(response.body().getResponseData());
                            Log.d("Test","qualifyList: "+decode_data);

                            if (decode_data.length() > 0) {

                                QualifyListTemp qualifyListTemp = Util.getJsonToClassObject(decode_data, QualifyListTemp.class);

                                ArrayList<QualificationList> qualificationList = qualifyListTemp.getDropdownList();

                                qualificationListArrayList.addAll(qualificationList);


                                qualifyListAdapter = new QualifyListAdapter(MemberRegisterActivity.this, R.layout.chapter_row, qualificationListArrayList);
                                spQualify.setAdapter(qualifyListAdapter);
                                if (qualificationListArrayList.size() > 0) {
                                    qualifyId = qualificationListArrayList.get(0).getValue();
                                    spQualify.setHint("");
                                    spQualify.setText("");
                                    spQualify.setHint("Select Qualification");
                                }
                            }
                        } else {
                            Util.toast(MemberRegisterActivity.this, response.body().getResponseMessage());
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
     * The home item is the toolbar's up arrow enabled in initialize; it finishes this screen, and
     * the event is still passed to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    // Hides the keyboard when a touch ends outside the focused EditText
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Focus is read before dispatching the touch, so the keyboard is only hidden when an
        // EditText already had focus when the touch began and a view still holds it after.
        View v = getCurrentFocus();
        // The touch is dispatched first, so a touched view can take focus before the focus check
        // below.
        boolean ret = super.dispatchTouchEvent(ev);

        if (v instanceof EditText && getCurrentFocus() != null) {
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // Raw screen coordinates minus the view's screen position give an offset inside the
            // view, and adding getLeft/getTop moves that into the parent's frame used by
            // getLeft/getRight. For example, a view at screen x 100 with left 20 and a touch at
            // raw x 90 gives x = 90 + 20 - 100 = 10, which is below 20, so the touch counts as
            // outside.
            float x = ev.getRawX() + w.getLeft() - scrcoords[0];
            float y = ev.getRawY() + w.getTop() - scrcoords[1];
            // Only ACTION_UP is tested, so the keyboard hides when the finger lifts outside the
            // focused view, even if the touch started inside it.
            if (ev.getAction() == MotionEvent.ACTION_UP && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w
                    .getBottom()))
            { InputMethodManager imm = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus() .getWindowToken(), 0); }
        } return ret;
    }

    /**
     * Walks the view tree depth first, blanking every EditText and descending into any child
     * ViewGroup that has children. Each level reads its child count once before looping.
     */
    private void clearForm(ViewGroup group) {
        for (int i = 0, count = group.getChildCount(); i < count; ++i) {
            View view = group.getChildAt(i);
            if (view instanceof EditText) {
                ((EditText)view).setText("");
            }
            if(view instanceof ViewGroup && (((ViewGroup)view).getChildCount() > 0)) {
                clearForm((ViewGroup)view);
            }
        }
    }
}
