/*
 * Follows the shop's address, checkout, payment and order-history screens under Robolectric
 * against ServerTest's server, reusing ShopTest's helpers for product details, spinner picks and
 * list rows. A signed-in user adds or chooses an address, which leads to ShoppingBagActivity with
 * that address as AddId. Placing the order starts PayUBizActivity for a result, and the answer
 * handed back decides whether My orders opens and which payment status it lists. Dropdowns filled
 * from the server are awaited before picking, and breakPath on a service path checks that the
 * progress dialog closes when that call fails.
 */
package com.evtador.app;

import static com.evtador.app.ShopTest.details;
import static com.evtador.app.ShopTest.pick;
import static com.evtador.app.ShopTest.row;
import static com.evtador.app.ShopTest.text;
import static com.evtador.app.ShopTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evtador.app.activity.AddAddressActivity;
import com.evtador.app.activity.AddressGetActivity;
import com.evtador.app.activity.DashboardActivity;
import com.evtador.app.activity.MyOrderActivity;
import com.evtador.app.activity.MyOrderDetailsActivity;
import com.evtador.app.activity.PayUBizActivity;
import com.evtador.app.activity.ProductDetailsActivity;
import com.evtador.app.activity.ShoppingBagActivity;
import com.weiwangcn.betterspinner.library.BetterSpinner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class OrdersTest extends ServerTest {

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /** Waits for the spinner's list to hold the entry, then picks it. */
    private static void choose(Activity activity, int id, final String entry) throws Exception {
        final BetterSpinner spinner = activity.findViewById(id);
        // spinner.getAdapter() is read afresh on each poll, so an adapter set after the wait
        // begins is still seen.
        waitUntil(() -> position(spinner.getAdapter(), entry) >= 0);
        pick(spinner, position(spinner.getAdapter(), entry));
    }

    private static int position(ListAdapter adapter, String entry) {
        // A null adapter ends the loop at once and yields -1; entries are matched by each item's
        // toString, not by the row view.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (entry.equals(adapter.getItem(i).toString())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Fills the form except the first name, which callers either type or leave empty to see the
     * refusal.
     */
    private AddAddressActivity newAddress() throws Exception {
        final AddressGetActivity addresses = Robolectric.buildActivity(AddressGetActivity.class).setup().get();
        addresses.findViewById(R.id.btnNewAdd).performClick();
        // The form is built from the intent the address list started, so it gets whatever extras
        // New address sets.
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class, shadowOf(addresses).getNextStartedActivity()).setup().get();
        type(form, R.id.etLastName, "Rao");
        type(form, R.id.etEmail, "asha@example.com");
        type(form, R.id.etMobile, "9800000001");
        type(form, R.id.etAddress1, "7 FC Road");
        type(form, R.id.etPincode, "411004");
        // Each choose waits for its own list, since states come after a country is chosen and
        // cities after a state.
        choose(form, R.id.spSelectCountry, "India");
        choose(form, R.id.spSelectState, "Maharashtra");
        choose(form, R.id.spSelectCity, "Pune");
        ((TextView) form.findViewById(R.id.ckBill)).performClick();
        return form;
    }

    @Test
    public void addAnAddressAndReachCheckoutWithItsId() throws Exception {
        signIn("asha", "secret1");
        final AddAddressActivity form = newAddress();
        type(form, R.id.etFirstName, "Asha");
        form.findViewById(R.id.btnRevOrder).performClick();
        waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent checkout = shadowOf(form).getNextStartedActivity();
        assertEquals(ShoppingBagActivity.class.getName(), checkout.getComponent().getClassName());
        // The new address is passed on to checkout as AddId with id 3.
        assertEquals(3, checkout.getIntExtra("AddId", 0));

        AddressGetActivity addresses = Robolectric.buildActivity(AddressGetActivity.class).setup().get();
        final RecyclerView list = addresses.findViewById(R.id.rvAddressList);
        waitUntil(() -> list.getAdapter() != null);
        // Two addresses now show, both under the same name.
        assertEquals(Arrays.asList("Asha Rao", "Asha Rao"), texts(list, R.id.tvName));
        // Row 0 shows the address typed above; the expected text keeps an empty part between two
        // commas and joins country and pincode with a hyphen.
        assertEquals("Address: 7 FC Road, , \nPune, Maharashtra, India-411004.", text(row(list, 0), R.id.tvAddress));
    }

    @Test
    public void aMissingFirstNameIsRefusedWithItsToast() throws Exception {
        signIn("asha", "secret1");
        AddAddressActivity form = newAddress();
        form.findViewById(R.id.btnRevOrder).performClick();
        // Checked straight after the click with no wait, so the refusal comes before any request.
        assertEquals("Please enter First Name", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    /** Buys two pocket guides, chooses the seeded address and places the order, up to the payment. */
    private ShoppingBagActivity placeOrder() throws Exception {
        signIn("asha", "secret1");
        final ProductDetailsActivity product = details("102", "Refrigeration Pocket Guide");
        // Entry 1 of the quantity list; the bag's Rs610 total below is for that quantity.
        pick((BetterSpinner) product.findViewById(R.id.spQuantity), 1);
        product.findViewById(R.id.btnBuyNow).performClick();
        waitUntil(() -> shadowOf(product).peekNextStartedActivity() != null);
        AddressGetActivity addresses = Robolectric.buildActivity(AddressGetActivity.class, shadowOf(product).getNextStartedActivity()).setup().get();
        final RecyclerView list = addresses.findViewById(R.id.rvAddressList);
        waitUntil(() -> list.getAdapter() != null);
        // The seeded address has id 1, which the card click passes to checkout.
        row(list, 0).findViewById(R.id.address_card).performClick();
        Intent checkout = shadowOf(addresses).getNextStartedActivity();
        assertEquals(1, checkout.getIntExtra("AddId", 0));

        final ShoppingBagActivity bag = Robolectric.buildActivity(ShoppingBagActivity.class, checkout).setup().get();
        // Checkout is taken as ready only once the total reads Rs610, with no space after Rs,
        // unlike My orders' Rs 610.0.
        waitUntil(() -> "Rs610".equals(text(bag.getWindow().getDecorView(), R.id.tvTotalPay_S)));
        pick((BetterSpinner) bag.findViewById(R.id.spPayType), 0);
        // Earlier recorded starts are cleared, so the wait below sees only what Place order
        // starts.
        shadowOf(bag).clearNextStartedActivities();
        bag.findViewById(R.id.btnPlaceOrder).performClick();
        waitUntil(() -> shadowOf(bag).peekNextStartedActivityForResult() != null);
        // The payment start is left unread, so callers can take it with
        // getNextStartedActivityForResult.
        return bag;
    }

    private MyOrderActivity myOrders(Intent intent) throws Exception {
        final MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class, intent).setup().get();
        // Orders load from the server, and the list is read only once its adapter is set.
        waitUntil(() -> ((RecyclerView) orders.findViewById(R.id.rvMyOrders)).getAdapter() != null);
        return orders;
    }

    @Test
    public void theUnpaidAnswerIsReportedAsFailedAndTheOrderStaysUnpaid() throws Exception {
        ShoppingBagActivity bag = placeOrder();
        ShadowActivity.IntentForResult payment = shadowOf(bag).getNextStartedActivityForResult();
        // The amount goes out as 610 without decimals, while membership amounts carry two.
        assertEquals(1, payment.intent.getIntExtra("payFor", 0));
        JSONObject payData = new JSONObject(payment.intent.getStringExtra("payData"));
        assertEquals("610", payData.getString("amount"));
        assertEquals("Refrigeration Pocket Guide", payData.getString("productinfo"));

        ActivityController<PayUBizActivity> gateway = Robolectric.buildActivity(PayUBizActivity.class, payment.intent).setup();

        // Both the result code and the intent are the ones the gateway set during its own setup.
        shadowOf(bag).receiveResult(payment.intent, shadowOf(gateway.get()).getResultCode(), shadowOf(gateway.get()).getResultIntent());
        waitUntil(() -> "Payment is not available".equals(ShadowToast.getTextOfLatestToast()));
        // The gateway is all that was started: My orders stays closed.
        assertEquals(PayUBizActivity.class.getName(), shadowOf(bag).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(bag).getNextStartedActivity());

        RecyclerView list = myOrders(new Intent()).findViewById(R.id.rvMyOrders);
        // Two orders are listed, and the one just placed comes first.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Payment Status : Unpaid", text(row(list, 0), R.id.tvPayStatus));
        assertEquals("Total : Rs 610.0", text(row(list, 0), R.id.tvTotal));
    }

    @Test
    public void aSuccessAnswerMarksTheOrderPaidAndOpensMyOrders() throws Exception {
        ShoppingBagActivity bag = placeOrder();
        ShadowActivity.IntentForResult payment = shadowOf(bag).getNextStartedActivityForResult();
        JSONObject answer = new JSONObject().put("status", "success")
                .put("txnid", new JSONObject(payment.intent.getStringExtra("payData")).getString("txnid"));
        // Cleared so the wait sees only the start that the answer causes.
        shadowOf(bag).clearNextStartedActivities();
        shadowOf(bag).receiveResult(payment.intent, Activity.RESULT_OK, new Intent().putExtra("payu_response", answer.toString()));
        waitUntil(() -> shadowOf(bag).peekNextStartedActivity() != null);
        Intent next = shadowOf(bag).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), next.getComponent().getClassName());
        // My orders is opened with Checkout set to 1 and is then built from that same intent.
        assertEquals(1, next.getIntExtra("Checkout", 0));

        RecyclerView list = myOrders(next).findViewById(R.id.rvMyOrders);
        assertEquals("Payment Status : Paid", text(row(list, 0), R.id.tvPayStatus));
        assertEquals("Delivery Status : Pending", text(row(list, 0), R.id.tvDelStatus));
    }

    @Test
    public void myOrdersFromTheDashboardOpenAnOrdersLines() throws Exception {
        signIn("asha", "secret1");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        LinearLayout entries = dashboard.findViewById(R.id.llHomeEntries);
        // Clicks each TextView entry whose text is My orders; views of other kinds in the layout
        // are skipped.
        for (int i = 0; i < entries.getChildCount(); i++) {
            View entry = entries.getChildAt(i);
            if (entry instanceof TextView && "My orders".equals(((TextView) entry).getText().toString())) {
                entry.performClick();
            }
        }
        MyOrderActivity orders = myOrders(shadowOf(dashboard).getNextStartedActivity());
        RecyclerView list = orders.findViewById(R.id.rvMyOrders);
        assertEquals("Order Id : 1001", text(row(list, 0), R.id.tvOrderId));
        assertEquals("02 Nov 2025", text(row(list, 0), R.id.tvOrderDate));

        row(list, 0).performClick();
        // The row click starts the details screen, which is built here from that intent.
        MyOrderDetailsActivity details = Robolectric.buildActivity(MyOrderDetailsActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        assertEquals("1001", text(details.getWindow().getDecorView(), R.id.tvOrderId));
        assertEquals("Tracking Order : BD123456789IN", text(details.getWindow().getDecorView(), R.id.tvTrack));
        RecyclerView lines = details.findViewById(R.id.rvOrdersDetails);
        // Lines keep the order's own sequence; row 1 is the notebook, one copy at Rs 168.0.
        assertEquals(Arrays.asList("HVAC Design Handbook", "Engineer's Notebook"), texts(lines, R.id.tvName));
        assertEquals("Quantity: 1", text(row(lines, 1), R.id.tvqtycount));
        assertEquals("Rs 168.0", text(row(lines, 1), R.id.tvPrice));
    }

    @Test
    public void addressDialogsCloseWhenTheServerFails() throws Exception {
        signIn("asha", "secret1");
        final AddAddressActivity form = newAddress();
        type(form, R.id.etFirstName, "Asha");
        // Each path is broken just before the action that calls it, and waitForDialogToClose then
        // checks that the progress dialog is gone.
        breakPath("EvtadorECommerceRestService.svc/AddUpdateAddress/json");
        form.findViewById(R.id.btnRevOrder).performClick();
        waitForDialogToClose();
        breakPath("IshraehqRESTServices.svc/getCityListByStateId/json");
        // Picking a different state asks for its cities, a request that now fails.
        choose(form, R.id.spSelectState, "Kerala");
        waitForDialogToClose();
        breakPath("IshraehqRESTServices.svc/getStateListByCountryId/json");
        choose(form, R.id.spSelectCountry, "United Kingdom");
        waitForDialogToClose();
        breakPath("IshraehqRESTServices.svc/getCountryList/json");
        // A fresh form asks for the country list during setup, which now fails.
        Robolectric.buildActivity(AddAddressActivity.class).setup();
        waitForDialogToClose();
    }

    @Test
    public void checkoutAndOrderDialogsCloseWhenTheServerFails() throws Exception {
        ShoppingBagActivity bag = placeOrder();
        ShadowActivity.IntentForResult payment = shadowOf(bag).getNextStartedActivityForResult();
        String svc = "EvtadorECommerceRestService.svc/";
        breakPath(svc + "UpdatePaymentStatus/json");
        // A success answer with no txnid, handed back while the status update fails.
        shadowOf(bag).receiveResult(payment.intent, Activity.RESULT_OK, new Intent().putExtra("payu_response", "{\"status\":\"success\"}"));
        waitForDialogToClose();
        breakPath(svc + "InsertOrderAndDetails/json");
        // Place order is clicked again on the same bag, now with the order insert failing.
        bag.findViewById(R.id.btnPlaceOrder).performClick();
        waitForDialogToClose();
        // The cart value and shipping details each load when a fresh bag is set up, so each path
        // is broken in turn before a new bag.
        for (String path : new String[]{"getCartValueByUser/json", "GetShippingDetails/json"}) {
            breakPath(svc + path);
            Robolectric.buildActivity(ShoppingBagActivity.class).setup();
            waitForDialogToClose();
        }

        breakPath(svc + "getOrderHistoryByUser/json");
        // A fresh My orders loads its history during setup, which now fails.
        Robolectric.buildActivity(MyOrderActivity.class).setup();
        waitForDialogToClose();
    }
}
