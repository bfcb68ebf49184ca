/*
 * Robolectric tests that drive the profile-editing screen against the stub server held by
 * ServerTest. Each test signs in, opens the screen through the dashboard's entry, changes fields
 * or breaks a server path, presses update, and then checks the toast, whether the screen finished,
 * or what a freshly opened screen shows. The helpers read views by id: row counts and adapters of
 * the RecyclerView lists, text of TextViews, and the checkbox inside a technical-area row. Saved
 * changes are checked by opening the screen a second time in the same test and reading the loaded
 * values back.
 */
package com.evtador.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evtador.app.activity.DashboardActivity;
import com.evtador.app.activity.EditProfileActivity;
import com.evtador.stub.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class EditProfileTest extends ServerTest {
    /**
     * Prefix joined to endpoint names before they are handed to breakPath or server.on.
     */
    private static final String SVC = "IshraehqRESTServices.svc/";

    /** Opens the screen from the dashboard's entry, as a member does, and waits until it is filled. */
    private EditProfileActivity openEditProfile() throws Exception {
        final EditProfileActivity activity = startEditProfile();
        // The screen fills its lists and its home city from separate requests, so all three must
        // show content before the test reads any field; otherwise assertions could run against
        // empty views.
        waitUntil(() -> rows(activity, R.id.rvTechAreaList) > 0 && rows(activity, R.id.rvIndustry) > 0
                && text(activity, R.id.spSelectCity_H).length() > 0);
        return activity;
    }

    /** Starts the screen from the dashboard's entry, without waiting for its requests. */
    private static EditProfileActivity startEditProfile() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        entry(dashboard, "Edit profile").performClick();
        // Robolectric only records the intent from the dashboard's tap, so it is taken here and
        // used to build the screen, carrying whatever extras the dashboard set.
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        return Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
    }

    private static int rows(EditProfileActivity activity, int id) {
        // Counts attached row views, not adapter items, so it stays zero until the list has laid
        // out its rows.
        return ((RecyclerView) activity.findViewById(id)).getChildCount();
    }

    private static RecyclerView.Adapter<?> adapter(EditProfileActivity activity, int id) {
        return ((RecyclerView) activity.findViewById(id)).getAdapter();
    }

    private static String text(EditProfileActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static CheckBox techArea(EditProfileActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rvTechAreaList);
        // The position indexes attached child views, so it only reaches rows that are currently
        // laid out.
        return list.getChildAt(position).findViewById(R.id.checkBox2);
    }

    @Test
    public void updateKeepsTheCompanyGenderAndTechnicalAreasForTheNextLoad() throws Exception {
        // Before editing, the first technical area is ticked and the second is not; both are
        // flipped, and the reopened screen must show the flipped ticks, the third area ticked, the
        // new company and gender, and the untouched name and city.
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
        // The screen finishes after a successful update; reopening before that could load the
        // profile as it was.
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
        // The handler flips the flag only if an update request reaches the stub, which lets the
        // test prove none was sent.
        server.on("IshraehqRESTServices.svc/UpdateProfile/json", request -> sent[0] = true);

        ((EditText) activity.findViewById(R.id.etName)).setText("");
        activity.findViewById(R.id.btnUpdate).performClick();
        assertEquals("Please enter Name", ShadowToast.getTextOfLatestToast());
        // Sleeping and then draining the main looper gives a stray background request time to
        // arrive and its callback time to run, so the false flag means something.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sent[0]);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aServerErrorClosesTheProgressDialog() throws Exception {
        signIn("asha", "secret1");
        EditProfileActivity activity = openEditProfile();
        // The update fails, and the progress dialog must still close.
        breakPath(SVC + "UpdateProfile/json");
        activity.findViewById(R.id.btnUpdate).performClick();
        waitForDialogToClose();
        // Picking the country first loads the state list with the path still working, so the state
        // named next can be chosen.
        MembershipTest.pick(activity, R.id.spSelectCountry, "India");
        waitForDialogToClose();
        // Each path is broken just before the pick that requests it, so each failure branch is
        // reached in turn.
        breakPath(SVC + "getCityListByStateId/json");
        MembershipTest.pick(activity, R.id.spSelectState, "Maharashtra");
        waitForDialogToClose();
        breakPath(SVC + "getStateListByCountryId/json");
        MembershipTest.pick(activity, R.id.spSelectCountry, "India");
        waitForDialogToClose();
        breakPath(SVC + "getMemberProfile/json");
        // startEditProfile is used because a failed profile load would leave openEditProfile
        // waiting for content that never arrives.
        startEditProfile();
        waitForDialogToClose();
    }

    @Test
    public void thePlaceholderCityCanBePickedBeforeAState() throws Exception {
        signIn("asha", "secret1");
        EditProfileActivity activity = openEditProfile();
        // The placeholder is picked on both city spinners before any state has been chosen, and
        // the home spinner must keep showing it.
        MembershipTest.pick(activity, R.id.spSelectCity, "Select City");
        MembershipTest.pick(activity, R.id.spSelectCity_H, "Select City");
        assertEquals("Select City", text(activity, R.id.spSelectCity_H));
    }

    @Test
    public void aRefusedUpdateReloadsEachListOnce() throws Exception {
        signIn("ravi", "secret2");
        final EditProfileActivity activity = openEditProfile();
        // The current adapters are kept so the wait below can tell when the lists have been
        // rebuilt.
        final RecyclerView.Adapter<?> techAreas = adapter(activity, R.id.rvTechAreaList), categories = adapter(activity, R.id.rvCategory);
        server.on(SVC + "UpdateProfile/json", request -> {
            // Throwing this from the handler makes the stub answer with a failure whose message
            // the screen shows as a toast.
            throw new StubServer.Fail("Please try again");
        });
        activity.findViewById(R.id.btnUpdate).performClick();
        // New adapters with laid-out rows show that the refused update reloaded the lists.
        waitUntil(() -> adapter(activity, R.id.rvTechAreaList) != techAreas && adapter(activity, R.id.rvCategory) != categories
                && rows(activity, R.id.rvTechAreaList) > 0 && rows(activity, R.id.rvCategory) > 0);
        assertEquals("Please try again", ShadowToast.getTextOfLatestToast());
        // These counts equal a single load; a list filled twice would show more rows.
        assertEquals(4, rows(activity, R.id.rvTechAreaList));
        assertEquals(2, rows(activity, R.id.rvCategory));
        assertEquals(1, rows(activity, R.id.rvQualify));
        assertEquals(1, rows(activity, R.id.rvEmploy));
    }

    @Test
    public void aListThatFailedToLoadRefusesTheUpdate() throws Exception {
        signIn("asha", "secret1");
        breakPath(SVC + "getMailingCatSubcatIndList/json");
        final EditProfileActivity activity = startEditProfile();
        // The wait leaves out the industry list, so it does not hang on rows that this failure may
        // keep empty.
        waitUntil(() -> rows(activity, R.id.rvTechAreaList) > 0 && text(activity, R.id.spSelectCity_H).length() > 0);
        activity.findViewById(R.id.btnUpdate).performClick();
        // The update is refused before sending because the category list never loaded.
        assertEquals("No Category selected", ShadowToast.getTextOfLatestToast());

        breakPath(SVC + "getTechnicalAreaList/json");
        final EditProfileActivity again = startEditProfile();
        // With the technical-area list failing as well, only the home city can signal that loading
        // has ended.
        waitUntil(() -> text(again, R.id.spSelectCity_H).length() > 0);
        again.findViewById(R.id.btnUpdate).performClick();
        assertEquals("No Technical Area selected", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhotoPermissionRefusedForGoodIsNotAskedForAgain() throws Exception {
        signIn("asha", "secret1");
        EditProfileActivity activity = openEditProfile();
        activity.findViewById(R.id.ivEditProfile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtFromCamera).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // Denying through the activity's own callback follows the path a refused system prompt
        // would take.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // The same request object means the screen did not ask again after the refusal.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());

        // Camera is granted so the gallery choice leads to its own storage request, which then
        // becomes the latest request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.ivEditProfile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtFromGallery).performClick();
        asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
    }
}
