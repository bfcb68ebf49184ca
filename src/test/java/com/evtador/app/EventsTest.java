package com.evtador.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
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
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The rows of a list, laid out as shown. */
    private static List<View> rows(RecyclerView list) {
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
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void eventsListShowsAllEventsAndPickingAUserNarrowsIt() throws Exception {
        signIn("asha", "secret1");
        DashboardActivity dashboard = openEntry("Events");
        final RecyclerView list = dashboard.findViewById(R.id.rvEventList);
        waitUntil(() -> count(list) == 4);
        assertEquals(View.GONE, dashboard.findViewById(R.id.tvNoEvent).getVisibility());

        BetterSpinnerNew users = dashboard.findViewById(R.id.spSelectUser);
        users.performClick();
        idle();
        users.setListSelection(1);
        idle();
        users.performCompletion();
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
        rows(list).get(1).findViewById(R.id.btnERegister).performClick();
        EventDetailsActivity details = follow(dashboard, EventDetailsActivity.class);
        assertEquals("Pune Chapter Annual Meet", ((TextView) details.findViewById(R.id.tvETitle)).getText().toString());
        assertEquals("Pune", ((TextView) details.findViewById(R.id.tvELocation)).getText().toString());
        details.findViewById(R.id.btnERegister).performClick();
        waitUntil(() -> "You are registered for Pune Chapter Annual Meet".equals(ShadowToast.getTextOfLatestToast()));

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
        Intent intent = new Intent().putExtra("EventId", 1).putExtra("title", "HVAC Design Workshop");
        OrganizerEventDetailsActivity event = Robolectric.buildActivity(OrganizerEventDetailsActivity.class, intent).setup().get();
        final RecyclerView members = event.findViewById(R.id.rvMemberList);
        waitUntil(() -> count(members) == 2);
        event.findViewById(R.id.btnInvite).performClick();
        assertEquals("No Member selected", ShadowToast.getTextOfLatestToast());

        for (View row : rows(members)) {
            row.findViewById(R.id.checkBox1).performClick();
        }
        event.findViewById(R.id.btnInvite).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llSMS).performClick();
        final SendInviteActivity invite = follow(event, SendInviteActivity.class);
        ((EditText) invite.findViewById(R.id.etMessage)).setText("Doors open at nine");
        invite.findViewById(R.id.btnSend).performClick();
        waitUntil(invite::isFinishing);

        assertEquals("Invitation sent by SMS to 2 members", ShadowToast.getTextOfLatestToast());
        JsonArray invitations = server.seed.getAsJsonArray("eventInvitations");
        JsonObject sent = invitations.get(invitations.size() - 1).getAsJsonObject();
        assertEquals("2,3", sent.get("Members").getAsString());
        assertEquals("Doors open at nine", sent.get("Body").getAsString());
        assertEquals(2, sent.get("Reached").getAsInt());
    }

    @Test
    public void sendWithAnEmptyMessageIsRefusedAndNothingIsSent() throws Exception {
        signIn("asha", "secret1");
        ArrayList<EventUserList> chosen = new ArrayList<>();
        chosen.add(new Gson().fromJson("{\"UserId\":2,\"Name\":\"Ravi Menon\"}", EventUserList.class));
        Bundle extras = new Bundle();
        extras.putInt("from", 0);
        extras.putInt("id", 1);
        extras.putSerializable("members", chosen);
        SendInviteActivity invite = Robolectric.buildActivity(SendInviteActivity.class, new Intent().putExtras(extras)).setup().get();
        invite.findViewById(R.id.btnSend).performClick();

        assertEquals("Please enter Text message", ShadowToast.getTextOfLatestToast());
        assertFalse(invite.isFinishing());
        assertEquals(1, server.seed.getAsJsonArray("eventInvitations").size());
    }
}
