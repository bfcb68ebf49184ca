package com.evtador.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evtador.app.activity.DashboardActivity;
import com.evtador.app.activity.EditProfileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class EditProfileTest extends ServerTest {

    /** Opens the screen from the dashboard's entry, as a member does, and waits until it is filled. */
    private EditProfileActivity openEditProfile() throws Exception {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        entry(dashboard, "Edit profile").performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        final EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
        waitUntil(() -> rows(activity, R.id.rvTechAreaList) > 0 && rows(activity, R.id.rvIndustry) > 0
                && text(activity, R.id.spSelectCity_H).length() > 0);
        return activity;
    }

    private static int rows(EditProfileActivity activity, int id) {
        return ((RecyclerView) activity.findViewById(id)).getChildCount();
    }

    private static String text(EditProfileActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static CheckBox techArea(EditProfileActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rvTechAreaList);
        return list.getChildAt(position).findViewById(R.id.checkBox2);
    }

    @Test
    public void updateKeepsTheCompanyGenderAndTechnicalAreasForTheNextLoad() throws Exception {
        signIn("asha", "secret1");
        final EditProfileActivity activity = openEditProfile();
        assertEquals("Coolair Consultants", text(activity, R.id.etCompany));
        assertTrue(techArea(activity, 0).isChecked());
        assertFalse(techArea(activity, 1).isChecked());

        ((EditText) activity.findViewById(R.id.etCompany)).setText("Frost Systems");
        techArea(activity, 0).performClick();
        techArea(activity, 1).performClick();
        MembershipTest.pick(activity, R.id.spGender, "Male");
        activity.findViewById(R.id.btnUpdate).performClick();
        waitUntil(activity::isFinishing);

        EditProfileActivity again = openEditProfile();
        assertEquals("Frost Systems", text(again, R.id.etCompany));
        assertFalse(techArea(again, 0).isChecked());
        assertTrue(techArea(again, 1).isChecked());
        assertTrue(techArea(again, 2).isChecked());
        assertEquals("Male", text(again, R.id.spGender));
        assertEquals("Asha Rao", text(again, R.id.etName));
        assertEquals("Pune", text(again, R.id.spSelectCity));
    }

    @Test
    public void anEmptyNameIsRefusedAndNothingIsSent() throws Exception {
        signIn("asha", "secret1");
        EditProfileActivity activity = openEditProfile();
        final boolean[] sent = {false};
        server.on("IshraehqRESTServices.svc/UpdateProfile/json", request -> sent[0] = true);

        ((EditText) activity.findViewById(R.id.etName)).setText("");
        activity.findViewById(R.id.btnUpdate).performClick();
        assertEquals("Please enter Name", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sent[0]);
        assertFalse(activity.isFinishing());
    }
}
