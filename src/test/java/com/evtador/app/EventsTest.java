/*
 * Robolectric tests for the event screens reached from the dashboard, run against the stub server
 * held by ServerTest. They cover the events list and its user filter, registering for an event and
 * reading the registration back from the organizer's member list, sending invitations by SMS or
 * notification, refused and failing sends, lists shown again from the back stack, and tearing the
 * dashboard down with the events open. The helpers drain the main looper, force a list to lay out
 * so its rows can be read, follow the intent a tap started into the next screen, and choose an
 * entry in the user spinner. Some tests read what the stub stored in server.seed to check what
 * reached the server.
 */
package com.evtador.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtador.app.activity.DashboardActivity;
import com.evtador.app.activity.EventDetailsActivity;
import com.evtador.app.activity.OrganizerEventDetailsActivity;
import com.evtador.app.activity.SendInviteActivity;
import com.evtador.app.custom.BetterSpinnerNew;
import com.evtador.app.model.EventUserList;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EventsTest extends ServerTest {

    /** Opens the dashboard and taps its entry with the given title. */
    private DashboardActivity openEntry(String title) {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        entry(dashboard, title).performClick();
        idle();
        return dashboard;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int count(RecyclerView list) {
        // Gives -1 while no adapter is set, so an unset list is told apart from an empty one and a
        // wait for an exact count keeps going.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The rows of a list, laid out as shown. */
    private static List<View> rows(RecyclerView list) {
        // A fixed exact 480 by 4000 measure and layout makes the RecyclerView create its rows;
        // without layout it may have no children to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // The class name check fails the test at once if the tap opened a different screen, rather
        // than building the wrong one.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Picks the user at this position in the Events list's user spinner. */
    private static BetterSpinnerNew pickUser(DashboardActivity dashboard, int position) {
        BetterSpinnerNew users = dashboard.findViewById(R.id.spSelectUser);
        // The tap shows the dropdown, the selection highlights a row, and performCompletion
        // commits the highlighted row as if it were tapped; draining the looper between steps lets
        // the popup appear first.
        users.performClick();
        idle();
        users.setListSelection(position);
        idle();
        users.performCompletion();
        return users;
    }

    @Test
    public void eventsListShowsAllEventsAndPickingAUserNarrowsIt() throws Exception {
        signIn("asha", "secret1");
        DashboardActivity dashboard = openEntry("Events");
        final RecyclerView list = dashboard.findViewById(R.id.rvEventList);
        waitUntil(() -> count(list) == 4);
        assertEquals(View.GONE, dashboard.findViewById(R.id.tvNoEvent).getVisibility());

        // Position 1 is the second user, who must appear as the spinner's hint while the list
        // narrows to two events.
        BetterSpinnerNew users = pickUser(dashboard, 1);
        waitUntil(() -> count(list) == 2);
        assertEquals("Ravi Menon", users.getHint().toString());
        assertEquals(Arrays.asList("Cold Chain Seminar", "Green Buildings Talk"), texts(list, R.id.tvETitle));

        // Opened again from the home, the list starts afresh rather than adding to the last one.
        dashboard.findViewById(R.id.llHomeFooter).performClick();
        idle();
        entry(dashboard, "Events").performClick();
        idle();
        final RecyclerView again = dashboard.findViewById(R.id.rvEventList);
        final BetterSpinnerNew usersAgain = dashboard.findViewById(R.id.spSelectUser);
        // At-least counts end the wait even if the lists were appended to the previous ones; the
        // idle then lets further posted work land, and the exact counts below catch any
        // duplicates.
        waitUntil(() -> count(again) >= 4 && usersAgain.getAdapter() != null && usersAgain.getAdapter().getCount() >= 2);
        idle();
        assertEquals(4, count(again));
        assertEquals(2, usersAgain.getAdapter().getCount());
    }

    @Test
    public void registeringForAnEventPutsTheMemberOnTheOrganizersList() throws Exception {
        signIn("ravi", "secret2");
        DashboardActivity dashboard = openEntry("Events");
        final RecyclerView list = dashboard.findViewById(R.id.rvEventList);
        waitUntil(() -> count(list) == 4);
        // The second row's register button opens the details of that event.
        rows(list).get(1).findViewById(R.id.btnERegister).performClick();
        EventDetailsActivity details = follow(dashboard, EventDetailsActivity.class);
        assertEquals("Pune Chapter Annual Meet", ((TextView) details.findViewById(R.id.tvETitle)).getText().toString());
        assertEquals("Pune", ((TextView) details.findViewById(R.id.tvELocation)).getText().toString());
        details.findViewById(R.id.btnERegister).performClick();
        waitUntil(() -> "You are registered for Pune Chapter Annual Meet".equals(ShadowToast.getTextOfLatestToast()));

        // Signing in as the organizer reads the registration back through the organizer's member
        // list.
        signIn("asha", "secret1");
        DashboardActivity organizer = openEntry("Organizer events");
        final RecyclerView events = organizer.findViewById(R.id.rvEventList);
        waitUntil(() -> count(events) == 2);
        rows(events).get(1).performClick();
        OrganizerEventDetailsActivity event = follow(organizer, OrganizerEventDetailsActivity.class);
        final RecyclerView members = event.findViewById(R.id.rvMemberList);
        waitUntil(() -> count(members) == 1);
        assertEquals(Arrays.asList("Ravi Menon"), texts(members, R.id.tvName1));
    }

    @Test
    public void smsInviteToTwoTickedMembersReachesTheServerWithBothIds() throws Exception {
        signIn("asha", "secret1");
        // The organizer's details screen is built directly with the event id and title extras
        // rather than reached from a list.
        Intent intent = new Intent().putExtra("EventId", 1).putExtra("title", "HVAC Design Workshop");
        OrganizerEventDetailsActivity event = Robolectric.buildActivity(OrganizerEventDetailsActivity.class, intent).setup().get();
        final RecyclerView members = event.findViewById(R.id.rvMemberList);
        waitUntil(() -> count(members) == 2);
        event.findViewById(R.id.btnInvite).performClick();
        // With no member ticked, the invite is refused.
        assertEquals("No Member selected", ShadowToast.getTextOfLatestToast());

        for (View row : rows(members)) {
            // Every row is ticked, giving the two members the server must receive.
            row.findViewById(R.id.checkBox1).performClick();
        }
        event.findViewById(R.id.btnInvite).performClick();
        // The SMS choice in the invite dialog leads to the send screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.llSMS).performClick();
        final SendInviteActivity invite = follow(event, SendInviteActivity.class);
        ((EditText) invite.findViewById(R.id.etMessage)).setText("Doors open at nine");
        invite.findViewById(R.id.btnSend).performClick();
        waitUntil(invite::isFinishing);

        assertEquals("Invitation sent by SMS to 2 members", ShadowToast.getTextOfLatestToast());
        JsonArray invitations = server.seed.getAsJsonArray("eventInvitations");
        // The stub appends each invitation it receives, so the last entry is the one just sent.
        JsonObject sent = invitations.get(invitations.size() - 1).getAsJsonObject();
        // Member ids arrive comma-joined in one string.
        assertEquals("2,3", sent.get("Members").getAsString());
        assertEquals("Doors open at nine", sent.get("Body").getAsString());
        assertEquals(2, sent.get("Reached").getAsInt());
    }

    /** The invite screen for event 1 and Ravi, by SMS (0) or by notification (1). */
    private static SendInviteActivity openInvite(int from) {
        ArrayList<EventUserList> chosen = new ArrayList<>();
        // One chosen member is built from JSON with Gson, the same shape the member list supplies.
        chosen.add(new Gson().fromJson("{\"UserId\":2,\"Name\":\"Ravi Menon\"}", EventUserList.class));
        Bundle extras = new Bundle();
        extras.putInt("from", from);
        extras.putInt("id", 1);
        extras.putSerializable("members", chosen);
        return Robolectric.buildActivity(SendInviteActivity.class, new Intent().putExtras(extras)).setup().get();
    }

    @Test
    public void sendWithAnEmptyMessageIsRefusedAndNothingIsSent() throws Exception {
        signIn("asha", "secret1");
        SendInviteActivity invite = openInvite(0);
        invite.findViewById(R.id.btnSend).performClick();

        assertEquals("Please enter Text message", ShadowToast.getTextOfLatestToast());
        assertFalse(invite.isFinishing());
        // The invitation count staying at one shows nothing was appended by the refused send.
        assertEquals(1, server.seed.getAsJsonArray("eventInvitations").size());
    }

    @Test
    public void serverErrorsCloseThePleaseWaitDialog() throws Exception {
        signIn("asha", "secret1");
        DashboardActivity dashboard = openEntry("Events");
        waitUntil(() -> count(dashboard.findViewById(R.id.rvEventList)) == 4);
        // The path is broken only after the first load, so the refetch triggered by picking a user
        // is the one that fails.
        breakPath("Evtador_ConnectRestServices.svc/getEventsList/json");
        pickUser(dashboard, 0);
        waitForDialogToClose();

        dashboard.findViewById(R.id.llHomeFooter).performClick();
        idle();
        // The user list request fails when the Events entry is opened again.
        breakPath("Evtador_ConnectRestServices.svc/getUserByEventsList/json");
        entry(dashboard, "Events").performClick();
        idle();
        waitForDialogToClose();

        breakPath("Evtador_ConnectRestServices.svc/SendEventUser_SMS_Data/json");
        breakPath("Evtador_ConnectRestServices.svc/SendEventUser_Notification_Data/json");
        // Both send routes are tried with their paths broken; each must close the dialog and keep
        // the screen open.
        for (int from = 0; from < 2; from++) {
            SendInviteActivity invite = openInvite(from);
            ((EditText) invite.findViewById(R.id.etMsgTitle)).setText("Workshop");
            ((EditText) invite.findViewById(R.id.etMessage)).setText("Doors open at nine");
            invite.findViewById(R.id.btnSend).performClick();
            waitForDialogToClose();
            assertFalse(invite.isFinishing());
        }
    }

    /** Lays another screen over the shown list and comes back to it with Back. */
    private static void coverAndGoBack(DashboardActivity dashboard) {
        // A blank fragment covers the list, and Back brings the list's fragment back so it loads
        // again.
        dashboard.openFragment(new Fragment());
        idle();
        dashboard.onBackPressed();
        idle();
    }

    @Test
    public void eventListsShownAgainFromTheBackStackHoldEachEventOnce() throws Exception {
        signIn("asha", "secret1");
        DashboardActivity dashboard = openEntry("Organizer events");
        waitUntil(() -> count(dashboard.findViewById(R.id.rvEventList)) == 2);
        coverAndGoBack(dashboard);
        final RecyclerView organizer = dashboard.findViewById(R.id.rvEventList);
        waitUntil(() -> count(organizer) > 0);
        // Exactly two shows the reload replaced the organizer list rather than adding to it.
        assertEquals(2, count(organizer));

        dashboard.findViewById(R.id.llHomeFooter).performClick();
        idle();
        entry(dashboard, "Events").performClick();
        idle();
        waitUntil(() -> count(dashboard.findViewById(R.id.rvEventList)) == 4);
        coverAndGoBack(dashboard);
        final RecyclerView events = dashboard.findViewById(R.id.rvEventList);
        waitUntil(() -> count(events) > 0);
        assertEquals(4, count(events));
        // The user spinner must also hold each user once after coming back.
        assertEquals(2, ((BetterSpinnerNew) dashboard.findViewById(R.id.spSelectUser)).getAdapter().getCount());
    }

    @Test
    public void theDashboardClosesWithTheEventsOpen() throws Exception {
        signIn("asha", "secret1");
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        entry(controller.get(), "Events").performClick();
        idle();
        waitUntil(() -> count(controller.get().findViewById(R.id.rvEventList)) == 4);
        // Pausing, stopping and destroying while the events list is showing; the test passes if
        // none of these steps throws.
        controller.pause().stop().destroy();
    }
}
