/*
 * Walks the membership screens under Robolectric against ServerTest's server: choosing a plan from
 * the login screen, filling MemberRegisterActivity and paying, renewing from the dashboard, and
 * the thank-you screen. Each flow builds an activity from the intent the previous one started and
 * waits with waitUntil for lists loaded from the server. BetterSpinner dropdowns are worked
 * through pick, and the payment screen is answered by handing a result back with receiveResult.
 * Outcomes are read from started intents, toasts and the server's seed data, which registrations()
 * and asha() expose. breakPath on an SVC endpoint is used to check that a progress dialog closes
 * when that call fails.
 */
package com.evtador.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.evtador.app.activity.DashboardActivity;
import com.evtador.app.activity.LoginActivity;
import com.evtador.app.activity.MemberRegisterActivity;
import com.evtador.app.activity.MembershipPlanActivity;
import com.evtador.app.activity.PayUBizActivity;
import com.evtador.app.activity.ThankYouActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.weiwangcn.betterspinner.library.BetterSpinner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDate;

public class MembershipTest extends ServerTest {
    /**
     * Service prefix joined to an endpoint name to form the path handed to breakPath.
     */
    private static final String SVC = "IshraehqRESTServices.svc/";

    @Test
    public void becomeAMemberListsThePlansAndOpensOne() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvBecomeMember).performClick();
        Intent plans = shadowOf(login).getNextStartedActivity();
        assertEquals(MembershipPlanActivity.class.getName(), plans.getComponent().getClassName());

        final MembershipPlanActivity activity = Robolectric.buildActivity(MembershipPlanActivity.class, plans).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rvMemberPlan);
        // Plans load after setup, so the list is polled until its three rows are laid out.
        waitUntil(() -> list.getChildCount() == 3);
        assertEquals("Associate Member (India)", text(list.getChildAt(0), R.id.tvName));
        assertEquals("Total Amount: Rs 2950.00", text(list.getChildAt(0), R.id.tvAmount));
        // Row 0 is priced in rupees and row 2 in dollars, so the currency shown follows the plan.
        assertEquals("Total Amount: $ 120.00", text(list.getChildAt(2), R.id.tvAmount));

        list.getChildAt(2).performClick();
        Intent register = shadowOf(activity).getNextStartedActivity();
        assertEquals(MemberRegisterActivity.class.getName(), register.getComponent().getClassName());
        // PackageId is a String extra and LocationId an int extra; the third row carries package 3
        // at location 2.
        assertEquals("3", register.getStringExtra("PackageId"));
        assertEquals(2, register.getIntExtra("LocationId", 0));
    }

    @Test
    public void registerPaysAndAnUnpaidAnswerIsReported() throws Exception {
        final MemberRegisterActivity activity = openRegistration();
        // A pick can be changed: the whole list is offered again.
        pick(activity, R.id.spSelectChap, "Pune");
        // fillUpToTheAddress then picks Mumbai, replacing the earlier Pune choice; the
        // registration below reports ChapterID 2 for it.
        fillUpToTheAddress(activity, "Mumbai");
        BetterSpinner country = activity.findViewById(R.id.spSelectCountry);
        // Only one country is offered here, and it must be India for the pick below to succeed.
        assertEquals(1, country.getAdapter().getCount());
        pick(activity, R.id.spSelectCountry, "India");
        // The state list is awaited only after a country is chosen, and the city list after a
        // state, so each is waited for before picking.
        waitUntil(() -> has(activity, R.id.spSelectState, "Maharashtra"));
        pick(activity, R.id.spSelectState, "Maharashtra");
        waitUntil(() -> has(activity, R.id.spSelectCity, "Pune"));
        pick(activity, R.id.spSelectCity, "Pune");
        type(activity, R.id.etPincode, "411004");
        pick(activity, R.id.spSelectQualify, "Diploma");
        // The second pick replaces the first, and the registration sends QualificationID 2 for it.
        pick(activity, R.id.spSelectQualify, "M.E./M.Tech");

        // The payment stand-in answers unpaid: "F" is reported and its Error shown.
        ShadowActivity.IntentForResult pay = continueToPayment(activity);
        // Index 0 is the entry already in the seed, as the empty-name test's count of 1 shows, so
        // index 1 is the one that Continue sent.
        JsonObject registration = registrations().get(1).getAsJsonObject();
        assertEquals("Kiran Patil", registration.get("Name").getAsString());
        assertEquals("2", registration.get("ChapterID").getAsString());
        assertEquals("M", registration.get("Gender").getAsString());
        assertEquals("1", registration.get("BCityID").getAsString());
        assertEquals("2", registration.get("QualificationID").getAsString());
        // The amount is the same 2950.00 figure that the plan list showed for its first plan.
        assertEquals("2950.00", new JSONObject(pay.intent.getStringExtra("payData")).getString("amount"));
        Activity gateway = Robolectric.buildActivity(PayUBizActivity.class, pay.intent).setup().get();
        // The gateway activity is run only to take its result intent; the result code handed back
        // is RESULT_OK whatever the gateway set.
        shadowOf(activity).receiveResult(pay.intent, Activity.RESULT_OK, shadowOf(gateway).getResultIntent());
        waitUntil(() -> "Payment is not available".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("F", registration.get("PaymentStatus").getAsString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Continue again, and a success that only a test can give leads to the thank-you screen.
        pay = continueToPayment(activity);
        JSONObject payData = new JSONObject(pay.intent.getStringExtra("payData"));
        // The txnid is copied from the request so the answer names the transaction the activity
        // started, and mihpayid is expected back as the PaymentId.
        JSONObject paid = new JSONObject().put("status", "success").put("txnid", payData.getString("txnid"))
                .put("mihpayid", "PAY9").put("amount", payData.getString("amount"));
        shadowOf(activity).receiveResult(pay.intent, Activity.RESULT_OK, new Intent().putExtra("payu_response", paid.toString()));
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ThankYouActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The second Continue sends a new registration at index 2, and that one carries the S
        // status and PAY9.
        assertEquals("S", registrations().get(2).getAsJsonObject().get("PaymentStatus").getAsString());
        assertEquals("PAY9", registrations().get(2).getAsJsonObject().get("PaymentId").getAsString());
    }

    @Test
    public void anEmptyNameStopsRegistrationAndSendsNothing() throws Exception {
        MemberRegisterActivity activity = openRegistration();
        pick(activity, R.id.spSelectChap, "Pune");
        pick(activity, R.id.spTitle, "Ms.");
        pick(activity, R.id.spGender, "Female");
        activity.findViewById(R.id.btnContinue).performClick();
        assertEquals("Please enter Name", ShadowToast.getTextOfLatestToast());
        // Called with a condition that already holds, so the count below is taken after waitUntil
        // has run once.
        waitUntil(() -> true);
        // One entry means only the seeded registration exists and nothing was sent.
        assertEquals(1, registrations().size());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void anOverseasRegistrationSendsTheChosenState() throws Exception {
        continueToPayment(openOverseasRegistration());
        // BStateID carries the id of the state picked for the overseas address, England, which is
        // 4.
        assertEquals("4", registrations().get(1).getAsJsonObject().get("BStateID").getAsString());
    }

    @Test
    public void thePlaceholderCityCanBePickedBeforeAState() throws Exception {
        MemberRegisterActivity activity = openRegistration();
        // No state has been chosen, yet the city dropdown already offers its placeholder entry and
        // showing it is kept.
        pick(activity, R.id.spSelectCity, "Select City");
        assertEquals("Select City", ((TextView) activity.findViewById(R.id.spSelectCity)).getText().toString());
    }

    @Test
    public void aServerErrorDuringRegistrationClosesTheProgressDialog() throws Exception {
        final MemberRegisterActivity india = openRegistration();
        pick(india, R.id.spSelectCountry, "India");
        waitUntil(() -> has(india, R.id.spSelectState, "Maharashtra"));
        // Each path is broken just before the action whose request goes to it, and
        // waitForDialogToClose then checks that the progress dialog does not stay open.
        breakPath(SVC + "getCityListByStateId/json");
        pick(india, R.id.spSelectState, "Maharashtra");
        waitForDialogToClose();

        MemberRegisterActivity activity = openOverseasRegistration();
        breakPath(SVC + "UpdatePaymentStatus/json");
        ShadowActivity.IntentForResult pay = continueToPayment(activity);
        shadowOf(activity).receiveResult(pay.intent, Activity.RESULT_OK, new Intent().putExtra("payu_response", "{\"status\":\"failure\"}"));
        waitForDialogToClose();
        breakPath(SVC + "registration1/json");
        // Continue is clicked again on the same activity, now with the registration path broken.
        activity.findViewById(R.id.btnContinue).performClick();
        waitForDialogToClose();
        breakPath(SVC + "getStateListByCountryId/json");
        pick(activity, R.id.spSelectCountry, "United Kingdom");
        waitForDialogToClose();
    }

    @Test
    public void aServerErrorOnThePlanScreensClosesTheProgressDialog() throws Exception {
        breakPath(SVC + "getCurrentPackageList/json");
        Robolectric.buildActivity(MembershipPlanActivity.class).setup();
        waitForDialogToClose();

        // The date is set on the seeded user before signIn, so the sign-in and renewal that follow
        // run with it.
        asha().addProperty("NextRenewalDate", LocalDate.now().plusMonths(1).toString());
        signIn("asha", "secret1");
        MembershipPlanActivity activity = openRenewal();
        final RecyclerView list = activity.findViewById(R.id.rvMemberPlan);
        waitUntil(() -> list.getChildCount() == 2);
        tap(list, 0);
        ShadowActivity.IntentForResult pay = paymentStarted(activity);
        breakPath(SVC + "UpdatePaymentStatus/json");
        // A success answer with no txnid, handed back while UpdatePaymentStatus is broken.
        shadowOf(activity).receiveResult(pay.intent, Activity.RESULT_OK, new Intent().putExtra("payu_response", "{\"status\":\"success\"}"));
        waitForDialogToClose();
        breakPath(SVC + "RenewMember/json");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(list, 0);
        waitForDialogToClose();
        breakPath(SVC + "getCurrentRenPackageList/json");
        // A fresh renewal opening, now with the renewal package list broken.
        openRenewal();
        waitForDialogToClose();
    }

    @Test
    public void thankYouLeadsToLogin() {
        ThankYouActivity activity = Robolectric.buildActivity(ThankYouActivity.class).setup().get();
        activity.findViewById(R.id.btnLoginMember).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The thank-you screen closes itself as it starts the login screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void renewFromTheDashboardMovesTheRenewalDateOn() throws Exception {
        // With the renewal due a month from now, this renews before the due date.
        LocalDate expire = LocalDate.now().plusMonths(1);
        asha().addProperty("NextRenewalDate", expire.toString());
        signIn("asha", "secret1");
        final MembershipPlanActivity activity = openRenewal();
        // Both dates reach the plan screen as yyyy-MM-dd strings, the form LocalDate.toString
        // gives.
        assertEquals(LocalDate.now().toString(), activity.getIntent().getStringExtra("today"));
        assertEquals(expire.toString(), activity.getIntent().getStringExtra("expire"));
        final RecyclerView list = activity.findViewById(R.id.rvMemberPlan);
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals("Renewal 1 year (India)", text(list.getChildAt(0), R.id.tvName));

        tap(list, 0);
        ShadowActivity.IntentForResult pay = paymentStarted(activity);
        JSONObject payData = new JSONObject(pay.intent.getStringExtra("payData"));
        // The renewal row at index 0 charges 1770.00.
        assertEquals("1770.00", payData.getString("amount"));
        JSONObject paid = new JSONObject().put("status", "success").put("txnid", payData.getString("txnid"));
        shadowOf(activity).receiveResult(pay.intent, Activity.RESULT_OK, new Intent().putExtra("payu_response", paid.toString()));
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The new date extends the old expiry by a year, not today: with expire a month ahead, the
        // stored date ends up thirteen months ahead.
        assertEquals(expire.plusYears(1).toString(), asha().get("NextRenewalDate").getAsString());
    }

    @Test
    public void onTheRenewalDateTheMemberChoosesToRenewFromToday() throws Exception {
        // With renewal due today, tapping the second plan opens a dialog instead of starting
        // payment at once.
        asha().addProperty("NextRenewalDate", LocalDate.now().toString());
        signIn("asha", "secret1");
        MembershipPlanActivity activity = openRenewal();
        final RecyclerView list = activity.findViewById(R.id.rvMemberPlan);
        waitUntil(() -> list.getChildCount() == 2);
        tap(list, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Choosing the current date in the dialog goes on to start payment.
        dialog.findViewById(R.id.tvCurrentDate).performClick();
        paymentStarted(activity);
        // By the time payment starts, with no payment answer given yet, the first entry of the
        // user's Renewals already holds package 5 with IsMembershipPause set.
        JsonObject renewal = asha().getAsJsonArray("Renewals").get(0).getAsJsonObject();
        assertEquals("5", renewal.get("PackageID").getAsString());
        assertTrue(renewal.get("IsMembershipPause").getAsBoolean());
    }

    private MemberRegisterActivity openRegistration() throws Exception {
        // Package 1 at location 1.
        Intent intent = new Intent().putExtra("PackageId", "1").putExtra("LocationId", 1);
        final MemberRegisterActivity activity = Robolectric.buildActivity(MemberRegisterActivity.class, intent).setup().get();
        // The qualification and country lists arrive from the server, so both are awaited; by then
        // the chapter list holds three entries.
        waitUntil(() -> has(activity, R.id.spSelectQualify, "Diploma") && has(activity, R.id.spSelectCountry, "India"));
        assertEquals(3, ((BetterSpinner) activity.findViewById(R.id.spSelectChap)).getAdapter().getCount());
        return activity;
    }

    /** A registration for location type 2, filled up to its qualification; its city is typed. */
    private MemberRegisterActivity openOverseasRegistration() throws Exception {
        Intent intent = new Intent().putExtra("PackageId", "3").putExtra("LocationId", 2);
        final MemberRegisterActivity activity = Robolectric.buildActivity(MemberRegisterActivity.class, intent).setup().get();
        // This location's country list holds United Kingdom, and the state list loads after the
        // country is picked further down.
        waitUntil(() -> has(activity, R.id.spSelectQualify, "Diploma") && has(activity, R.id.spSelectCountry, "United Kingdom"));
        fillUpToTheAddress(activity, "London");
        type(activity, R.id.etCity, "London");
        type(activity, R.id.etPincode, "SW1A 1AA");
        pick(activity, R.id.spSelectQualify, "Diploma");
        pick(activity, R.id.spSelectCountry, "United Kingdom");
        waitUntil(() -> has(activity, R.id.spSelectState, "England"));
        pick(activity, R.id.spSelectState, "England");
        return activity;
    }

    /** Picks the chapter, title and gender and types the fields from the name to the address. */
    private static void fillUpToTheAddress(Activity activity, String chapter) {
        pick(activity, R.id.spSelectChap, chapter);
        pick(activity, R.id.spTitle, "Mr.");
        pick(activity, R.id.spGender, "Male");
        type(activity, R.id.etName, "Kiran Patil");
        type(activity, R.id.etCompany, "Cool Air Ltd");
        type(activity, R.id.etEmail, "kiran@example.com");
        type(activity, R.id.etMobile, "9800000009");
        type(activity, R.id.etAddress1, "7 FC Road");
    }

    private ShadowActivity.IntentForResult continueToPayment(final MemberRegisterActivity activity) throws Exception {
        activity.findViewById(R.id.btnContinue).performClick();
        // Continue sends the registration before payment starts, so each call adds one entry to
        // registrations().
        return paymentStarted(activity);
    }

    /** Opens the dashboard's "Renew membership" entry and starts what it asks for. */
    private MembershipPlanActivity openRenewal() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        entry(dashboard, "Renew membership").performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        // The dashboard's recorded start is dropped, so later lookups on the dashboard start
        // empty.
        shadowOf(dashboard).clearNextStartedActivities();
        assertEquals(1, intent.getIntExtra("isHome", 0));
        return Robolectric.buildActivity(MembershipPlanActivity.class, intent).setup().get();
    }

    /** The payment screen the activity starts, request code 100; no other start is left behind. */
    private static ShadowActivity.IntentForResult paymentStarted(final Activity activity) throws Exception {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();
        // Clearing leaves later lookups to see only what the activity starts after the payment
        // screen, which the null check after an unpaid answer relies on.
        shadowOf(activity).clearNextStartedActivities();
        assertEquals(PayUBizActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals(100, pay.requestCode);
        return pay;
    }

    /** A finger's tap on a row: the renewal list hears taps through its item touch listener. */
    private static void tap(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        // Centre of the row in list coordinates: a row at left 0 and top 120, 400 wide and 100
        // high, is hit at 200, 170.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up follows down by 50 ms at the same point, well short of Android's long-press timeout,
        // so it counts as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Opens a dropdown and picks the entry that shows the given text. */
    static void pick(Activity activity, int id, String entry) {
        BetterSpinner spinner = activity.findViewById(id);
        spinner.performClick();
        // The popup is shown through the main looper, so its queue is run before the item is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // The popup is the spinner's private mPopup field, read by reflection; assertTrue fails
        // the test if the click could not be performed.
        assertTrue(((ListPopupWindow) ReflectionHelpers.getField(spinner, "mPopup")).performItemClick(indexOf(spinner.getAdapter(), entry)));
    }

    private static boolean has(Activity activity, int id, String entry) {
        ListAdapter adapter = ((BetterSpinner) activity.findViewById(id)).getAdapter();
        // False while no adapter is set yet, so it can be polled before the list loads.
        return adapter != null && indexOf(adapter, entry) >= 0;
    }

    private static int indexOf(ListAdapter adapter, String entry) {
        for (int i = 0; i < adapter.getCount(); i++) {
            // Matches the text a row's view shows, not the adapter item; rows whose view is not a
            // TextView never match, and -1 means none did.
            if (adapter.getView(i, null, null) instanceof TextView
                    && ((TextView) adapter.getView(i, null, null)).getText().toString().equals(entry)) {
                return i;
            }
        }
        return -1;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private JsonArray registrations() {
        // Reads the server's seed, so entries added during a test appear here, as the growing
        // registration indexes show.
        return server.seed.getAsJsonArray("registrations");
    }

    private JsonObject asha() {
        // The first seeded user; tests edit its NextRenewalDate here before signIn and read back
        // what renewal writes.
        return server.seed.getAsJsonArray("users").get(0).getAsJsonObject();
    }
}
