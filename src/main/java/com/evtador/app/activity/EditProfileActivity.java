package com.evtador.app.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evtador.app.R;
import com.evtador.app.adapter.EducationRecyclerAdapter;
import com.evtador.app.adapter.EmployerRecyclerAdapter;
import com.evtador.app.adapter.MailingCategoryAdapter;
import com.evtador.app.adapter.MailingIndustryAdapter;
import com.evtador.app.adapter.MailingSubCategoryAdapter;
import com.evtador.app.adapter.TechAreaAdapter;
import com.evtador.app.interfaces.ApiInterface;
import com.evtador.app.model.CityList;
import com.evtador.app.model.CountryList;
import com.evtador.app.model.MailIndustry;
import com.evtador.app.model.MailSubcategory;
import com.evtador.app.model.MailingList;
import com.evtador.app.model.MemberEducationDetail;
import com.evtador.app.model.MemberEmployerDetail;
import com.evtador.app.model.MemberProfile;
import com.evtador.app.model.ResponseHandler;
import com.evtador.app.model.SharedPref;
import com.evtador.app.model.StateList;
import com.evtador.app.model.TechAreaList;
import com.evtador.app.tempModel.CityListTemp;
import com.evtador.app.tempModel.CountryListTemp;
import com.evtador.app.tempModel.MailingListTemp;
import com.evtador.app.tempModel.MemberProfileTemp;
import com.evtador.app.tempModel.StateListTemp;
import com.evtador.app.tempModel.TechAreaListTemp;
import com.evtador.app.tempModel.UserDetailsTemp;
import com.evtador.app.utilities.ApiClient;
import com.evtador.app.utilities.Constants;
import com.evtador.app.utilities.Util;
import com.weiwangcn.betterspinner.library.BetterSpinner;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so that one onClick handles the section headers, both add-more
 * buttons, the update button and the photo edit icon.
 */
public class EditProfileActivity extends AppCompatActivity implements View.OnClickListener {
    private static final int MY_CAMERA_REQUEST_CODE = 100;
    /**
     * Request codes passed to requestPermissions and matched again in onRequestPermissionsResult:
     * PERMISSION_REQUEST_CODE for the camera permission and REQUEST_CODE_PICKER_STORAGE for
     * external storage.
     */
    public static final int PERMISSION_REQUEST_CODE = 1;
    public static final int REQUEST_CODE_PICKER_STORAGE = 2;
    Toolbar toolbar;
    TextView activityTitle;
    ImageView ivMenuTop, ivAppLogo;
    LinearLayout llCartView;
    /**
     * Collapsible section bodies; onClick flips each between VISIBLE and GONE when its header
     * TextView is tapped.
     */
    LinearLayout llBasicInfo, llQualify, llBAdd, llHAdd, llMailing, llEmploy;
    CircleImageView ivProfile;
    TextView tvBasic, tvQualify, tvBAdd, tvHAdd, tvMailing, tvEmploy;
    /**
     * etChapter and etName are filled from the profile and then disabled in getSaveData, so the
     * user cannot edit them, but checkAllData still reads etName and sends it as FullName.
     */
    EditText etChapter, etName, etDob, etCompanyName, etAbout, etFather, etGstno, etAdd1, etAdd2, etAdd3, etEmail, etMobile, etPhone, etPincode;
    EditText etAdd1_H, etAdd2_H, etAdd3_H, etEmail_H, etMobile_H, etPhone_H, etPincode_H;
    BetterSpinner spTitle, spGender;
    /**
     * Names without a suffix belong to the business address and names ending in _H to the home
     * address; every list, adapter and ID below follows the same split.
     */
    BetterSpinner spCountry, spState, spCity, spCountry_H, spState_H, spCity_H;
    RecyclerView rvTechArea, rvCategory, rvSubCategory, rvIndustry, rvQualify, rvEmploy;
    RadioGroup rgMail, rgPaper;
    RadioButton rbBusiness, rbHome, rbYes, rbNo;
    Button btnAddmore, btnAddmoreEmp, btnUpdate;

    TechAreaAdapter techAreaAdapter;
    MailingCategoryAdapter mailingCategoryAdapter;
    MailingSubCategoryAdapter mailingSubCategoryAdapter;
    MailingIndustryAdapter mailingIndustryAdapter;
    EducationRecyclerAdapter educationRecyclerAdapter;
    EmployerRecyclerAdapter employerRecyclerAdapter;

    /**
     * The String lists are the names the spinners display, while the model lists keep the full
     * records whose IDs are looked up by name or position. The state and city name lists start
     * with a placeholder entry in setSpinner.
     */
    List<String> countryList, stateList, cityList, countryList_H, stateList_H, cityList_H;
    ArrayList<CountryList> countryListArrayList, countryListArrayList_H;
    ArrayList<StateList> stateListArrayList, stateListArrayList_H;
    ArrayList<CityList> cityListArrayList, cityListArrayList_H;
    ArrayAdapter<String> countryDataAdapter, countryDataAdapter_H;
    ArrayAdapter<String> stateDataAdapter, stateDataAdapter_H;
    ArrayAdapter<String> cityDataAdapter, cityDataAdapter_H;
    /**
     * Values that updateProfile sends. title and gender come from the spinner listeners or
     * getSaveData, with gender always stored as "M" or "F"; paper holds "true" or "false" as text;
     * countryId, countryId_H, cityId and cityId_H are set by the address requests and the city
     * listeners.
     */
    String deviceId, name, father_name, dob, title, gender, mailing, paper, countryId, countryId_H, stateId, cityId, cityId_H, qualifyId;
    Integer locationId;
    /**
     * Business address values. The EditText ones are copied in checkAllData; b_country, b_state
     * and b_city come from the spinner listeners or from getCountryList.
     */
    String b_companyname, b_add1, b_add2, b_add3, b_country, b_state, b_city, b_email, b_mobile, b_phone, b_pincode;
    /**
     * Home address values, filled the same way as the business ones but from the _H views and the
     * home branch of each request.
     */
    String h_add1, h_add2, h_add3, h_country, h_state, h_city, h_email, h_mobile, h_phone, h_pincode;
    /**
     * techAreaIds, cateIds, subCateIds and indusIds are comma-joined ID lists rebuilt in
     * checkAllData. uploadImage stays empty until a photo is chosen, and that empty string is what
     * updateProfile then sends as ProfileImage.
     */
    String techAreaIds = "", cateIds = "", subCateIds = "", indusIds = "", about, gst_no, uploadImage = "";
    /**
     * myCalendar holds the date being picked and is reset from cal each time the picker opens; cal
     * is created once in initialize and only read afterwards.
     */
    Calendar myCalendar, cal;
    /**
     * This pattern matches the text Date.toString produces, which lets the date-of-birth handler
     * parse that text back into a Date.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy");
    /**
     * Backing lists handed to the RecyclerView adapters. They are cleared and refilled in place,
     * so an adapter built on one of them sees the new rows after notifyDataSetChanged.
     */
    ArrayList<TechAreaList> techAreaListArrayList = new ArrayList<>();
    ArrayList<MailingList> mailingListArrayList = new ArrayList<>();
    ArrayList<MailSubcategory> mailSubcategoryArrayList = new ArrayList<>();
    ArrayList<MailIndustry> mailIndustryArrayList = new ArrayList<>();
    /**
     * The education and employer lists are the same objects given to their adapters and later read
     * by updateProfile, so the rows the adapters show are the rows that get sent.
     */
    ArrayList<MemberEducationDetail> memberEducationDetailArrayList = new ArrayList<>();
    ArrayList<MemberEmployerDetail> memberEmployerDetailArrayList = new ArrayList<>();
    Context mContext;
    UserDetailsTemp userDetailsTemp;
    MailingCategoryAdapter.AdapterCallback callback;
    MemberProfile tempMemberProfile;
    /**
     * Set by the final checks in checkAllData; updateProfile runs only when it is true.
     */
    boolean isUpdateOk = false;

    /**
     * Request codes for startActivityForResult, compared in onActivityResult: CAPTURED_IMAGE for
     * the camera and SELECT_FILE for the gallery.
     */
    private int CAPTURED_IMAGE = 3;
    private int CROP_IMAGE = 5;
    /**
     * Chooses camera or gallery once permissions are in place. It is set before captureCamera runs
     * because onRequestPermissionsResult reads it later, after the permission prompt returns.
     */
    boolean isCaptureCamera = true;
    private int SELECT_FILE = 4;
    /**
     * Set by createImageFile to "file:" plus the absolute path of the new photo file, then parsed
     * back into a Uri when the camera returns.
     */
    private String imageFilePath = "";
    TextView txtFromGallery, txtFromCamera, txtCancel;
    File filePath;
    Bitmap bitmapImg;
    CircleImageView ivEditProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mContext must be assigned before initialize, because initialize ends up calling
        // getMemberProfile, which passes mContext to Util.progressDialog.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        mContext = this;
        initialize();
    }

    /**
     * Binds every view and wires the listeners. setSpinner runs before getMemberProfile because
     * the response handlers started from getMemberProfile clear and refill the lists that
     * setSpinner creates.
     */
    private void initialize() {
        toolbar = findViewById(R.id.toolbar);
        activityTitle = findViewById(R.id.activityTitle);
        ivMenuTop = findViewById(R.id.imageMenuTop);
        ivAppLogo = findViewById(R.id.imageLogoTop);
        llCartView = findViewById(R.id.cartViewlayout);
        // The shared toolbar layout carries a menu icon, app logo and cart view that this screen
        // hides.
        ivMenuTop.setVisibility(View.GONE);
        ivAppLogo.setVisibility(View.GONE);
        llCartView.setVisibility(View.GONE);

        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just given the
        // toolbar; the home arrow it enables is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        activityTitle.setText(getResources().getString(R.string.update_profile));

        llBasicInfo = findViewById(R.id.llBasicInfo);
        llQualify = findViewById(R.id.llQualify);
        llBAdd = findViewById(R.id.llBAddress);
        llHAdd = findViewById(R.id.llHAddress);
        llMailing = findViewById(R.id.llMailing);
        llEmploy = findViewById(R.id.llEmploy);
        ivProfile = findViewById(R.id.ivProfile);
        ivEditProfile = findViewById(R.id.ivEditProfile);
        tvBasic = findViewById(R.id.tvBasic);
        tvQualify = findViewById(R.id.tvQualify);
        tvBAdd = findViewById(R.id.tvBAddress);
        tvHAdd = findViewById(R.id.tvHAddress);
        tvMailing = findViewById(R.id.tvMailing);
        tvEmploy = findViewById(R.id.tvEmploy);
        etChapter = findViewById(R.id.etChapter);
        etName = findViewById(R.id.etName);
        etDob = findViewById(R.id.etDob);
        etCompanyName = findViewById(R.id.etCompany);
        etFather = findViewById(R.id.etFaName);
        etAbout = findViewById(R.id.etAbout);
        etGstno = findViewById(R.id.etGSTNo);
        etAdd1 = findViewById(R.id.etAddress1);
        etAdd2 = findViewById(R.id.etAddress2);
        etAdd3 = findViewById(R.id.etAddress3);
        etEmail = findViewById(R.id.etEmail);
        etMobile = findViewById(R.id.etMobile);
        etPhone = findViewById(R.id.etPhone);
        etPincode = findViewById(R.id.etPincode);
        etAdd1_H = findViewById(R.id.etAddress1_H);
        etAdd2_H = findViewById(R.id.etAddress2_H);
        etAdd3_H = findViewById(R.id.etAddress3_H);
        etEmail_H = findViewById(R.id.etEmail_H);
        etMobile_H = findViewById(R.id.etMobile_H);
        etPhone_H = findViewById(R.id.etPhone_H);
        etPincode_H = findViewById(R.id.etPincode_H);
        spTitle = findViewById(R.id.spTitle);
        spGender = findViewById(R.id.spGender);
        spCountry = findViewById(R.id.spSelectCountry);
        spState = findViewById(R.id.spSelectState);
        spCity = findViewById(R.id.spSelectCity);
        spCountry_H = findViewById(R.id.spSelectCountry_H);
        spState_H = findViewById(R.id.spSelectState_H);
        spCity_H = findViewById(R.id.spSelectCity_H);
        rvTechArea = findViewById(R.id.rvTechAreaList);
        rvCategory = findViewById(R.id.rvCategory);
        rvSubCategory = findViewById(R.id.rvSubCategory);
        rvIndustry = findViewById(R.id.rvIndustry);
        rvQualify = findViewById(R.id.rvQualify);
        rvEmploy = findViewById(R.id.rvEmploy);
        rgMail = findViewById(R.id.rgMail);
        rgPaper = findViewById(R.id.rgPaper);
        rbBusiness = findViewById(R.id.rbBusiness);
        rbHome = findViewById(R.id.rbHome);
        rbYes = findViewById(R.id.rbYes);
        rbNo = findViewById(R.id.rbNo);
        btnAddmore = findViewById(R.id.btnAddmore);
        btnAddmoreEmp = findViewById(R.id.btnAddmoreEmp);
        btnUpdate = findViewById(R.id.btnUpdate);

        myCalendar = Calendar.getInstance();
        cal = Calendar.getInstance();

        // DatePicker months are zero-based like Calendar.MONTH, so the three values go into
        // myCalendar unchanged before updateLabel writes the text into etDob.
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };

        etDob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // myCalendar is reset from cal before subtracting 18 years. Without this reset
                // each opening would subtract again, so a second opening would move the latest
                // allowed birth date back 36 years instead of 18.
                myCalendar.setTime(cal.getTime());
                // The picker opens on cal's date, the time the screen was created, and not on the
                // date of birth already shown in etDob.
                DatePickerDialog alert = new DatePickerDialog(EditProfileActivity.this, date,
                        cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH));
                try {
                    int minAgeCondition = -18; // latest selectable birth date is 18 years ago
                    myCalendar.add(Calendar.YEAR, minAgeCondition);
                    // The shifted date is turned into text with Date.toString and parsed back with
                    // formatter. If that throws, the catch leaves the picker without a maximum
                    // date and it is still shown.
                    Date maxDate = formatter.parse(myCalendar.getTime().toString());
                    alert.getDatePicker().setMaxDate(maxDate.getTime());
                } catch (IllegalArgumentException | ParseException exe) {
                }
                alert.show();
            }
        });

        // The title choices come from the R.array.title resource; the same simple dropdown layout
        // serves both the field and its list.
        ArrayAdapter<String> titleAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.title));
        titleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTitle.setAdapter(titleAdapter);
        // Clearing the hint and text and then setting the hint again leaves the field empty with
        // "Title" as a visible placeholder until the profile loads or the user picks a value.
        if (!titleAdapter.isEmpty()) {
            spTitle.setHint("");
            spTitle.setText("");
            spTitle.setHint("Title");
        }
        spTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                spTitle.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                // title keeps the chosen string exactly as listed, such as "Mr.", which is the
                // form getSaveData also compares against.
                title = (String) parent.getItemAtPosition(position);
            }
        });

        ArrayAdapter<String> genderAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.gender));
        genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spGender.setAdapter(genderAdapter);
        if (!genderAdapter.isEmpty()) {
            spGender.setHint("");
            spGender.setText("");
            spGender.setHint("Gender");
        }
        spGender.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                spGender.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
                gender = (String) parent.getItemAtPosition(position);
                // Only a case-insensitive "Male" becomes "M"; every other entry in the gender
                // array becomes "F".
                if (gender.equalsIgnoreCase("Male")) {
                    gender = "M";
                } else {
                    gender = "F";
                }
            }
        });

        // deviceId is copied only when the stored value is non-empty; otherwise it stays null.
        if (SharedPref.getDeviceId().length() != 0) {
            deviceId = SharedPref.getDeviceId();
        }

        // Address spinners and their lists must exist before the profile arrives, since
        // getCountryList writes into them.
        setSpinner();
        getMemberProfile();

        tvBasic.setOnClickListener(this);
        tvQualify.setOnClickListener(this);
        tvBAdd.setOnClickListener(this);
        tvHAdd.setOnClickListener(this);
        tvMailing.setOnClickListener(this);
        tvEmploy.setOnClickListener(this);
        btnAddmore.setOnClickListener(this);
        btnAddmoreEmp.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);
        ivEditProfile.setOnClickListener(this);
    }

    /**
     * Posts {"request": {login token}} to the profile endpoint. Only a successful HTTP response
     * with response code "1" and non-empty decoded data fills the form; another code shows the
     * server message as a toast, and a network failure is only logged. Nothing is requested while
     * offline. updateProfile also calls this again after a rejected update.
     */
    private void getMemberProfile() {
        if (Util.isDeviceOnline(this, true)) {
            JsonObject jsonObjAct = new JsonObject();
            JsonObject jsonObjKey = new JsonObject();
            jsonObjKey.addProperty(Constants.FLD_LOGIN_TOKAN, SharedPref.getLoginUserToken());
            jsonObjAct.add("request", jsonObjKey);
            ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
            Call<ResponseHandler> call = apiService.getMemberProfile(jsonObjAct);
            Util.progressDialog(mContext, "Please Wait...");
            call.enqueue(new Callback<ResponseHandler>() {
                @Override
                public void onResponse(@NonNull Call<ResponseHandler> call, @NonNull Response<ResponseHandler> response) {
                    Util.dismissProgressDialog();
                    if (response.isSuccessful()) {
                        if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                            // The response data goes through Util.decodeToken before being mapped
                            // to MemberProfileTemp with Util.getJsonToClassObject; an empty
                            // decoded string skips the form fill.
                            String decodeData = Util.decodeToken(response.body().getResponseData());
                            Log.d("Test", "getProfile: " + decodeData);
                            if (decodeData.length() > 0) {
                                MemberProfileTemp memberProfileTemp = Util.getJsonToClassObject(decodeData, MemberProfileTemp.class);
                                MemberProfile memberProfile = memberProfileTemp.getMemberProfile();

                                // The loaded profile is kept in tempMemberProfile before the form
                                // is filled.
                                tempMemberProfile = memberProfile;
                                getSaveData(memberProfile);
                            }
                        } else {
                            Util.toast(getApplicationContext(), response.body().getResponseMessage());
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseHandler> call, Throwable t) {
                    Util.dismissProgressDialog();
                    Log.e("Error", "" + t.getLocalizedMessage());
                }
            });
        }
    }

    @SuppressLint("SetTextI18n")
    private void getSaveData(MemberProfile memberProfile) {
        // Glide shows the default user icon while the profile image loads and again if loading
        // fails.
        Glide.with(this)
                .load(memberProfile.getProfileImage())
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.ic_default_user)
                        .priority(Priority.IMMEDIATE)
                        .error(R.mipmap.ic_default_user))
                .into(ivProfile);
        // Only five titles are recognised. Any other value leaves the spinner on its "Title" hint
        // and title unchanged, so the title check in checkAllData still requires a choice.
        if (memberProfile.getuTitle().equalsIgnoreCase("Mr.")) {
            spTitle.setHint("");
            spTitle.setText("Mr.");
            spTitle.setHint("Mr.");
            title = "Mr.";
        } else if (memberProfile.getuTitle().equalsIgnoreCase("Ms.")) {
            spTitle.setHint("");
            spTitle.setText("Ms.");
            spTitle.setHint("Ms.");
            title = "Ms.";
        } else if (memberProfile.getuTitle().equalsIgnoreCase("Mrs.")) {
            spTitle.setHint("");
            spTitle.setText("Mrs.");
            spTitle.setHint("Mrs.");
            title = "Mrs.";
        } else if (memberProfile.getuTitle().equalsIgnoreCase("Dr.")) {
            spTitle.setHint("");
            spTitle.setText("Dr.");
            spTitle.setHint("Dr.");
            title = "Dr.";
        } else if (memberProfile.getuTitle().equalsIgnoreCase("Prof.")) {
            spTitle.setHint("");
            spTitle.setText("Prof.");
            spTitle.setHint("Prof.");
            title = "Prof.";
        }

        // Any stored gender other than a case-insensitive "M" is shown as Female and stored as
        // "F".
        if (memberProfile.getGender().equalsIgnoreCase("M")) {
            spGender.setHint("");
            spGender.setText("Male");
            spGender.setHint("Male");
            gender = "M";
        } else {
            spGender.setHint("");
            spGender.setText("Female");
            spGender.setHint("Female");
            gender = "F";
        }

        etChapter.setText(memberProfile.getChapterName());
        etChapter.setEnabled(false);
        etName.setText(memberProfile.getFullName());
        etName.setEnabled(false);
        etDob.setText(memberProfile.getDateOfBirth());
        etFather.setText(memberProfile.getFatherName());
        etGstno.setText(memberProfile.getGSTNo());
        etAbout.setText(memberProfile.getAboutYourself());
        etCompanyName.setText(memberProfile.getCompanyName());
        etAdd1.setText(memberProfile.getBusinessAddress().getAddressL1());
        etAdd2.setText(memberProfile.getBusinessAddress().getAddressL2());
        etAdd3.setText(memberProfile.getBusinessAddress().getAddressL3());
        etEmail.setText(memberProfile.getEmail());
        etMobile.setText(memberProfile.getMobileNumber());
        etPhone.setText(memberProfile.getBusinessAddress().getPhoneNo());
        etPincode.setText(memberProfile.getBusinessAddress().getPincode());
        // Starts the country request for the business address with the stored names. cityId is
        // copied straight from the profile because the city spinner only shows text until a state
        // is picked and the city list loads.
        getCountryList(1, memberProfile.getBusinessAddress().getCountry(), memberProfile.getBusinessAddress().getState(), memberProfile.getBusinessAddress().getCity());
        cityId = memberProfile.getBusinessAddress().getCityID();

        // The home city ID comes from the profile for the same reason; it changes only when a home
        // city is picked from a loaded list.
        cityId_H = memberProfile.getHomeAddress().getCityID();
        etAdd1_H.setText(memberProfile.getHomeAddress().getAddressL1());
        etAdd2_H.setText(memberProfile.getHomeAddress().getAddressL2());
        etAdd3_H.setText(memberProfile.getHomeAddress().getAddressL3());
        etEmail_H.setText(memberProfile.getHomeAddress().getEmail());
        etMobile_H.setText(memberProfile.getHomeAddress().getMobileNumber());
        etPhone_H.setText(memberProfile.getHomeAddress().getPhoneNo());
        etPincode_H.setText(memberProfile.getHomeAddress().getPincode());
        // Any address type other than 1 takes the home branch in getCountryList, so 2 selects the
        // home address here.
        getCountryList(2, memberProfile.getHomeAddress().getCountry(), memberProfile.getHomeAddress().getState(), memberProfile.getHomeAddress().getCity());

        // When the stored preference is neither "Business" nor "Home", no radio button is checked
        // and mailing stays as it was, null on first load.
        if (memberProfile.getPreferredMailing().equalsIgnoreCase("Business")) {
            rbBusiness.setChecked(true);
            mailing = "Business";
        } else if (memberProfile.getPreferredMailing().equalsIgnoreCase("Home")) {
            rbHome.setChecked(true);
            mailing = "Home";
        }

        // paper is sent as the text "true" or "false", not as a JSON boolean.
        if (memberProfile.getIsPaperSubmitted()) {
            rbYes.setChecked(true);
            paper = "true";
        } else {
            rbNo.setChecked(true);
            paper = "false";
        }

        // Three more requests start here and may finish in any order. The category request is
        // given the stored sub-category and industry IDs so those rows can be pre-checked when the
        // category adapter later reports its lists.
        getTechArea(memberProfile.getTechnicalAreaIDs());
        getCategory(memberProfile.getMailingCatIds(), memberProfile.getMailingSubcategoryIds(), memberProfile.getMailingIndustryIds());
        setQualify(memberProfile.getMemberEducationDetails());
        setEmployer(memberProfile.getMemberEmployerDetails());
    }

    /**
     * Fills the employer list in place so the adapter and updateProfile share it. A null or empty
     * server list becomes one blank MemberEmployerDetail, so there is always a row to fill in and
     * the list is never empty afterwards.
     */
    private void setEmployer(ArrayList<MemberEmployerDetail> memberEmployerDetails) {
        if (memberEmployerDetails != null && memberEmployerDetails.size() > 0) {
            if (memberEmployerDetailArrayList.size() > 0) {
                memberEmployerDetailArrayList.clear();
            }
            memberEmployerDetailArrayList.addAll(memberEmployerDetails);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            rvEmploy.setLayoutManager(linearLayoutManager);
            rvEmploy.setHasFixedSize(false);
            rvEmploy.setNestedScrollingEnabled(false);
            if (mailingSubCategoryAdapter == null) {
                employerRecyclerAdapter = new EmployerRecyclerAdapter(getApplicationContext(), memberEmployerDetailArrayList);
                rvEmploy.setAdapter(employerRecyclerAdapter);
            } else {
                employerRecyclerAdapter.notifyDataSetChanged();
            }
        } else {
            // The blank entry stands in for a first employer row; updateProfile sends it like any
            // other row.
            MemberEmployerDetail memberEmployerDetail = new MemberEmployerDetail();
            memberEmployerDetailArrayList.clear();
            memberEmployerDetailArrayList.add(memberEmployerDetail);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            rvEmploy.setLayoutManager(linearLayoutManager);
            rvEmploy.setHasFixedSize(false);
            rvEmploy.setNestedScrollingEnabled(false);
            employerRecyclerAdapter = new EmployerRecyclerAdapter(getApplicationContext(), memberEmployerDetailArrayList);
            rvEmploy.setAdapter(employerRecyclerAdapter);
        }
    }

    /**
     * Same pattern as setEmployer for education rows: the server list is copied in place, and a
     * null or empty list becomes a single blank MemberEducationDetail so the section always shows
     * one editable row.
     */
    private void setQualify(ArrayList<MemberEducationDetail> memberEducationDetails) {
        if (memberEducationDetails != null && memberEducationDetails.size() > 0) {
            if (memberEducationDetailArrayList.size() > 0) {
                memberEducationDetailArrayList.clear();
            }
            memberEducationDetailArrayList.addAll(memberEducationDetails);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            rvQualify.setLayoutManager(linearLayoutManager);
            rvQualify.setHasFixedSize(false);
            rvQualify.setNestedScrollingEnabled(false);
            if (mailingSubCategoryAdapter == null) {
                educationRecyclerAdapter = new EducationRecyclerAdapter(getApplicationContext(), memberEducationDetailArrayList);
                rvQualify.setAdapter(educationRecyclerAdapter);
            } else {
                educationRecyclerAdapter.notifyDataSetChanged();
            }
        } else {
            MemberEducationDetail memberEducationDetail = new MemberEducationDetail();
            memberEducationDetailArrayList.clear();
            memberEducationDetailArrayList.add(memberEducationDetail);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            rvQualify.setLayoutManager(linearLayoutManager);
            rvQualify.setHasFixedSize(false);
            rvQualify.setNestedScrollingEnabled(false);
            educationRecyclerAdapter = new EducationRecyclerAdapter(getApplicationContext(), memberEducationDetailArrayList);
            rvQualify.setAdapter(educationRecyclerAdapter);
        }
    }

    /**
     * Fetches every mailing category and builds a fresh category adapter each time. The stored
     * category IDs mark which rows start checked, and the two other ID strings are captured by the
     * lambda so sub-category and industry rows can be pre-checked later.
     */
    private void getCategory(String mailingCatIds, String mailingSubcategoryIds, String mailingInduIds) {
        if (Util.isDeviceOnline(this, true)) {
            ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
            Call<ResponseHandler> call = apiService.getMailingCat();
            Util.progressDialog(mContext, "Please Wait...");
            call.enqueue(new Callback<ResponseHandler>() {
                @Override
                public void onResponse(@NonNull Call<ResponseHandler> call, @NonNull Response<ResponseHandler> response) {
                    Util.dismissProgressDialog();
                    if (response.isSuccessful()) {
                        if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                            String decodeData = Util.decodeToken(response.body().getResponseData());
                            Log.d("Test", "mailingCate: " + decodeData);
                            if (decodeData.length() > 0) {
                                MailingListTemp mailingListTemp = Util.getJsonToClassObject(decodeData, MailingListTemp.class);
                                ArrayList<MailingList> mailingLists = mailingListTemp.getResponse();
                                // checkCate stays null when the profile has no category IDs.
                                // Otherwise the string is split on commas, so "3,7" becomes ["3",
                                // "7"]; an empty string splits to an empty array.
                                ArrayList<String> checkCate = null;
                                if (mailingCatIds != null) {
                                    String[] arrayCate = TextUtils.split(mailingCatIds, ",");
                                    checkCate = new ArrayList<String>(Arrays.asList(arrayCate));
                                }
                                mailingListArrayList.clear();
                                mailingListArrayList.addAll(mailingLists);
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                rvCategory.setLayoutManager(linearLayoutManager);
                                rvCategory.setHasFixedSize(true);
                                rvCategory.setNestedScrollingEnabled(false);
                                // The adapter calls this lambda with a category's sub-category and
                                // industry lists; they are shown only while the adapter reports
                                // the category as checked.
                                mailingCategoryAdapter = new MailingCategoryAdapter(getApplicationContext(), mailingListArrayList, checkCate, (subCat, induList) -> {
                                    if (mailingCategoryAdapter.isChecked()) {
                                        setSubCategory(subCat, mailingSubcategoryIds);
                                        setIndustry(induList, mailingInduIds);
                                    }
                                });
                                rvCategory.setAdapter(mailingCategoryAdapter);
                            }
                        } else {
                            Util.toast(getApplicationContext(), response.body().getResponseMessage());
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseHandler> call, Throwable t) {
                    Util.dismissProgressDialog();
                    Log.e("Error", "" + t.getLocalizedMessage());
                }
            });
        }
    }

    /**
     * A null list returns at once and leaves the current rows. Otherwise the rows are replaced in
     * place; only the first call creates the adapter and gives it checkSubCate, and later calls
     * only refresh the existing adapter.
     */
    private void setSubCategory(ArrayList<MailSubcategory> subCat, String mailingSubcategoryIds) {
        if (subCat != null) {
            if (mailSubcategoryArrayList.size() > 0) {
                mailSubcategoryArrayList.clear();
            }
            ArrayList<String> checkSubCate = null;
            // The same saved ID string is split on every call, so pre-checking is always based on
            // the IDs loaded with the profile, not on later picks.
            if (mailingSubcategoryIds != null) {
                String[] arrayCate = TextUtils.split(mailingSubcategoryIds, ",");
                checkSubCate = new ArrayList<String>(Arrays.asList(arrayCate));
            }
            mailSubcategoryArrayList.addAll(subCat);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            rvSubCategory.setLayoutManager(linearLayoutManager);
            rvSubCategory.setHasFixedSize(true);
            rvSubCategory.setNestedScrollingEnabled(false);
            if (mailingSubCategoryAdapter == null) {
                mailingSubCategoryAdapter = new MailingSubCategoryAdapter(getApplicationContext(), mailSubcategoryArrayList, checkSubCate);
                rvSubCategory.setAdapter(mailingSubCategoryAdapter);
            } else {
                mailingSubCategoryAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Mirrors setSubCategory for industries: a null list changes nothing, rows are replaced in
     * place, and checkIndus reaches the adapter only when it is first created.
     */
    private void setIndustry(ArrayList<MailIndustry> indusList, String mailingIndusIds) {
        if (indusList != null) {
            if (mailIndustryArrayList.size() > 0) {
                mailIndustryArrayList.clear();
            }
            ArrayList<String> checkIndus = null;
            if (mailingIndusIds != null) {
                String[] arrayCate = TextUtils.split(mailingIndusIds, ",");
                checkIndus = new ArrayList<String>(Arrays.asList(arrayCate));
            }
            mailIndustryArrayList.addAll(indusList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            rvIndustry.setLayoutManager(linearLayoutManager);
            rvIndustry.setHasFixedSize(true);
            rvIndustry.setNestedScrollingEnabled(false);
            if (mailingIndustryAdapter == null) {
                mailingIndustryAdapter = new MailingIndustryAdapter(getApplicationContext(), mailIndustryArrayList, checkIndus);
                rvIndustry.setAdapter(mailingIndustryAdapter);
            } else {
                mailingIndustryAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Fetches the full technical area list and builds a new adapter with the stored IDs as the
     * pre-checked set; a null ID string passes null and an empty one an empty list.
     */
    private void getTechArea(String technicalAreaIDs) {
        if (Util.isDeviceOnline(this, true)) {
            ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
            Call<ResponseHandler> call = apiService.getTechArea();
            Util.progressDialog(mContext, "Please Wait...");
            call.enqueue(new Callback<ResponseHandler>() {
                @Override
                public void onResponse(@NonNull Call<ResponseHandler> call, @NonNull Response<ResponseHandler> response) {
                    Util.dismissProgressDialog();
                    if (response.isSuccessful()) {
                        if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                            String decodeData = Util.decodeToken(response.body().getResponseData());
                            Log.d("Test", "techAreaList: " + decodeData);
                            if (decodeData.length() > 0) {
                                TechAreaListTemp techAreaListTemp = Util.getJsonToClassObject(decodeData, TechAreaListTemp.class);

                                ArrayList<TechAreaList> techAreaLists = techAreaListTemp.getDropdownList();
                                ArrayList<String> checkArea = null;
                                if (technicalAreaIDs != null) {
                                    String[] arrayCate = TextUtils.split(technicalAreaIDs, ",");
                                    checkArea = new ArrayList<String>(Arrays.asList(arrayCate));
                                }
                                techAreaListArrayList.clear();
                                techAreaListArrayList.addAll(techAreaLists);
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                rvTechArea.setLayoutManager(linearLayoutManager);
                                rvTechArea.setHasFixedSize(true);
                                rvTechArea.setNestedScrollingEnabled(false);
                                techAreaAdapter = new TechAreaAdapter(getApplicationContext(), techAreaListArrayList, checkArea);
                                rvTechArea.setAdapter(techAreaAdapter);
                            }
                        } else {
                            Util.toast(getApplicationContext(), response.body().getResponseMessage());
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseHandler> call, Throwable t) {
                    Util.dismissProgressDialog();
                    Log.e("Error", "" + t.getLocalizedMessage());
                }
            });
        }
    }

    // Shows the picked date of birth in the date field
    private void updateLabel() {
        // Day as two digits, month as a three-letter English abbreviation because of Locale.US,
        // and a four-digit year. This text is sent as DateOfBirth; a date loaded from the server
        // is shown as-is until a new one is picked.
        String myFormat = "dd/MMM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        etDob.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Reads every field into the shared strings first so updateProfile sends current text. The
     * checks then run with &&, so evaluation stops at the first one that returns false. Home
     * address fields are read but not validated.
     */
    private void checkAllData() {
        name = etName.getText().toString();
        father_name = etFather.getText().toString();
        dob = etDob.getText().toString();
        about = etAbout.getText().toString();
        gst_no = etGstno.getText().toString();
        b_companyname = etCompanyName.getText().toString();
        b_add1 = etAdd1.getText().toString();
        b_add2 = etAdd2.getText().toString();
        b_add3 = etAdd3.getText().toString();
        b_email = etEmail.getText().toString();
        b_mobile = etMobile.getText().toString();
        b_phone = etPhone.getText().toString();
        b_pincode = etPincode.getText().toString();
        h_add1 = etAdd1_H.getText().toString();
        h_add2 = etAdd2_H.getText().toString();
        h_add3 = etAdd3_H.getText().toString();
        h_email = etEmail_H.getText().toString();
        h_mobile = etMobile_H.getText().toString();
        h_phone = etPhone_H.getText().toString();
        h_pincode = etPincode_H.getText().toString();

        // Each Util helper gets a view and a label; the chain covers title, gender, name, company,
        // the three business address lines, email, mobile, the three business location spinners
        // and the pincode.
        if (Util.hasTextSpin(this, spTitle, "Title")
                && Util.hasTextSpin(this, spGender, "Gender")
                && Util.hasText(this, etName, "Name")
                && Util.hasText(this, etCompanyName, "Company Name")
                && Util.hasText(this, etAdd1, "Address 1")
                && Util.hasText(this, etAdd2, "Address 2")
                && Util.hasText(this, etAdd3, "Address 3")
                && Util.isValidEmail(this, etEmail) && Util.hasText(this, etMobile, "Mobile No.")
                && Util.hasTextSpin(this, spCountry, "Country")
                && Util.hasTextSpin(this, spState, "State")
                && Util.hasTextSpin(this, spCity, "City")
                && Util.hasText(this, etPincode, "Pincode/ Zipcode")) {

            // The selection groups are required in turn: technical area, category, sub-category,
            // industry. The first empty group shows its message and no update is sent; a list that
            // never loaded counts as empty.
            if (techAreaAdapter != null && techAreaAdapter.getCheckedItems().size() > 0) {
                // Builds a comma list from the checked rows' values: values "4" and "9" give
                // "4,9," and the trailing comma is then cut to "4,9". The size check above
                // guarantees at least one comma, so substring never gets a negative end.
                ArrayList<TechAreaList> techAreaLists = techAreaAdapter.getCheckedItems();
                techAreaIds = "";
                for (int i = 0; i < techAreaLists.size(); i++) {
                    techAreaIds = techAreaIds.concat(techAreaLists.get(i).getValue().concat(","));
                }
                techAreaIds = techAreaIds.substring(0, techAreaIds.length() - 1);
                Log.d("Test", "techids " + techAreaIds);

                if (mailingCategoryAdapter != null && mailingCategoryAdapter.getCheckedItems().size() > 0) {
                    // Categories are joined by getId, while technical areas, sub-categories and
                    // industries use getValue.
                    ArrayList<MailingList> mailCateLists = mailingCategoryAdapter.getCheckedItems();
                    cateIds = "";
                    for (int i = 0; i < mailCateLists.size(); i++) {
                        cateIds = cateIds.concat(mailCateLists.get(i).getId().concat(","));
                    }
                    cateIds = cateIds.substring(0, cateIds.length() - 1);
                    Log.d("Test", "catids " + cateIds);

                    // Sub-category IDs are joined the same way; subCateIds is reset first so IDs
                    // from an earlier attempt never carry over.
                    if (mailingSubCategoryAdapter.getCheckedItems().size() > 0) {
                        ArrayList<MailSubcategory> mailSubList = mailingSubCategoryAdapter.getCheckedItems();
                        subCateIds = "";
                        for (int i = 0; i < mailSubList.size(); i++) {
                            subCateIds = subCateIds.concat(mailSubList.get(i).getValue().concat(","));
                        }
                        subCateIds = subCateIds.substring(0, subCateIds.length() - 1);
                        Log.d("Test", "subids " + subCateIds);

                        // Industry IDs are joined the same way into indusIds before the list
                        // checks below.
                        if (mailingIndustryAdapter.getCheckedItems().size() > 0) {
                            ArrayList<MailIndustry> indusLists = mailingIndustryAdapter.getCheckedItems();
                            indusIds = "";
                            for (int i = 0; i < indusLists.size(); i++) {
                                indusIds = indusIds.concat(indusLists.get(i).getValue().concat(","));
                            }
                            indusIds = indusIds.substring(0, indusIds.length() - 1);
                            Log.d("Test", "induids " + indusIds);

                            // After the profile has loaded, setQualify and setEmployer leave at
                            // least one row in each list, blank or not, so these size checks pass
                            // even when no row has been filled in.
                            if (memberEducationDetailArrayList != null) {
                                if (memberEducationDetailArrayList.size() != 0) {
                                    isUpdateOk = true;
                                } else {
                                    isUpdateOk = false;
                                    Log.d("Test", "Qualification size " + memberEducationDetailArrayList.size());
                                    Util.toast(this, "Please fill Qualification Information");
                                }
                            } else {
                                isUpdateOk = false;
                                Log.d("Test", "Qualification size " + memberEducationDetailArrayList.size());
                                Util.toast(this, "Please fill Qualification Information");
                            }
                            if (memberEmployerDetailArrayList != null) {
                                if (memberEmployerDetailArrayList.size() != 0) {
                                    isUpdateOk = true;
                                } else {
                                    isUpdateOk = false;
                                    Log.d("Test", "Employer size " + memberEmployerDetailArrayList.size());
                                    Util.toast(this, "Please fill Employer Information");
                                }
                            } else {
                                isUpdateOk = false;
                                Log.d("Test", "Employer size " + memberEmployerDetailArrayList.size());
                                Util.toast(this, "Please fill Employer Information");
                            }

                            // The request is sent only from here, after every group above produced
                            // a non-empty ID list.
                            if (isUpdateOk) {
                                updateProfile();
                            }
                        } else {
                            Util.toast(this, "No Industry selected");
                        }
                    } else {
                        Util.toast(this, "No Sub Category selected");
                    }
                } else {
                    Util.toast(this, "No Category selected");
                }
            } else {
                Util.toast(this, "No Technical Area selected");
            }
        }
    }

    /**
     * Builds {"request": {...}} with the token, personal fields, a BusinessAddress and a
     * HomeAddress object, the four comma-joined ID strings, and arrays for education and employer
     * rows. Gson writes a JSON null for any String field still null. Success closes the screen; a
     * rejected update reloads the profile.
     */
    private void updateProfile() {
        if (Util.isDeviceOnline(this, true)) {
            JsonObject jsonObjAct = new JsonObject();
            JsonObject jsonObjKey = new JsonObject();
            JsonObject jsonAddB = new JsonObject();
            JsonObject jsonAddH = new JsonObject();
            JsonArray jsonArrayEdu = new JsonArray();
            JsonArray jsonArrayEmp = new JsonArray();

            jsonObjKey.addProperty(Constants.FLD_LOGIN_TOKAN, SharedPref.getLoginUserToken());
            jsonObjKey.addProperty("FullName", name);
            // An empty string here when no new photo was chosen in this session.
            jsonObjKey.addProperty("ProfileImage", uploadImage);
            jsonObjKey.addProperty("DateOfBirth", dob);
            jsonObjKey.addProperty("Gender", gender);
            jsonObjKey.addProperty("GST_No", gst_no);
            jsonObjKey.addProperty("FatherName", father_name);
            jsonObjKey.addProperty("AboutYourself", about);
            jsonObjKey.addProperty("CompanyName", b_companyname);
            jsonObjKey.addProperty("PreferredMailing", mailing);

            jsonAddB.addProperty("AddressL1", b_add1);
            jsonAddB.addProperty("AddressL2", b_add2);
            jsonAddB.addProperty("AddressL3", b_add3);
            // countryId was set by getCountryList from the stored country name or by getStateList
            // after a country was picked; cityId comes from the profile or the city listener.
            jsonAddB.addProperty("CountryID", countryId);
            jsonAddB.addProperty("Country", b_country);
            // Region is always sent as an empty string for both addresses.
            jsonAddB.addProperty("Region", "");
            jsonAddB.addProperty("State", b_state);
            jsonAddB.addProperty("CityID", cityId);
            jsonAddB.addProperty("City", b_city);
            jsonAddB.addProperty("Pincode", b_pincode);
            jsonAddB.addProperty("Email", b_email);
            jsonAddB.addProperty("PhoneNo", b_phone);
            jsonAddB.addProperty("MobileNumber", b_mobile);
            jsonObjKey.add("BusinessAddress", jsonAddB);

            jsonAddH.addProperty("AddressL1", h_add1);
            jsonAddH.addProperty("AddressL2", h_add2);
            jsonAddH.addProperty("AddressL3", h_add3);
            jsonAddH.addProperty("CountryID", countryId_H);
            jsonAddH.addProperty("Country", h_country);
            jsonAddH.addProperty("Region", "");
            jsonAddH.addProperty("State", h_state);
            jsonAddH.addProperty("CityID", cityId_H);
            jsonAddH.addProperty("City", h_city);
            jsonAddH.addProperty("Pincode", h_pincode);
            jsonAddH.addProperty("Email", h_email);
            jsonAddH.addProperty("PhoneNo", h_phone);
            jsonAddH.addProperty("MobileNumber", h_mobile);
            jsonObjKey.add("HomeAddress", jsonAddH);

            // Sent as a string property holding "true" or "false".
            jsonObjKey.addProperty("IsPaperSubmitted", paper);
            jsonObjKey.addProperty("TechnicalAreaIDs", techAreaIds);
            jsonObjKey.addProperty("MailingCatIds", cateIds);
            jsonObjKey.addProperty("MailingSubcategoryIds", subCateIds);
            jsonObjKey.addProperty("MailingIndustryIds", indusIds);

            // One object per list entry, including blank placeholder rows that setQualify or "Add
            // more" created.
            for (int i = 0; i < memberEducationDetailArrayList.size(); i++) {
                JsonObject jsonEdu = new JsonObject();
                jsonEdu.addProperty("Id", memberEducationDetailArrayList.get(i).getId());
                jsonEdu.addProperty("Course", memberEducationDetailArrayList.get(i).getCourse());
                jsonEdu.addProperty("NameofUniversity", memberEducationDetailArrayList.get(i).getNameofUniversity());
                jsonEdu.addProperty("Location", memberEducationDetailArrayList.get(i).getLocation());
                jsonEdu.addProperty("EduPeriodFrom", memberEducationDetailArrayList.get(i).getEduPeriodFrom());
                jsonEdu.addProperty("EduPeriodTo", memberEducationDetailArrayList.get(i).getEduPeriodTo());
                jsonArrayEdu.add(jsonEdu);
            }
            jsonObjKey.add("MemberEducationDetails", jsonArrayEdu);

            // Employer rows are written the same way, one object per entry in the shared list.
            for (int j = 0; j < memberEmployerDetailArrayList.size(); j++) {
                JsonObject jsonEmp = new JsonObject();
                jsonEmp.addProperty("Id", memberEmployerDetailArrayList.get(j).getId());
                jsonEmp.addProperty("NameandAddressofEmployer", memberEmployerDetailArrayList.get(j).getNameandAddressofEmployer());
                jsonEmp.addProperty("Designation", memberEmployerDetailArrayList.get(j).getDesignation());
                jsonEmp.addProperty("SpecificDuties", memberEmployerDetailArrayList.get(j).getSpecificDuties());
                jsonEmp.addProperty("EmpPeriodFrom", memberEmployerDetailArrayList.get(j).getEmpPeriodFrom());
                jsonEmp.addProperty("EmpPeriodTo", memberEmployerDetailArrayList.get(j).getEmpPeriodTo());
                jsonArrayEmp.add(jsonEmp);
            }
            jsonObjKey.add("MemberEmployerDetails", jsonArrayEmp);

            jsonObjAct.add("request", jsonObjKey);
            ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
            Call<ResponseHandler> call = apiService.editProfile(jsonObjAct);
            Util.progressDialog(mContext, "Please Wait...");
            call.enqueue(new Callback<ResponseHandler>() {
                @Override
                public void onResponse(Call<ResponseHandler> call, Response<ResponseHandler> response) {
                    Util.dismissProgressDialog();
                    if (response.isSuccessful()) {
                        if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                            String decodeData = Util.decodeToken(response.body().getResponseData());
                            Log.d("Test", "editProfile: " + decodeData);
                            // On success the decoded data is mapped into userDetailsTemp, the form
                            // is cleared and the screen closes. If the decoded data is empty
                            // nothing happens and the screen stays open.
                            if (decodeData.length() > 0) {
                                userDetailsTemp = Util.getJsonToClassObject(decodeData, UserDetailsTemp.class);
                                clearForm(findViewById(R.id.llMemProfile));
                                finish();
                            }
                        } else {
                            // A rejected update clears every EditText and loads the profile again,
                            // so the user's edits are replaced by the stored values, and the
                            // server message is shown.
                            clearForm(findViewById(R.id.llMemProfile));
                            getMemberProfile();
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
     * Creates all address lists. State and city spinners start with one placeholder entry; the
     * country name lists stay empty until getCountryList fills them.
     */
    private void setSpinner() {
        countryListArrayList = new ArrayList<CountryList>();
        stateListArrayList = new ArrayList<StateList>();
        cityListArrayList = new ArrayList<CityList>();
        countryListArrayList_H = new ArrayList<CountryList>();
        stateListArrayList_H = new ArrayList<StateList>();
        cityListArrayList_H = new ArrayList<CityList>();

        countryList = new ArrayList<String>();
        stateList = new ArrayList<String>();
        stateList.add("Select State");
        stateDataAdapter = new ArrayAdapter<String>(EditProfileActivity.this, android.R.layout.simple_spinner_dropdown_item, stateList);
        stateDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spState.setAdapter(stateDataAdapter);
        cityList = new ArrayList<String>();
        cityList.add("Select City");
        cityDataAdapter = new ArrayAdapter<String>(EditProfileActivity.this, android.R.layout.simple_spinner_dropdown_item, cityList);
        cityDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCity.setAdapter(cityDataAdapter);

        countryList_H = new ArrayList<String>();
        stateList_H = new ArrayList<String>();
        stateList_H.add("Select State");
        stateDataAdapter_H = new ArrayAdapter<String>(EditProfileActivity.this, android.R.layout.simple_spinner_dropdown_item, stateList_H);
        stateDataAdapter_H.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spState_H.setAdapter(stateDataAdapter_H);
        cityList_H = new ArrayList<String>();
        cityList_H.add("Select City");
        cityDataAdapter_H = new ArrayAdapter<String>(EditProfileActivity.this, android.R.layout.simple_spinner_dropdown_item, cityList_H);
        cityDataAdapter_H.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCity_H.setAdapter(cityDataAdapter_H);

        // Finds the full record whose name matches the picked text, ignoring case, and requests
        // its states. Address type 0 means business in getStateList; a name with no match requests
        // nothing.
        spCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked name goes into b_country right away, even before the state request
                // returns.
                b_country = parent.getItemAtPosition(position).toString();
                spCountry.setClickable(true);
                for (int i = 0; i < countryListArrayList.size(); i++) {
                    if (countryListArrayList.get(i).getCountryName().equalsIgnoreCase(parent.getItemAtPosition(position).toString())) {
                        getStateList(0, countryListArrayList.get(i).getCountryID());
                    }
                }
            }
        });

        // Picking a state looks up its record by name the same way and requests that state's
        // cities for the business address.
        spState.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                b_state = parent.getItemAtPosition(position).toString();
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
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                b_city = adapterView.getItemAtPosition(position).toString();
                // position indexes cityListArrayList directly. This works because getCityList
                // fills cityList and cityListArrayList from the same response in the same order.
                // The "Select City" placeholder, offered until a state is picked, has no entry, so
                // it keeps the stored cityId.
                if (position < cityListArrayList.size())
                    cityId = cityListArrayList.get(position).getCityID();
                // setClickable(true) keeps the spinner responsive after a pick.
                spCity.setClickable(true);
            }
        });

        // Home version of the country listener: type 1 makes getStateList fill the _H lists and
        // set countryId_H.
        spCountry_H.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                h_country = parent.getItemAtPosition(position).toString();
                spCountry_H.setClickable(true);
                for (int i = 0; i < countryListArrayList_H.size(); i++) {
                    if (countryListArrayList_H.get(i).getCountryName().equalsIgnoreCase(parent.getItemAtPosition(position).toString())) {
                        getStateList(1, countryListArrayList_H.get(i).getCountryID());
                    }
                }
            }
        });

        // Home version of the state listener; type 1 sends the city response to the home lists.
        spState_H.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                h_state = parent.getItemAtPosition(position).toString();
                spState_H.setClickable(true);
                for (int i = 0; i < stateListArrayList_H.size(); i++) {
                    if (stateListArrayList_H.get(i).getStateName().equalsIgnoreCase(parent.getItemAtPosition(position).toString())) {
                        getCityList(1, stateListArrayList_H.get(i).getStateID());
                    }
                }
            }
        });

        spCity_H.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                h_city = parent.getItemAtPosition(position).toString();
                // position indexes cityListArrayList_H for the same reason: both home city lists
                // are filled in the same order, and the placeholder keeps the stored cityId_H.
                if (position < cityListArrayList_H.size())
                    cityId_H = cityListArrayList_H.get(position).getCityID();
                spCity_H.setClickable(true);
            }
        });
    }

    /**
     * Fetches the full country list for one address. Type 1 fills the business fields and any
     * other value the home ones. The dropdown then offers only names equal to the stored country,
     * and the country ID comes from that match, so an unmatched name leaves the ID unchanged.
     */
    private void getCountryList(int addressType, String country, String state, String city) {
        if (Util.isDeviceOnline(this, true)) {
            ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
            Call<ResponseHandler> call = apiService.getCountryList();
            Util.progressDialog(mContext, "Please Wait...");
            call.enqueue(new Callback<ResponseHandler>() {
                @Override
                public void onResponse(Call<ResponseHandler> call, Response<ResponseHandler> response) {
                    Util.dismissProgressDialog();
                    if (response.isSuccessful()) {
                        if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                            String decodeData = Util.decodeToken(response.body().getResponseData());
                            Log.d("Test", "countryList: " + decodeData);
                            if (decodeData.length() > 0) {
                                CountryListTemp countryListTemp = Util.getJsonToClassObject(decodeData, CountryListTemp.class);
                                if (addressType == 1) {
                                    // The stored names are copied into the send fields first, so
                                    // an update without new picks sends the loaded country, state
                                    // and city names.
                                    b_country = country;
                                    b_state = state;
                                    b_city = city;
                                    countryList.clear();
                                    countryListArrayList.clear();
                                    countryListArrayList.addAll(countryListTemp.getCountrymaster());
                                    // Every record matching the stored name, ignoring case, is
                                    // added and sets countryId; with several matches the last one
                                    // wins.
                                    for (int i = 0; i < countryListTemp.getCountrymaster().size(); i++) {
                                        if (countryListTemp.getCountrymaster().get(i).getCountryName().equalsIgnoreCase(country)) {
                                            countryList.add(countryListTemp.getCountrymaster().get(i).getCountryName());
                                            countryId = countryListTemp.getCountrymaster().get(i).getCountryID();
                                        }
                                    }
                                    countryDataAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, countryList);
                                    countryDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spCountry.setAdapter(countryDataAdapter);
                                    // The three spinners show the stored names as text and hint
                                    // while the state and city dropdowns still hold only their
                                    // placeholders.
                                    if (!countryListArrayList.isEmpty()) {
                                        spCountry.setHint("");
                                        spCountry.setText(country);
                                        spCountry.setHint(country);

                                        spState.setHint("");
                                        spState.setText(state);
                                        spState.setHint(state);

                                        spCity.setHint("");
                                        spCity.setText(city);
                                        spCity.setHint(city);
                                    }
                                } else {
                                    // Home branch: same steps writing to h_country, h_state,
                                    // h_city, countryId_H and the _H spinners.
                                    h_country = country;
                                    h_state = state;
                                    h_city = city;

                                    countryList_H.clear();
                                    countryListArrayList_H.clear();
                                    countryListArrayList_H.addAll(countryListTemp.getCountrymaster());
                                    for (int i = 0; i < countryListTemp.getCountrymaster().size(); i++) {
                                        if (countryListTemp.getCountrymaster().get(i).getCountryName().equalsIgnoreCase(country)) {
                                            countryList_H.add(countryListTemp.getCountrymaster().get(i).getCountryName());
                                            countryId_H = countryListTemp.getCountrymaster().get(i).getCountryID();
                                        }
                                    }
                                    countryDataAdapter_H = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, countryList_H);
                                    countryDataAdapter_H.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spCountry_H.setAdapter(countryDataAdapter_H);
                                    if (!countryListArrayList_H.isEmpty()) {
                                        spCountry_H.setHint("");
                                        spCountry_H.setText(country);
                                        spCountry_H.setHint(country);

                                        spState_H.setHint("");
                                        spState_H.setText(state);
                                        spState_H.setHint(state);

                                        spCity_H.setHint("");
                                        spCity_H.setText(city);
                                        spCity_H.setHint(city);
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
     * Here address type 0 selects the business address and any other value the home one, unlike
     * getCountryList where 1 selects business. The request body is {"statemasterrequest": {country
     * ID}}.
     */
    private void getStateList(int addressType, String countryId) {
        if (Util.isDeviceOnline(this, true)) {
            JsonObject jsonObjAct = new JsonObject();
            JsonObject jsonObjKey = new JsonObject();
            jsonObjKey.addProperty(Constants.FLD_COUNTRY_ID, countryId);
            jsonObjAct.add("statemasterrequest", jsonObjKey);
            ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
            Call<ResponseHandler> call = apiService.getStateList(jsonObjAct);
            Util.progressDialog(mContext, "Please Wait...");
            call.enqueue(new Callback<ResponseHandler>() {
                @Override
                public void onResponse(Call<ResponseHandler> call, Response<ResponseHandler> response) {
                    Util.dismissProgressDialog();
                    if (response.isSuccessful()) {
                        if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                            String decodeData = Util.decodeToken(response.body().getResponseData());
                            if (decodeData.length() > 0) {
                                StateListTemp stateListTemp = Util.getJsonToClassObject(decodeData, StateListTemp.class);
                                if (addressType == 0) {
                                    // The parameter shadows the field, so the qualified name is
                                    // needed to store the picked country's ID.
                                    EditProfileActivity.this.countryId = countryId;
                                    stateList.clear();
                                    stateListArrayList.clear();
                                    // Changing country also empties the city lists, because cities
                                    // of the previous state no longer apply.
                                    cityList.clear();
                                    cityListArrayList.clear();
                                    stateListArrayList.addAll(stateListTemp.getStatemaster());
                                    for (int i = 0; i < stateListTemp.getStatemaster().size(); i++) {
                                        stateList.add(stateListTemp.getStatemaster().get(i).getStateName());
                                    }
                                    stateDataAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, stateList);
                                    stateDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spState.setAdapter(stateDataAdapter);
                                    // The spinners are reset to the "Select State" and "Select
                                    // City" hints only when states came back; b_state and b_city
                                    // keep their old text until new picks are made.
                                    if (!stateListArrayList.isEmpty()) {
                                        spState.setHint("");
                                        spState.setText("");
                                        spState.setHint("Select State");
                                        spCity.setHint("");
                                        spCity.setText("");
                                        spCity.setHint("Select City");
                                    }
                                } else {
                                    // Home branch: stores countryId_H and rebuilds the _H state
                                    // list from the same response.
                                    EditProfileActivity.this.countryId_H = countryId;
                                    stateList_H.clear();
                                    stateListArrayList_H.clear();
                                    cityList_H.clear();
                                    cityListArrayList_H.clear();
                                    stateListArrayList_H.addAll(stateListTemp.getStatemaster());
                                    for (int i = 0; i < stateListTemp.getStatemaster().size(); i++) {
                                        stateList_H.add(stateListTemp.getStatemaster().get(i).getStateName());
                                    }
                                    stateDataAdapter_H = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, stateList_H);
                                    stateDataAdapter_H.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spState_H.setAdapter(stateDataAdapter_H);
                                    if (!stateListArrayList_H.isEmpty()) {
                                        spState_H.setHint("");
                                        spState_H.setText("");
                                        spState_H.setHint("Select State");
                                        spCity_H.setHint("");
                                        spCity_H.setText("");
                                        spCity_H.setHint("Select City");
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
     * Fetches cities for a state with {"citymasterrequest": {state ID}}; type 0 fills the business
     * lists and any other value the home lists. Both name and record lists are filled in response
     * order, which the city listeners rely on when indexing by position.
     */
    private void getCityList(int addressType, String stateId) {
        if (Util.isDeviceOnline(this, true)) {
            JsonObject jsonObjAct = new JsonObject();
            JsonObject jsonObjKey = new JsonObject();
            jsonObjKey.addProperty(Constants.FLD_STATE_ID, stateId);
            jsonObjAct.add("citymasterrequest", jsonObjKey);
            ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
            Call<ResponseHandler> call = apiService.getCityList(jsonObjAct);
            Util.progressDialog(mContext, "Please Wait...");
            call.enqueue(new Callback<ResponseHandler>() {
                @Override
                public void onResponse(Call<ResponseHandler> call, Response<ResponseHandler> response) {
                    Util.dismissProgressDialog();
                    if (response.isSuccessful()) {
                        if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                            String decodeData = Util.decodeToken(response.body().getResponseData());
                            Log.d("Test", "cityList: " + decodeData);
                            if (decodeData.length() > 0) {
                                CityListTemp cityListTemp = Util.getJsonToClassObject(decodeData, CityListTemp.class);
                                if (addressType == 0) {
                                    cityList.clear();
                                    cityListArrayList.clear();
                                    cityListArrayList.addAll(cityListTemp.getCitymaster());
                                    for (int i = 0; i < cityListTemp.getCitymaster().size(); i++) {
                                        cityList.add(cityListTemp.getCitymaster().get(i).getCityName());
                                    }
                                    cityDataAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, cityList);
                                    cityDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spCity.setAdapter(cityDataAdapter);
                                    // The city spinner is reset to its placeholder hint only when
                                    // the response had cities.
                                    if (!cityListArrayList.isEmpty()) {
                                        spCity.setHint("");
                                        spCity.setText("");
                                        spCity.setHint("Select City");
                                    }
                                } else {
                                    // Home branch: same steps on cityList_H, cityListArrayList_H
                                    // and spCity_H.
                                    cityList_H.clear();
                                    cityListArrayList_H.clear();
                                    cityListArrayList_H.addAll(cityListTemp.getCitymaster());
                                    for (int i = 0; i < cityListTemp.getCitymaster().size(); i++) {
                                        cityList_H.add(cityListTemp.getCitymaster().get(i).getCityName());
                                    }
                                    cityDataAdapter_H = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, cityList_H);
                                    cityDataAdapter_H.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spCity_H.setAdapter(cityDataAdapter_H);
                                    if (!cityListArrayList_H.isEmpty()) {
                                        spCity_H.setHint("");
                                        spCity_H.setText("");
                                        spCity_H.setHint("Select City");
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
        // The toolbar's up arrow closes the screen; the call to super still runs.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The check only runs when an EditText had focus before the touch and a view still holds
        // focus after it. The bounds test then uses whatever view holds focus after dispatch.
        View v = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(event);

        if (v instanceof EditText && getCurrentFocus() != null) {
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // Turns the raw screen coordinate into the parent's coordinate space: a view with left
            // 20 placed at screen x 50, touched at raw x 60, gives x = 60 + 20 - 50 = 30, inside
            // the view when 30 is below its right edge.
            float x = event.getRawX() + w.getLeft() - scrcoords[0];
            float y = event.getRawY() + w.getTop() - scrcoords[1];
            // The keyboard is hidden only on ACTION_UP outside the focused view, so a touch inside
            // the field leaves it open.
            if (event.getAction() == MotionEvent.ACTION_UP
                    && (x < w.getLeft() || x >= w.getRight()
                    || y < w.getTop() || y > w.getBottom())) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus()
                        .getWindowToken(), 0);
            }
        }
        return ret;
    }

    /**
     * Walks the view tree depth-first and empties every EditText, including the disabled chapter
     * and name fields; nested groups are visited only when they have children.
     */
    private void clearForm(ViewGroup group) {
        for (int i = 0, count = group.getChildCount(); i < count; ++i) {
            View view = group.getChildAt(i);
            if (view instanceof EditText) {
                ((EditText) view).setText("");
            }

            if (view instanceof ViewGroup && (((ViewGroup) view).getChildCount() > 0))
                clearForm((ViewGroup) view);
        }
    }

    @Override
    public void onClick(View v) {
        // Section headers toggle their bodies, the add-more buttons append rows, btnUpdate starts
        // validation and ivEditProfile opens the photo source dialog.
        switch (v.getId()) {
//            Basic Information
            case R.id.tvBasic:
                if (llBasicInfo.getVisibility() == View.VISIBLE) {
                    llBasicInfo.setVisibility(View.GONE);
                } else {
                    llBasicInfo.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tvQualify:
                if (llQualify.getVisibility() == View.VISIBLE) {
                    llQualify.setVisibility(View.GONE);
                } else {
                    llQualify.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btnAddmore:
                // Caps education rows at five: with four rows a blank row is added and the adapter
                // refreshed, at five a toast is shown. The adapter exists once the profile has
                // loaded and setQualify ran.
                if (educationRecyclerAdapter.getItemCount() < 5) {
                    MemberEducationDetail memberEducationDetail = new MemberEducationDetail();
                    memberEducationDetailArrayList.add(memberEducationDetail);
                    educationRecyclerAdapter.notifyDataSetChanged();
                } else {
                    Util.toast(this, "You can add only 5 Entries");
                }
                break;
//            Employer Info
            case R.id.tvEmploy:
                if (llEmploy.getVisibility() == View.VISIBLE) {
                    llEmploy.setVisibility(View.GONE);
                } else {
                    llEmploy.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btnAddmoreEmp:
                // Same five-row cap for employer rows, counted through the employer adapter.
                if (employerRecyclerAdapter.getItemCount() < 5) {
                    MemberEmployerDetail memberEmployerDetail = new MemberEmployerDetail();
                    memberEmployerDetailArrayList.add(memberEmployerDetail);
                    employerRecyclerAdapter.notifyDataSetChanged();
                } else {
                    Util.toast(this, "You can add only 5 Entries");
                }

                break;
//            Address Information
            case R.id.tvBAddress:
                if (llBAdd.getVisibility() == View.VISIBLE) {
                    llBAdd.setVisibility(View.GONE);
                } else {
                    llBAdd.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tvHAddress:
                if (llHAdd.getVisibility() == View.VISIBLE) {
                    llHAdd.setVisibility(View.GONE);
                } else {
                    llHAdd.setVisibility(View.VISIBLE);
                }
                break;
//            Mailing Information
            case R.id.tvMailing:
                if (llMailing.getVisibility() == View.VISIBLE) {
                    llMailing.setVisibility(View.GONE);
                } else {
                    llMailing.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btnUpdate:
                // All validation and the network update start here.
                checkAllData();
                break;
            case R.id.ivEditProfile:
                selectPhotoAlert();
                break;
        }
    }

    /**
     * From API 23 the camera permission is checked first, then storage; a missing one is requested
     * and the flow resumes in onRequestPermissionsResult. Below API 23 it goes straight to the
     * camera or gallery. The gallery path also needs camera permission here.
     */
    private void captureCamera() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkPermissionForCamera()) {
                if (checkPermissionForStorage()) {
                    if (isCaptureCamera) {
                        openCamera();
                    } else {
                        galleryIntent();
                    }
                } else {
                    requestPermissionStorage();
                }
            } else {
                requestPermission();
            }
        } else {
            if (isCaptureCamera) {
                openCamera();
            } else {
                galleryIntent();
            }
        }
    }

    /**
     * The result arrives in onRequestPermissionsResult under PERMISSION_REQUEST_CODE.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * The result arrives under REQUEST_CODE_PICKER_STORAGE.
     */
    private void requestPermissionStorage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_PICKER_STORAGE);
        }
    }

    /**
     * Asks for any image through a system chooser; the picked content URI comes back in
     * onActivityResult under SELECT_FILE.
     */
    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    /**
     * Does nothing if no app can take photos, and returns if the output file cannot be created.
     * The camera app writes the full-size image to the FileProvider URI, which needs a provider
     * declared with the package name plus ".provider".
     */
    private void openCamera() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (captureIntent.resolveActivity(getPackageManager()) != null) {
            File imageFile = null;
            try {
                imageFile = createImageFile();
            } catch (IOException ex) {
                ex.printStackTrace();
                return;
            }
            Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", imageFile);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(captureIntent, CAPTURED_IMAGE);
        }
    }

    private File createImageFile() throws IOException {
        // The timestamp forms the file name prefix, and createTempFile adds its own random part
        // before ".jpg", so names do not collide.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", java.util.Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        // getExternalFilesDir gives this app's own Pictures directory.
        File conFile = File.createTempFile(imageFileName, ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        // The "file:" prefix makes Uri.parse in onActivityResult yield a file-scheme URI that
        // getBitmap can open.
        imageFilePath = "file:" + conFile.getAbsolutePath();
        return conFile;
    }

    /**
     * True only when WRITE_EXTERNAL_STORAGE is granted.
     */
    private boolean checkPermissionForStorage() {
        int result = ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True only when CAMERA is granted.
     */
    private boolean checkPermissionForCamera() {
        int result = ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shows a dialog with gallery, camera and cancel options. It is not cancelable, so only these
     * buttons close it; each source button sets isCaptureCamera before calling captureCamera,
     * since permission callbacks may read it later.
     */
    private void selectPhotoAlert() {
        final Dialog dialog = new Dialog(this, R.style.MyDialogTheme);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(getLayoutInflater().inflate(R.layout.profile_photo_alert, null));
        txtFromGallery = dialog.findViewById(R.id.txtFromGallery);
        txtFromCamera = dialog.findViewById(R.id.txtFromCamera);
        txtCancel = dialog.findViewById(R.id.txtCancel);

        txtFromGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCaptureCamera = false;
                captureCamera();
                dialog.dismiss();
            }
        });

        txtFromCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCaptureCamera = true;
                captureCamera();
                dialog.dismiss();

            }
        });
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or gallery activity leaves the current photo and uploadImage
        // unchanged.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (requestCode == CAPTURED_IMAGE && resultCode == RESULT_OK) {
            // Reads back the file the camera wrote, using the path saved by createImageFile. If
            // reading fails, bitmapImg keeps its previous value.
            Uri uri = Uri.parse("" + imageFilePath);
            try {
                bitmapImg = android.provider.MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Asks the media scanner to index the new photo; the completion callback does nothing.
            MediaScannerConnection.scanFile(
                    getApplicationContext(),
                    new String[]{uri.getPath()},
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
            // The same bitmap is shown at once and encoded into uploadImage, which goes out with
            // the next update.
            ivProfile.setImageBitmap(bitmapImg);
            encodeImage(bitmapImg);
        } else if (requestCode == SELECT_FILE && resultCode == RESULT_OK) {
            // A null result Intent does nothing. Otherwise the image is loaded, saved again into
            // MediaStore to get a file path for filePath, then shown and encoded; an IOException
            // shows "Failed!".
            if (data != null) {
                Uri selectedImage = data.getData();
                try {
                    Bitmap bitMap = android.provider.MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                    Uri imageUri = getImageUri(getApplicationContext(), bitMap);
                    File finalFile = new File(getRealPathFromURI(imageUri));
                    bitmapImg = bitMap;
                    filePath = finalFile.getAbsoluteFile();
                    Log.e("file path-->", "" + finalFile.getAbsolutePath());
                    Log.e("file only path-->", "" + finalFile.getPath());
                    ivProfile.setImageBitmap(bitmapImg);
                    encodeImage(bitmapImg);
                } catch (IOException e) {
                    e.printStackTrace();
                    Util.toast(getApplicationContext(), "Failed!");
                }
            }
        }
    }

    /**
     * Compresses the bitmap as PNG, where the quality value has no effect because PNG is lossless,
     * then Base64-encodes it with NO_WRAP so the string has no line breaks inside the JSON.
     */
    private void encodeImage(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        uploadImage = Base64.encodeToString(b, Base64.NO_WRAP);
        Log.d("Test", "Image64--->: " + uploadImage);
    }

    /**
     * Queries the content URI and returns the DATA column of its first row as a file path.
     */
    private String getRealPathFromURI(Uri selectedImage) {
        Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
        cursor.moveToFirst();
        return cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
    }

    /**
     * Inserts the bitmap into MediaStore with the title "Title" and returns the URI string that
     * insertImage gives for the new entry.
     */
    private Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // A granted camera permission moves to the storage check, so the user may see two
                // prompts in a row before the camera or gallery opens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (checkPermissionForStorage()) {
                        if (isCaptureCamera) {
                            openCamera();
                        } else {
                            galleryIntent();
                        }
                    } else {
                        requestPermissionStorage();
                    }
                } else {
                    // A denial asks again for the same permission, unless the user chose not to be
                    // asked again.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
                    }
                }
                break;
            case REQUEST_CODE_PICKER_STORAGE:
                // With storage granted the action chosen earlier through isCaptureCamera goes
                // ahead; camera permission was already held, since this request only follows a
                // successful camera check.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (isCaptureCamera) {
                        openCamera();
                    } else {
                        galleryIntent();
                    }
                } else {
                    // A storage denial asks for storage permission again, unless the user chose not
                    // to be asked again.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_PICKER_STORAGE);
                    }
                }
                break;
        }
    }
}
