/*
 * Drives the shop screens against the stub server: each test signs in through ServerTest, puts
 * items in the cart over HTTP where it needs to, builds activities under Robolectric and polls the
 * main looper until server replies change the views. The helpers read lists by binding rows
 * through the adapters rather than through laid-out children. They pick spinner entries either
 * through the dropdown or by calling the item listener directly. Robolectric only records the
 * intents a screen starts, so each test reads them back through the shadow and builds the next
 * activity from them. Each test gets a fresh server from ServerTest, so carts, bookmarks and seed
 * edits don't carry over.
 */
package com.evtador.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtador.app.activity.DashboardActivity;
import com.evtador.app.activity.MyCartActivity;
import com.evtador.app.activity.ProductDetailsActivity;
import com.evtador.app.activity.ProductListActivity;
import com.evtador.app.model.SharedPref;
import com.evtador.stub.StubServer;
import com.google.gson.JsonArray;
import com.weiwangcn.betterspinner.library.BetterSpinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class ShopTest extends ServerTest {

    /** Picks a spinner's entry as a tap on its list does. */
    static void pick(BetterSpinner spinner, int position) {
        // Opening the dropdown and idling the looper lets the list popup show before a row is
        // selected; performCompletion then takes the selected row as the pick, which runs the
        // spinner's item listener as a tap would.
        spinner.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        spinner.setListSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        spinner.performCompletion();
    }

    /** Picks a spinner's entry at once, with no reply let in before the pick. */
    static void pickNow(BetterSpinner spinner, int position) {
        // A throwaway ListView over the spinner's adapter is the parent the listener is given,
        // with a null view and the position as its id. No looper idle happens here, so no pending
        // server reply runs between two calls made back to back.
        ListView list = new ListView(spinner.getContext());
        list.setAdapter(spinner.getAdapter());
        spinner.getOnItemClickListener().onItemClick(list, null, position, position);
    }

    /** Opens the dashboard's shop tab and waits for its grid. */
    static RecyclerView shopTab(final DashboardActivity dashboard) throws Exception {
        // rvPL exists only once the shop tab's view is in place, and it is waited on until its
        // adapter is set, so both checks must hold before the grid is handed back.
        dashboard.findViewById(R.id.llShopFooter).performClick();
        waitUntil(() -> dashboard.findViewById(R.id.rvPL) != null && ((RecyclerView) dashboard.findViewById(R.id.rvPL)).getAdapter() != null);
        return dashboard.findViewById(R.id.rvPL);
    }

    /** The row at the position, made and bound by the list's own adapter. */
    static View row(RecyclerView list, int position) {
        // A new holder is created and bound for the position instead of reading the list's
        // children, so rows can be read even when the RecyclerView has not been laid out or the
        // row is off screen. Clicks on the returned row run whatever listeners the adapter set
        // while binding.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // The adapter is checked on every pass, so a list with no adapter yet gives an empty list
        // instead of failing, which lets waitUntil poll texts before a reply arrives.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            texts.add(text(row(list, i), id));
        }
        return texts;
    }

    /** Puts a product in the signed-in member's cart through the server, as another screen would. */
    static void inCart(StubServer server, String productId, int quantity) throws Exception {
        // The keys, logintokan included, are posted as written, with the token that signIn stored,
        // so signIn must run first. The call is synchronous and its response is closed unread, so
        // the cart has changed before any screen built afterwards asks for it.
        String body = "{\"cartmasterentityrequest\":{\"ProductId\":\"" + productId + "\",\"Quantity\":\"" + quantity
                + "\",\"logintokan\":\"" + SharedPref.getLoginUserToken() + "\"}}";
        new OkHttpClient().newCall(new Request.Builder().url(server.url() + "EvtadorECommerceRestService.svc/AddUpdateCartValue/json")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build()).execute().close();
    }

    @Test
    public void shopTabListsTheFirstSubCategorysProductsAndReloadsOnAPick() throws Exception {
        signIn("asha", "secret1");
        // setup runs the activity through create, start and resume, so the dashboard is visible
        // before the footer is clicked.
        final DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.llShopFooter).performClick();
        waitUntil(() -> dashboard.findViewById(R.id.rvPL) != null && ((RecyclerView) dashboard.findViewById(R.id.rvPL)).getAdapter() != null);
        final RecyclerView grid = dashboard.findViewById(R.id.rvPL);
        // The grid opens on two products in order, and the price is shown with an "Rs " prefix and
        // one decimal, as 1500.0.
        assertEquals(Arrays.asList("HVAC Design Handbook", "Refrigeration Pocket Guide"), texts(grid, R.id.txtProductName));
        assertEquals("Rs 1500.0", text(row(grid, 0), R.id.txtProductPrice));
        // The sub-category spinner shows the current choice as its hint, here Handbooks.
        assertEquals("Handbooks", ((TextView) dashboard.findViewById(R.id.spSelectSubCategory)).getHint().toString());

        // Picking sub-category 1 reloads the grid with its one product, in the same RecyclerView
        // instance.
        pick((BetterSpinner) dashboard.findViewById(R.id.spSelectSubCategory), 1);
        waitUntil(() -> texts(grid, R.id.txtProductName).equals(Arrays.asList("Ventilation Standard")));

        // Picking category 1 reloads the grid again, with that category's single product.
        pick((BetterSpinner) dashboard.findViewById(R.id.spSelectCategory), 1);
        waitUntil(() -> texts(grid, R.id.txtProductName).equals(Arrays.asList("Society Polo Shirt")));
    }

    @Test
    public void aHomeCategoryOpensItsProductListWithTheCartCount() throws Exception {
        signIn("asha", "secret1");
        // Three units of product 202 are in the cart before the dashboard is built, so the product
        // list's cart count should read 3.
        inCart(server, "202", 3);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        final RecyclerView categories = dashboard.findViewById(R.id.rvHomeShop);
        waitUntil(() -> categories.getAdapter() != null);
        assertEquals(Arrays.asList("Books", "Merchandise"), texts(categories, R.id.home_store_name_textView_id));

        // Clicking the image of row 1, Merchandise, starts ProductListActivity; the recorded
        // intent is read back and used to build that screen.
        row(categories, 1).findViewById(R.id.home_store_imageview_id).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), intent.getComponent().getClassName());
        final ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
        final RecyclerView grid = list.findViewById(R.id.rvProductList);
        // The grid and the cart count are awaited in one condition, since either may be filled
        // last.
        waitUntil(() -> grid.getAdapter() != null && "3".equals(text(list.getWindow().getDecorView(), R.id.tvCartCount)));
        assertEquals("Merchandise", text(list.getWindow().getDecorView(), R.id.activityTitle));
        assertEquals(Arrays.asList("Society Polo Shirt"), texts(grid, R.id.txtProductName));
    }

    @Test
    public void theDashboardsCartBarCountsTheCartWhenItComesBackAndOpensIt() throws Exception {
        signIn("asha", "secret1");
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        final DashboardActivity dashboard = controller.get();
        final TextView count = dashboard.findViewById(R.id.tvCartCount);
        // With an empty cart the count is hidden rather than showing 0.
        waitUntil(() -> count.getVisibility() == View.GONE);

        // The cart changes through the server while the dashboard is paused, so only a reload on
        // resume can show it. The count is 3, the sum of the quantities 2 and 1 over two lines,
        // not the number of lines.
        controller.pause();
        inCart(server, "101", 2);
        inCart(server, "102", 1);
        controller.resume();
        waitUntil(() -> count.getVisibility() == View.VISIBLE && "3".equals(count.getText().toString()));
        dashboard.findViewById(R.id.cartViewlayout).performClick();
        assertEquals(MyCartActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    static ProductDetailsActivity details(String id, String title) throws Exception {
        // The screen is given its product through the id and title extras. Waiting for the name
        // view to show the title lets later reads see the loaded product.
        Intent intent = new Intent().putExtra("id", id).putExtra("title", title);
        final ProductDetailsActivity activity = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
        waitUntil(() -> title.equals(text(activity.getWindow().getDecorView(), R.id.tvProductName)));
        return activity;
    }

    @Test
    public void productDetailsShowNamePriceAndGallery() throws Exception {
        signIn("asha", "secret1");
        ProductDetailsActivity activity = details("101", "HVAC Design Handbook");
        View screen = activity.getWindow().getDecorView();
        // The member price line puts a fixed label before the same Rs 1500.0 price that the grid
        // shows.
        assertEquals("EVTADOR Member : Rs 1500.0", text(screen, R.id.tvPrice));
        assertEquals("Hardbound, 640 pages", text(screen, R.id.tvSpecification));
        // Product 101 has three gallery images.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rvSmallProImg)).getAdapter().getItemCount());

        // Tapping the main image opens a DialogFragment tagged SLIDE_SHOW. The idle lets its
        // transaction run before the fragment manager is asked for it, and the viewer's full-size
        // list holds the same three images.
        activity.findViewById(R.id.ivProImage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment viewer = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SLIDE_SHOW");
        assertNotNull(viewer);
        assertEquals(3, ((RecyclerView) viewer.getView().findViewById(R.id.fullImage_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void addTwoOfAProductAndTheCartShowsThemWithComputedTotals() throws Exception {
        signIn("asha", "secret1");
        final ProductDetailsActivity activity = details("102", "Refrigeration Pocket Guide");
        // Position 1 of the quantity spinner is quantity 2, as the cart count then shows.
        pick((BetterSpinner) activity.findViewById(R.id.spQuantity), 1);
        activity.findViewById(R.id.btnAddCart).performClick();
        final TextView count = activity.findViewById(R.id.tvCartCount);
        waitUntil(() -> count.getVisibility() == View.VISIBLE && "2".equals(count.getText().toString()));

        activity.findViewById(R.id.cartViewlayout).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyCartActivity.class.getName(), intent.getComponent().getClassName());
        final MyCartActivity cart = Robolectric.buildActivity(MyCartActivity.class, intent).setup().get();
        final View screen = cart.getWindow().getDecorView();
        // Two at 250 give a subtotal of 500, GST 60 is 12% of it and delivery adds 50, so the
        // total is 500 + 60 + 50 = 610. The total is shown without decimals and the parts with
        // one.
        waitUntil(() -> "Rs610".equals(text(screen, R.id.tvTotalPay)));
        assertEquals("Rs500.0", text(screen, R.id.tvSubTotal));
        assertEquals("Rs60.0", text(screen, R.id.tvGSTAmount));
        assertEquals("Rs50.0", text(screen, R.id.tvDelvCharge));
        View line = row((RecyclerView) cart.findViewById(R.id.rvCartItem), 0);
        assertEquals("Refrigeration Pocket Guide", text(line, R.id.tvName));
        assertEquals("2", text(line, R.id.tvqtycount));
    }

    @Test
    public void plusAndMinusChangeTheQuantityAndTheBinEmptiesTheCart() throws Exception {
        signIn("asha", "secret1");
        // Three of product 102 give 750, GST 90 and delivery 50, so the cart opens at Rs890.
        inCart(server, "102", 3);
        MyCartActivity cart = Robolectric.buildActivity(MyCartActivity.class).setup().get();
        final View screen = cart.getWindow().getDecorView();
        final RecyclerView lines = cart.findViewById(R.id.rvCartItem);
        waitUntil(() -> "Rs890".equals(text(screen, R.id.tvTotalPay)));

        // Four of them reach the free-delivery amount, 1000.
        row(lines, 0).findViewById(R.id.tvAdd).performClick();
        // 1000 plus GST 120 gives 1120 with no delivery charge: its line is hidden while the
        // free-delivery note shows.
        waitUntil(() -> "Rs1120".equals(text(screen, R.id.tvTotalPay)));
        assertEquals("4", text(row(lines, 0), R.id.tvqtycount));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvFreeDelv).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tvDelvCharge).getVisibility());

        // Going back to three drops below the free-delivery amount, so the total returns to 890
        // and the delivery charge shows again.
        row(lines, 0).findViewById(R.id.tvLess).performClick();
        waitUntil(() -> "Rs890".equals(text(screen, R.id.tvTotalPay)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvDelvCharge).getVisibility());

        // The bin removes the only line, so the no-cart text takes the place of the scroll view.
        row(lines, 0).findViewById(R.id.ivRemoveCart).performClick();
        waitUntil(() -> screen.findViewById(R.id.tvNoCart).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.cartScrollView).getVisibility());
    }

    @Test
    public void aSecondPickBeforeTheFirstRepliesShowsOnlyItsProducts() throws Exception {
        signIn("asha", "secret1");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        RecyclerView categories = dashboard.findViewById(R.id.rvHomeShop);
        waitUntil(() -> categories.getAdapter() != null);
        // Position 0 of the home categories is Books, whose list opens with two products.
        row(categories, 0).findViewById(R.id.home_store_imageview_id).performClick();
        ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        final RecyclerView grid = list.findViewById(R.id.rvProductList);
        waitUntil(() -> texts(grid, R.id.txtProductName).size() == 2);
        // The two picks run back to back with no looper idle, so neither pick's reply is let in
        // between them. The grid must end with the second sub-category's product alone.
        pickNow((BetterSpinner) list.findViewById(R.id.spSelectSubCategory), 0);
        pickNow((BetterSpinner) list.findViewById(R.id.spSelectSubCategory), 1);
        waitUntil(() -> texts(grid, R.id.txtProductName).equals(Arrays.asList("Ventilation Standard")));
    }

    @Test
    public void aSecondShopTabTakesThePlaceOfTheFirstComesBackWholeAndClosesWithTheDashboard() throws Exception {
        signIn("asha", "secret1");
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        final DashboardActivity dashboard = controller.get();
        // The first shop tab is opened and loaded, then the footer is clicked again. The back
        // stack staying at one entry shows that the second tab took the first one's place rather
        // than stacking on it.
        shopTab(dashboard);
        dashboard.findViewById(R.id.llShopFooter).performClick();
        waitUntil(() -> dashboard.getSupportFragmentManager().getBackStackEntryCount() == 1
                && ((RecyclerView) dashboard.findViewById(R.id.rvPL)).getAdapter() != null);
        // A plain Fragment is opened over the shop tab and applied at once, so the back press pops
        // it and brings the shop tab back.
        dashboard.openFragment(new Fragment());
        dashboard.getSupportFragmentManager().executePendingTransactions();

        dashboard.onBackPressed();
        waitUntil(() -> ((RecyclerView) dashboard.findViewById(R.id.rvPL)).getAdapter() != null);
        // The returned tab must have its two categories and the first sub-category's products
        // again. Destroying the dashboard afterwards runs its teardown while the shop tab is
        // attached.
        assertEquals(1, dashboard.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(2, ((BetterSpinner) dashboard.findViewById(R.id.spSelectCategory)).getAdapter().getCount());
        assertEquals(Arrays.asList("HVAC Design Handbook", "Refrigeration Pocket Guide"), texts((RecyclerView) dashboard.findViewById(R.id.rvPL), R.id.txtProductName));
        controller.pause().stop().destroy();
    }

    @Test
    public void leavingTheShopTabBeforeItsCategoriesComeIsNoCrash() throws Exception {
        signIn("asha", "secret1");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // executePendingTransactions attaches the shop tab at once, so the back press leaves it
        // before the looper lets its categories in. The test passes if the request's progress
        // dialog closes and nothing is thrown.
        dashboard.findViewById(R.id.llShopFooter).performClick();
        dashboard.getSupportFragmentManager().executePendingTransactions();
        dashboard.onBackPressed();
        waitForDialogToClose();
    }

    @Test
    public void aCategoryWithNoSubCategoriesEmptiesTheGrid() throws Exception {
        signIn("asha", "secret1");
        // The seed is edited before the dashboard asks for anything, which gives category 1 an
        // empty sub-category list; the edit lives only in this test's server.
        server.seed.getAsJsonObject("shop").getAsJsonArray("categories").get(1).getAsJsonObject().add("SubCategoryMasterentity", new JsonArray());
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        final RecyclerView grid = shopTab(dashboard);
        // Here the grid's laid-out children are counted rather than adapter rows: two products
        // first, none after the pick.
        waitUntil(() -> grid.getChildCount() == 2);
        pick((BetterSpinner) dashboard.findViewById(R.id.spSelectCategory), 1);
        waitUntil(() -> grid.getChildCount() == 0);
    }

    @Test
    public void cartDialogsCloseWhenTheServerFails() throws Exception {
        signIn("asha", "secret1");
        inCart(server, "102", 3);
        final RecyclerView lines = Robolectric.buildActivity(MyCartActivity.class).setup().get().findViewById(R.id.rvCartItem);
        waitUntil(() -> lines.getAdapter() != null);
        String svc = "EvtadorECommerceRestService.svc/";
        // This one broken path fails both plus and minus, as both post to AddUpdateCartValue; each
        // click's progress dialog must still close.
        breakPath(svc + "AddUpdateCartValue/json");
        row(lines, 0).findViewById(R.id.tvAdd).performClick();
        waitForDialogToClose();
        row(lines, 0).findViewById(R.id.tvLess).performClick();
        waitForDialogToClose();
        // The bin posts to ClearCartValue, so that path is broken separately.
        breakPath(svc + "ClearCartValue/json");
        row(lines, 0).findViewById(R.id.ivRemoveCart).performClick();
        waitForDialogToClose();

        // Breaks made earlier stay in force. The first new cart screen meets a failing cart load,
        // and the second meets both a failing cart load and failing shipping details; each must
        // still close its dialog.
        for (String path : new String[]{"getCartValueByUser/json", "GetShippingDetails/json"}) {
            breakPath(svc + path);
            Robolectric.buildActivity(MyCartActivity.class).setup();
            waitForDialogToClose();
        }
    }

    @Test
    public void eachProductScreenKeepsItsOwnProductAndCategory() throws Exception {
        signIn("asha", "secret1");
        // The second details screen is built after the first, yet the first one's add button must
        // add its own product 101. With no quantity picked the count is 1, and the cart lists only
        // that product.
        ProductDetailsActivity first = details("101", "HVAC Design Handbook");
        details("102", "Refrigeration Pocket Guide");
        first.findViewById(R.id.btnAddCart).performClick();
        final TextView count = first.findViewById(R.id.tvCartCount);
        waitUntil(() -> "1".equals(count.getText().toString()));
        final RecyclerView lines = Robolectric.buildActivity(MyCartActivity.class).setup().get().findViewById(R.id.rvCartItem);
        waitUntil(() -> texts(lines, R.id.tvName).equals(Arrays.asList("HVAC Design Handbook")));

        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        RecyclerView categories = dashboard.findViewById(R.id.rvHomeShop);
        waitUntil(() -> categories.getAdapter() != null);
        // Both home categories are opened and both list screens are built. A pick on the Books
        // screen must load that sub-category's product even though the Merchandise screen was
        // built after it.
        row(categories, 0).findViewById(R.id.home_store_imageview_id).performClick();
        row(categories, 1).findViewById(R.id.home_store_imageview_id).performClick();
        Intent merchandise = shadowOf(dashboard).getNextStartedActivity();
        ProductListActivity books = Robolectric.buildActivity(ProductListActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        Robolectric.buildActivity(ProductListActivity.class, merchandise).setup();
        pick((BetterSpinner) books.findViewById(R.id.spSelectSubCategory), 1);
        final RecyclerView grid = books.findViewById(R.id.rvProductList);
        waitUntil(() -> texts(grid, R.id.txtProductName).equals(Arrays.asList("Ventilation Standard")));
    }
}
