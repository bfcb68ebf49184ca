/*
 * Robolectric tests that walk from the dashboard's Chapters entry to the list of all chapters and
 * on to the bookmarked chapters, against the stub server that ServerTest sets up. They check that
 * a bookmark made in one screen appears in the other, that removing it empties the bookmarked list
 * and unchecks the chapter once the list restarts, that the bookmark icon only toasts when there
 * are no bookmarks, and that failed requests still close the please-wait dialog. Each test first
 * signs in a seeded member: one begins with no bookmarks, the other with the second row
 * bookmarked.
 */
package com.evtador.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evtador.app.activity.BookmarkedChaptersActivity;
import com.evtador.app.activity.DashboardActivity;
import com.evtador.app.activity.ViewAllChaptersActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ChaptersTest extends ServerTest {

    /** Opens the dashboard's "Chapters" entry and waits for the list of all chapters. */
    private ActivityController<ViewAllChaptersActivity> openAllChapters() throws Exception {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        entry(dashboard, "Chapters").performClick();
        // getNextStartedActivity takes the Intent off the shadow's queue, so the list is started
        // here exactly as the dashboard asked.
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ViewAllChaptersActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ViewAllChaptersActivity> controller = Robolectric.buildActivity(ViewAllChaptersActivity.class, intent).setup();
        // The seed gives four rows; waiting for the last one lets later reads find a laid-out
        // holder.
        waitForRows(controller.get(), 4);
        return controller;
    }

    private static void waitForRows(final Activity activity, final int rows) throws Exception {
        // Rows appear only after the reply and a layout pass; a holder at position rows - 1 shows
        // that at least that many rows are laid out.
        waitUntil(() -> row(activity, rows - 1) != null);
    }

    private static View row(Activity activity, int position) {
        RecyclerView.ViewHolder holder = ((RecyclerView) activity.findViewById(R.id.rvAllChapters)).findViewHolderForAdapterPosition(position);
        // Null until that position has been laid out, so box and name must come after a wait.
        return holder == null ? null : holder.itemView;
    }

    private static CheckBox box(Activity activity, int position) {
        return row(activity, position).findViewById(R.id.checkBook);
    }

    private static String name(Activity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.tvChapName)).getText().toString();
    }

    /** Taps the toolbar's bookmark icon and starts the bookmarked chapters it opens. */
    private static BookmarkedChaptersActivity openBookmarked(ViewAllChaptersActivity all) {
        all.findViewById(R.id.ivBookmark).performClick();
        // With no bookmarks the icon starts nothing, and this Intent would be null.
        Intent intent = shadowOf(all).getNextStartedActivity();
        assertEquals(BookmarkedChaptersActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(BookmarkedChaptersActivity.class, intent).setup().get();
    }

    @Test
    public void bookmarkingAChapterShowsItInTheBookmarkedChapters() throws Exception {
        signIn("asha", "secret1");
        ViewAllChaptersActivity all = openAllChapters().get();
        assertEquals(View.GONE, all.findViewById(R.id.tvNoChapter).getVisibility());
        // Row 1 of the seed is a chapter this member has not bookmarked yet.
        assertEquals("Kochi", name(all, 1));
        assertFalse(box(all, 1).isChecked());

        box(all, 1).performClick();
        // The toast is the sign that the update reply has come back, so the bookmarked screen will
        // read the new state.
        waitUntil(() -> "Chapter Bookmarked".equals(ShadowToast.getTextOfLatestToast()));

        BookmarkedChaptersActivity booked = openBookmarked(all);
        // Exactly one row is expected: the chapter just bookmarked.
        waitForRows(booked, 1);
        assertEquals(1, ((RecyclerView) booked.findViewById(R.id.rvAllChapters)).getAdapter().getItemCount());
        assertEquals("Kochi", name(booked, 0));
        // The bookmarked list shows its rows already checked.
        assertTrue(box(booked, 0).isChecked());
    }

    @Test
    public void unbookmarkingThereRemovesItFromBoth() throws Exception {
        signIn("ravi", "secret2");
        ActivityController<ViewAllChaptersActivity> controller = openAllChapters();
        final ViewAllChaptersActivity all = controller.get();
        // This member starts with row 1 bookmarked.
        assertTrue(box(all, 1).isChecked());

        final BookmarkedChaptersActivity booked = openBookmarked(all);
        // The list is paused and stopped, as it would be while the bookmarked screen covers it, so
        // that restart later stands for coming back.
        controller.pause().stop();
        waitForRows(booked, 1);
        assertEquals("Kochi", name(booked, 0));
        box(booked, 0).performClick();
        // Once the last bookmark is gone, the screen swaps the list for its no-chapters text.
        waitUntil(() -> booked.findViewById(R.id.tvNoChapter).getVisibility() == View.VISIBLE);
        assertEquals("Chapter UnBookmark", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, booked.findViewById(R.id.rvAllChapters).getVisibility());

        // On return the list asks for its bookmarks again and unchecks the chapter; the icon then
        // finds none.
        controller.restart().resume();
        waitUntil(() -> !box(all, 1).isChecked());
        all.findViewById(R.id.ivBookmark).performClick();
        assertEquals("No Bookmarked Chapters available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoBookmarksTheIconSaysSoAndOpensNothing() throws Exception {
        signIn("asha", "secret1");
        ViewAllChaptersActivity all = openAllChapters().get();
        all.findViewById(R.id.ivBookmark).performClick();
        assertEquals("No Bookmarked Chapters available", ShadowToast.getTextOfLatestToast());
        // Nothing is started: the icon only toasts.
        assertNull(shadowOf(all).getNextStartedActivity());
    }

    @Test
    public void serverErrorsCloseThePleaseWaitDialog() throws Exception {
        signIn("asha", "secret1");
        ViewAllChaptersActivity all = openAllChapters().get();
        // The bookmark update now fails, and the dialog shown for it must still close.
        breakPath("IshraehqRESTServices.svc/UpdateMyChapterBookmar/json");
        box(all, 1).performClick();
        waitForDialogToClose();

        breakPath("IshraehqRESTServices.svc/getMyChapterBookmarkedList/json");
        // A fresh list screen whose bookmark request fails; its dialog must close too.
        Robolectric.buildActivity(ViewAllChaptersActivity.class).setup();
        waitForDialogToClose();
    }
}
