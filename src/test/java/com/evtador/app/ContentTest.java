package com.evtador.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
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
import com.evtador.app.fragment.TechnicalArticalsFrag;
import com.evtador.app.fragment.TechnicalBlogFrag;
import com.evtador.app.fragment.TechnicalVideoFrag;
import com.evtador.app.utilities.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

public class ContentTest extends ServerTest {

    @Test
    public void abbreviationsPageTwoArrivesOnScrollAndALetterNarrowsTheList() throws Exception {
        signIn("asha", "secret1");
        final RecyclerView list = list(open(new ArticalsFrag()));
        waitUntil(() -> count(list) == 10);
        settle();
        list.scrollBy(0, 10000);
        waitUntil(() -> count(list) == 14);
        list.scrollToPosition(13);
        settle();
        assertEquals("VAV", text(list, 13, R.id.txtNewsTitle));

        RecyclerView letters = (RecyclerView) list.getRootView().findViewById(R.id.recycler_albhabetlist);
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

        Intent intent = tap(list, 1);
        assertEquals(TechnicalArticalsDetailAct.class.getName(), intent.getComponent().getClassName());
        final Activity details = Robolectric.buildActivity(TechnicalArticalsDetailAct.class, intent).setup().get();
        waitUntil(() -> text(details, R.id.text_title).equals("Chiller Plant Optimisation"));
        assertEquals("Author : Meera Iyer", text(details, R.id.text_authname));

        details.findViewById(R.id.text_download).performClick();
        final File file = new File(details.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "3.txt");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("Downloaded"));
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").startsWith("Chiller Plant Optimisation\nMeera Iyer"));
    }

    @Test
    public void aBlogOpensItsDetails() throws Exception {
        signIn("ravi", "secret2");
        final RecyclerView list = list(open(new TechnicalBlogFrag()));
        waitUntil(() -> count(list) == 3);
        settle();
        Intent intent = tap(list, 0);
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
        waitUntil(() -> count(home) == 3);
        settle();
        home.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent played = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), played.getComponent().getClassName());
        assertEquals(server.url() + "content/videos/1.mp4", played.getStringExtra("url"));

        dashboard.openFragment(new TechnicalVideoFrag());
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView list = (RecyclerView) dashboard.findViewById(R.id.rvNewsList);
        waitUntil(() -> count(list) == 3);
        settle();
        played = tap(list, 1);
        assertEquals(server.url() + "content/videos/2.mp4", played.getStringExtra("url"));
        VideoView video = Robolectric.buildActivity(PlayVideoActivity.class, played).setup().get().findViewById(R.id.videoView);
        assertEquals(played.getStringExtra("url"), shadowOf(video).getVideoURIString());
    }

    @Test
    public void newsCaseStudyAndVideoDetailsShowTheItemTheirIntentNames() throws Exception {
        signIn("asha", "secret1");
        final Activity news = start(NewsDetailAct.class, Constants.NewsId, "2");
        final Activity study = start(TechnicalCaseDetailAct.class, Constants.ID, "1");
        final Activity video = start(TechnicalVideoDetailAct.class, Constants.ID, "3");
        waitUntil(() -> text(news, R.id.txtNewsTitle).equals("New Refrigerant Guidelines")
                && text(study, R.id.text_title).equals("Hospital Retrofit in Pune")
                && shadowOf((WebView) video.findViewById(R.id.webvideo)).getLastLoadDataWithBaseURL() != null);
        assertEquals("2025-08-10", text(news, R.id.txtNewsDate));
        assertEquals("2024-09-14", text(study, R.id.text_date));
        assertTrue(shadowOf((WebView) video.findViewById(R.id.webvideo)).getLastLoadDataWithBaseURL().data
                .contains(server.url() + "content/videos/3.mp4"));
    }

    @Test
    public void theDashboardsTechnicalGroupShowsTheGroupItsCodeNames() throws Exception {
        signIn("asha", "secret1");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        entry(dashboard, "Technical group").performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(TechnicalGroupDetailAct.class.getName(), intent.getComponent().getClassName());
        final Activity group = Robolectric.buildActivity(TechnicalGroupDetailAct.class, intent).setup().get();
        waitUntil(() -> text(group, R.id.text_title).equals("Refrigeration"));
        assertEquals("Meera Iyer", text(group, R.id.text_groupchair));
    }

    @Test
    public void feedbackWithAnEmptyMessageIsRefusedElseGoesToTheMailApp() throws Exception {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        entry(dashboard, "Feedback").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) dashboard.findViewById(R.id.etType)).setText("Suggestion");
        dashboard.findViewById(R.id.btnFSubmit).performClick();
        assertEquals("Type or Feedback should not be blank", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dashboard).getNextStartedActivity());

        ((EditText) dashboard.findViewById(R.id.etFMessage)).setText("More videos please");
        dashboard.findViewById(R.id.btnFSubmit).performClick();
        Intent mail = shadowOf(dashboard).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@company.example", mail.getData().getSchemeSpecificPart());
        assertEquals("Suggestion", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("More videos please", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aListWithoutASignedInMemberShowsTheSessionAlertAndStaysEmpty() throws Exception {
        final RecyclerView list = list(open(new TechnicalBlogFrag()));
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(getString(R.string.msg_token_expire), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(list.getAdapter());
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Opens the fragment over the dashboard's home, as its entry does. */
    private static Fragment open(Fragment fragment) {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.openFragment(fragment);
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private static RecyclerView list(Fragment fragment) {
        return (RecyclerView) fragment.getView().findViewById(R.id.rvNewsList);
    }

    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Lets the views lay out the rows that came in. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a row as a finger would, and returns the Intent that the tap started. */
    private static Intent tap(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        return shadowOf((Activity) list.getContext()).getNextStartedActivity();
    }

    private static Activity start(Class<? extends Activity> type, String key, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, id);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
