/*
 * Robolectric tests for the content lists (abbreviations, technical articles, blogs and videos),
 * their detail screens, the technical group and the feedback form, run against the stub server
 * from ServerTest. Lists open as fragments over a fresh dashboard; each test waits for the
 * background replies with waitUntil, then runs the main looper with settle so rows are laid out
 * before they are read or tapped. Paging tests first grow the seed with addItems, then swap in
 * path handlers with failPages or holdPages to refuse or delay the next page. One test points
 * evtador.server at a second stub server, which ApiClient picks up on its next call, and restores
 * it afterwards.
 */
package com.evtador.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.evtador.app.activity.DashboardActivity;
import com.evtador.app.activity.NewsDetailAct;
import com.evtador.app.activity.PlayVideoActivity;
import com.evtador.app.activity.TechnicalArticalsDetailAct;
import com.evtador.app.activity.TechnicalBlogDetailAct;
import com.evtador.app.activity.TechnicalCaseDetailAct;
import com.evtador.app.activity.TechnicalGroupDetailAct;
import com.evtador.app.activity.TechnicalVideoDetailAct;
import com.evtador.app.fragment.ArticalsFrag;
import com.evtador.app.fragment.FeedBackFragment;
import com.evtador.app.fragment.TechnicalArticalsFrag;
import com.evtador.app.fragment.TechnicalBlogFrag;
import com.evtador.app.fragment.TechnicalVideoFrag;
import com.evtador.app.utilities.Constants;
import com.evtador.stub.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ContentTest extends ServerTest {

    @Test
    public void abbreviationsPageTwoArrivesOnScrollAndALetterNarrowsTheList() throws Exception {
        signIn("asha", "secret1");
        final RecyclerView list = list(open(new ArticalsFrag()));
        // The first page holds ten of the fourteen seeded abbreviations.
        waitUntil(() -> count(list) == 10);
        settle();
        // Scrolling past the end asks for page two, which brings the other four: 10 + 4 = 14.
        list.scrollBy(0, 10000);
        waitUntil(() -> count(list) == 14);
        // Position 13 may be off screen; scrolling to it and settling gives it a view holder.
        list.scrollToPosition(13);
        settle();
        assertEquals("VAV", text(list, 13, R.id.txtNewsTitle));

        RecyclerView letters = (RecyclerView) list.getRootView().findViewById(R.id.recycler_albhabetlist);
        // Tapping the first letter reloads the list with only the abbreviations that begin with
        // it.
        letters.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitUntil(() -> count(list) == 2);
        settle();
        assertEquals("ACH", text(list, 0, R.id.txtNewsTitle));
        assertEquals("Air Handling Unit", text(list, 1, R.id.txtNewsDesc));
    }

    @Test
    public void anArticleSearchNarrowsTheListAndARowOpensItsDetailsAndFile() throws Exception {
        signIn("asha", "secret1");
        Fragment fragment = open(new TechnicalArticalsFrag());
        final RecyclerView list = list(fragment);
        waitUntil(() -> count(list) == 4);
        ((EditText) fragment.getView().findViewById(R.id.edt_search)).setText("chill");
        fragment.getView().findViewById(R.id.btn_search).performClick();
        waitUntil(() -> count(list) == 2);
        settle();
        assertEquals("Chilled Beam Design Basics", text(list, 0, R.id.txtNewsTitle));
        assertEquals("Chiller Plant Optimisation", text(list, 1, R.id.txtNewsTitle));

        // tap sends real touch events through the RecyclerView, so a click listener that works on
        // touch sees it.
        Intent intent = tap(list, 1);
        assertEquals(TechnicalArticalsDetailAct.class.getName(), intent.getComponent().getClassName());
        final Activity details = Robolectric.buildActivity(TechnicalArticalsDetailAct.class, intent).setup().get();
        // The detail screen loads by the id in the Intent, so the title appears only after its
        // reply.
        waitUntil(() -> text(details, R.id.text_title).equals("Chiller Plant Optimisation"));
        assertEquals("Author : Meera Iyer", text(details, R.id.text_authname));

        details.findViewById(R.id.text_download).performClick();
        // The file is named after the article's id and sits in the app's own downloads folder.
        final File file = new File(details.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "3.txt");
        // A toast beginning with Downloaded marks the end of the write.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("Downloaded"));
        // The saved text begins with the title, a newline and then the author.
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").startsWith("Chiller Plant Optimisation\nMeera Iyer"));
    }

    @Test
    public void aBlogOpensItsDetails() throws Exception {
        signIn("ravi", "secret2");
        final RecyclerView list = list(open(new TechnicalBlogFrag()));
        waitUntil(() -> count(list) == 3);
        settle();
        Intent intent = tap(list, 0);
        // The first blog row carries id 3, which the detail screen then loads.
        assertEquals("3", intent.getStringExtra(Constants.ID));
        final Activity details = Robolectric.buildActivity(TechnicalBlogDetailAct.class, intent).setup().get();
        waitUntil(() -> text(details, R.id.text_title).equals("Quiet Ducts"));
        assertEquals("Velocity, silencers and lining.", text(details, R.id.text_desc).trim());
    }

    @Test
    public void aVideoTapPlaysItsUrlFromTheHomeAndFromTheList() throws Exception {
        signIn("asha", "secret1");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        final RecyclerView home = (RecyclerView) dashboard.findViewById(R.id.rvHomeVideos);
        // The dashboard's home videos row fills with three videos.
        waitUntil(() -> count(home) == 3);
        settle();
        home.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent played = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), played.getComponent().getClassName());
        // The played URL is the server's address followed by the video's path.
        assertEquals(server.url() + "content/videos/1.mp4", played.getStringExtra("url"));

        dashboard.openFragment(new TechnicalVideoFrag());
        // Idling lets the fragment transaction commit, so its list view exists.
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView list = (RecyclerView) dashboard.findViewById(R.id.rvNewsList);
        waitUntil(() -> count(list) == 3);
        settle();
        played = tap(list, 1);
        assertEquals(server.url() + "content/videos/2.mp4", played.getStringExtra("url"));
        VideoView video = Robolectric.buildActivity(PlayVideoActivity.class, played).setup().get().findViewById(R.id.videoView);
        // PlayVideoActivity hands that same URL to its VideoView.
        assertEquals(played.getStringExtra("url"), shadowOf(video).getVideoURIString());
    }

    @Test
    public void newsCaseStudyAndVideoDetailsShowTheItemTheirIntentNames() throws Exception {
        signIn("asha", "secret1");
        // Each detail screen reads its id under its own key: NewsId for news, ID for the others.
        final Activity news = start(NewsDetailAct.class, Constants.NewsId, "2");
        final Activity study = start(TechnicalCaseDetailAct.class, Constants.ID, "1");
        final Activity video = start(TechnicalVideoDetailAct.class, Constants.ID, "3");
        // Three screens load at once; the wait ends only when all of them have their replies.
        waitUntil(() -> text(news, R.id.txtNewsTitle).equals("New Refrigerant Guidelines")
                && text(study, R.id.text_title).equals("Hospital Retrofit in Pune")
                && shadowOf((WebView) video.findViewById(R.id.webvideo)).getLastLoadDataWithBaseURL() != null);
        // Dates are shown in the yyyy-MM-dd form.
        assertEquals("2025-08-10", text(news, R.id.txtNewsDate));
        assertEquals("2024-09-14", text(study, R.id.text_date));
        // The video page is HTML handed to the WebView, with the video URL inside it.
        assertTrue(shadowOf((WebView) video.findViewById(R.id.webvideo)).getLastLoadDataWithBaseURL().data
                .contains(server.url() + "content/videos/3.mp4"));
    }

    @Test
    public void theDashboardsTechnicalGroupShowsTheGroupItsCodeNames() throws Exception {
        signIn("asha", "secret1");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // The Technical group entry starts the detail screen for the group that the dashboard
        // chooses.
        entry(dashboard, "Technical group").performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(TechnicalGroupDetailAct.class.getName(), intent.getComponent().getClassName());
        final Activity group = Robolectric.buildActivity(TechnicalGroupDetailAct.class, intent).setup().get();
        waitUntil(() -> text(group, R.id.text_title).equals("Refrigeration"));
        assertEquals("Meera Iyer", text(group, R.id.text_groupchair));
    }

    @Test
    public void feedbackWithAnEmptyMessageIsRefusedElseGoesToTheMailApp() throws Exception {
        // Feedback needs no sign-in.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        entry(dashboard, "Feedback").performClick();
        // Idling attaches the feedback fragment before its fields are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) dashboard.findViewById(R.id.etType)).setText("Suggestion");
        dashboard.findViewById(R.id.btnFSubmit).performClick();
        // With only the type filled in and the message empty, the form toasts and starts nothing.
        assertEquals("Type or Feedback should not be blank", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dashboard).getNextStartedActivity());

        ((EditText) dashboard.findViewById(R.id.etFMessage)).setText("More videos please");
        dashboard.findViewById(R.id.btnFSubmit).performClick();
        // The started Intent carries the mail Intent in EXTRA_INTENT, as a chooser does; its
        // subject and body come from the form.
        Intent mail = shadowOf(dashboard).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@company.example", mail.getData().getSchemeSpecificPart());
        assertEquals("Suggestion", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("More videos please", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aListWithoutASignedInMemberShowsTheSessionAlertAndStaysEmpty() throws Exception {
        // There is no signIn here, so the list's request meets an expired session.
        final RecyclerView list = list(open(new TechnicalBlogFrag()));
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(getString(R.string.msg_token_expire), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // No adapter is ever set, so count would give -1.
        assertNull(list.getAdapter());
    }

    @Test
    public void theLetterRShowsTheAbbreviationsItBegins() throws Exception {
        signIn("asha", "secret1");
        final RecyclerView list = list(open(new ArticalsFrag()));
        waitUntil(() -> count(list) == 10);
        RecyclerView letters = (RecyclerView) list.getRootView().findViewById(R.id.recycler_albhabetlist);
        // Letter 17 is off screen at first; scrolling brings its holder into being.
        letters.scrollToPosition(17);
        settle();
        assertEquals("R", ((TextView) letters.findViewHolderForAdapterPosition(17).itemView.findViewById(R.id.text_name)).getText().toString());
        letters.findViewHolderForAdapterPosition(17).itemView.performClick();
        // Only one seeded abbreviation begins with R.
        waitUntil(() -> count(list) == 1);
        settle();
        assertEquals("Relative Humidity", text(list, 0, R.id.txtNewsDesc));
    }

    @Test
    public void aGroupNamedInTheIntentIsTheGroupShown() throws Exception {
        signIn("asha", "secret1");
        // The id is handed to the screen as given, and the stub server answers with the group
        // stored under it.
        final Activity group = start(TechnicalGroupDetailAct.class, Constants.ID, "Xq7Pa02LmnA=");
        waitUntil(() -> text(group, R.id.text_title).equals("Indoor Air Quality"));
        assertEquals("Kiran Shah", text(group, R.id.text_groupchair));
    }

    @Test
    public void downloadBeforeAnArticlesDetailsArriveDoesNothing() throws Exception {
        signIn("asha", "secret1");
        // With the details request failing, the screen has no article to save.
        breakPath("RESTServices.svc/TechnicalAritcalDetail/json");
        Activity details = start(TechnicalArticalsDetailAct.class, Constants.ID, "3");
        details.findViewById(R.id.text_download).performClick();
        // Idling runs any posted work before checking that no toast appeared.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVideosPageResumesWithItsScreen() throws Exception {
        signIn("asha", "secret1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TechnicalVideoDetailAct.class).putExtra(Constants.ID, "3");
        ActivityController<TechnicalVideoDetailAct> screen = Robolectric.buildActivity(TechnicalVideoDetailAct.class, intent).setup();
        WebView page = screen.get().findViewById(R.id.webvideo);
        // Pausing the activity must pause its WebView too, and resuming it must resume the
        // WebView.
        screen.pause();
        assertTrue(shadowOf(page).wasOnPauseCalled());
        screen.resume();
        assertTrue(shadowOf(page).wasOnResumeCalled());
    }

    @Test
    public void theDashboardWithAListOrFeedbackOpenCanBeDestroyed() throws Exception {
        signIn("asha", "secret1");
        // Each list and the feedback form get their own dashboard, taken all the way to destroy;
        // the test passes if none of them throws.
        for (Fragment fragment : new Fragment[]{new ArticalsFrag(), new TechnicalArticalsFrag(), new TechnicalBlogFrag(),
                new TechnicalVideoFrag(), new FeedBackFragment()}) {
            ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
            dashboard.get().openFragment(fragment);
            shadowOf(Looper.getMainLooper()).idle();
            dashboard.pause().stop().destroy();
        }
    }

    @Test
    public void aPageThatCannotLoadIsAskedForAgainOnTheNextScroll() throws Exception {
        signIn("asha", "secret1");
        // The extra items make each list longer than one page, so there is a page two to ask for.
        addItems(server);
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(manager);
        Fragment[] fragments = {new ArticalsFrag(), new TechnicalArticalsFrag(), new TechnicalBlogFrag(), new TechnicalVideoFrag()};
        String[] paths = {ABBREVIATIONS, ARTICLES, BLOGS, VIDEOS};
        for (int i = 0; i < fragments.length; i++) {
            final RecyclerView list = firstPage(fragments[i]);
            // Only the first three lists are also tried offline: with no network the scroll adds
            // nothing, and the list stays at ten.
            if (i < 3) {
                network.setActiveNetworkInfo(null);
                list.scrollBy(0, 100000);
                waitUntil(() -> count(list) == 10);
                // The network comes back before the failing handler is installed.
                network.setActiveNetworkInfo(online);
            }
            final List<Integer> pages = failPages(paths[i]);
            for (int attempt = 1; attempt <= 2; attempt++) {
                final int asked = attempt;
                // Scrolling back to the top and then to the end again crosses the end once more,
                // which is what asks for the next page.
                list.scrollBy(0, -100000);
                list.scrollBy(0, 100000);
                // Each attempt must ask exactly once, and the failed page must leave the list at
                // ten rather than with a loading row stuck at the end.
                waitUntil(() -> pages.size() == asked && count(list) == 10);
            }
            // Both attempts asked for page 2: a page that failed is not skipped.
            assertEquals(Arrays.asList(2, 2), pages);
        }
    }

    @Test
    public void theLoadingRowOpensNothingWhenTapped() throws Exception {
        signIn("asha", "secret1");
        addItems(server);
        String[] paths = {ARTICLES, BLOGS, VIDEOS};
        Fragment[] fragments = {new TechnicalArticalsFrag(), new TechnicalBlogFrag(), new TechnicalVideoFrag()};
        for (int i = 0; i < fragments.length; i++) {
            final RecyclerView list = firstPage(fragments[i]);
            // With a null reply the request is held and then answered with HTTP 500.
            CountDownLatch late = holdPages(paths[i], null);
            list.scrollBy(0, 100000);
            // Ten items plus the loading row at position 10.
            waitUntil(() -> count(list) == 11);
            settle();
            // A second scroll keeps the loading row in view for the tap.
            list.scrollBy(0, 100000);
            settle();
            // Tapping the loading row starts no activity.
            assertNull(tap(list, 10));
            // Releasing the request lets it fail, and the loading row goes away.
            late.countDown();
            waitUntil(() -> count(list) == 10);
        }
    }

    @Test
    public void aSearchWhileAPageLoadsKeepsItsOwnResultsAndPages() throws Exception {
        signIn("asha", "secret1");
        addItems(server);
        Fragment[] fragments = {new ArticalsFrag(), new TechnicalArticalsFrag(), new TechnicalBlogFrag()};
        String[] paths = {ABBREVIATIONS, ARTICLES, BLOGS};
        String[][] lists = {{"abbreviations", "AbbreviationsList", "Abbreviation"}, {"articles", "TechnicalAritcalsList", "Article_Title"},
                {"blogs", "BlogLists", "title"}};
        for (int i = 0; i < fragments.length; i++) {
            final RecyclerView list = firstPage(fragments[i]);
            // The next page is held, then answered with an item titled "Late".
            JsonObject late = server.seed.getAsJsonObject("content").getAsJsonArray(lists[i][0]).get(0).getAsJsonObject().deepCopy();
            // The title field named in lists[i][2] marks this copy as the late item.
            late.addProperty(lists[i][2], "Late");
            JsonObject page = new JsonObject();
            // The list key matches the public field of that list's reply class, such as
            // TechnicalArticalsListTemp.TechnicalAritcalsList, which Gson fills by name.
            page.add(lists[i][1], new JsonArray());
            page.getAsJsonArray(lists[i][1]).add(late);
            // A total of 30 tells the list that more pages remain.
            page.addProperty("TotalItems", 30);
            CountDownLatch held = holdPages(paths[i], page);
            list.scrollBy(0, 100000);
            waitUntil(() -> count(list) == 11);

            // The search goes to a second server, which answers at once.
            StubServer other = StubServer.start(0);
            // Copying the sessions keeps the signed-in token valid on the second server.
            other.sessions.putAll(server.sessions);
            addItems(other);
            // ApiClient rebuilds Retrofit when this property differs from the URL it last used, so
            // the search request goes to the second server.
            System.setProperty("evtador.server", other.url());
            EditText search = (EditText) fragments[i].getView().findViewById(R.id.edt_search);
            search.setText("extra");
            // Sends the search through the keyboard's search action.
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            waitUntil(() -> count(list) == 10);
            // The held page is released only after the search results are on screen.
            held.countDown();
            // Half a second lets the late reply arrive; the list must still hold only the search's
            // ten results, with no Late item.
            Thread.sleep(500);
            settle();
            assertEquals(10, count(list));
            assertEquals("Extra 1", text(list, 0, R.id.txtNewsTitle));
            // The next scroll asks for page two of the search, which shows its paging carried on.
            list.scrollBy(0, 100000);
            waitUntil(() -> count(list) == 11);
            other.stop();
            // The first server is restored for the next list and for the tests that follow.
            System.setProperty("evtador.server", server.url());
        }
    }

    @Test
    public void clearingTheSearchBoxBringsBackTheFirstPageOfAll() throws Exception {
        signIn("asha", "secret1");
        addItems(server);
        Fragment[] fragments = {new ArticalsFrag(), new TechnicalArticalsFrag()};
        String[] searches = {"energy", "chill"};
        // Two pages of each list after addItems: 25 abbreviations give 10 + 10 = 20, and 15
        // articles give 10 + 5 = 15.
        final int[] twoPages = {20, 15};
        for (int i = 0; i < fragments.length; i++) {
            final int all = twoPages[i];
            final RecyclerView list = firstPage(fragments[i]);
            EditText search = (EditText) fragments[i].getView().findViewById(R.id.edt_search);
            list.scrollBy(0, 100000);
            waitUntil(() -> count(list) == all);
            // Typing and then clearing the box, with no search sent, brings back the first page of
            // ten.
            search.setText("x");
            search.setText("");
            waitUntil(() -> count(list) == 10);

            search.setText(searches[i]);
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            waitUntil(() -> count(list) == 2);
            // Clearing the box after a search also returns the first page of ten.
            search.setText("");
            waitUntil(() -> count(list) == 10);
            settle();
            // Paging restarts from page two of the full list, so one scroll reaches the same
            // two-page total again.
            list.scrollBy(0, 100000);
            waitUntil(() -> count(list) == all);
        }
    }

    /**
     * The request paths the stub server sees for each list; failPages and holdPages replace their
     * handlers.
     */
    private static final String ABBREVIATIONS = "RESTServices.svc/AbbreviationsList/json";
    private static final String ARTICLES = "RESTServices.svc/TechnicalAritcalList/json";
    private static final String BLOGS = "BlogRESTServices.svc/BlogListByCategory/json";
    private static final String VIDEOS = "EvtadorRESTServices.svc/TechnicalVideoList/json";

    /** Adds eleven copies of the first seeded abbreviation, article, blog and video, titled "Extra 1" and on, so that each list runs past a page. */
    private static void addItems(StubServer to) {
        // Each pair names the seed array and the title field to overwrite in the copies.
        String[][] kinds = {{"abbreviations", "Abbreviation"}, {"articles", "Article_Title"}, {"blogs", "title"}, {"videos", "Heading"}};
        for (String[] kind : kinds) {
            JsonArray items = to.seed.getAsJsonObject("content").getAsJsonArray(kind[0]);
            // Eleven copies each: abbreviations go from 14 to 25, articles from 4 to 15, and blogs
            // and videos from 3 to 14.
            for (int i = 1; i <= 11; i++) {
                // deepCopy keeps each edit from changing the first item itself.
                JsonObject copy = items.get(0).getAsJsonObject().deepCopy();
                copy.addProperty(kind[1], "Extra " + i);
                items.add(copy);
            }
        }
    }

    /** Opens the list fragment and waits until its first page of ten is laid out. */
    private static RecyclerView firstPage(Fragment fragment) throws Exception {
        final RecyclerView list = list(open(fragment));
        waitUntil(() -> count(list) == 10);
        settle();
        return list;
    }

    /** Makes the server answer this list path with HTTP 500 from now on, and returns the pages asked for. */
    private List<Integer> failPages(String path) {
        // The handler runs on server threads while the test reads the list, so the list must be
        // safe for concurrent use.
        final List<Integer> pages = new CopyOnWriteArrayList<>();
        server.on(path, request -> {
            // PageNo is the same key as Constants.FLD_PAGE_NO.
            pages.add(request.body.get("PageNo").getAsInt());
            throw new IllegalStateException("down for the test");
        });
        return pages;
    }

    /** Makes the server hold each request of this path until the latch opens, then answer it with this reply, or HTTP 500 when none. */
    private CountDownLatch holdPages(String path, final JsonObject reply) {
        final CountDownLatch latch = new CountDownLatch(1);
        server.on(path, request -> {
            try {
                // The ten-second cap frees the handler if a test never opens the latch.
                latch.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that await cleared.
                Thread.currentThread().interrupt();
            }
            if (reply == null) {
                throw new IllegalStateException("down for the test");
            }
            return reply;
        });
        return latch;
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Opens the fragment over the dashboard's home, as its entry does. */
    private static Fragment open(Fragment fragment) {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.openFragment(fragment);
        // Runs the main looper, so the fragment's view exists before the fragment is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private static RecyclerView list(Fragment fragment) {
        return (RecyclerView) fragment.getView().findViewById(R.id.rvNewsList);
    }

    private static int count(RecyclerView list) {
        // -1 when no adapter is set yet, kept apart from an empty list's 0.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Lets the views lay out the rows that came in. */
    private static void settle() {
        // Runs the main looper through 100 ms of posted and delayed work, such as layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String text(RecyclerView list, int position, int id) {
        // Throws NullPointerException if the row is not laid out yet, so callers settle first.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a row as a finger would, and returns the Intent that the tap started. */
    private static Intent tap(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // Row edges are in the list's coordinates, which is where dispatchTouchEvent places the
        // event; the centre keeps clear of the edges.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up 50 ms apart make a single tap, well short of a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Null when the tap started nothing, which the loading-row test relies on.
        return shadowOf((Activity) list.getContext()).getNextStartedActivity();
    }

    private static Activity start(Class<? extends Activity> type, String key, String id) {
        // One string extra under the given key, which is how the detail screens read their id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, id);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
