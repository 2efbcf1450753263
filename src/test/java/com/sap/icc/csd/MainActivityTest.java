/*
 * Drives MainActivity, reached by following the launcher with the three test partners loaded. The
 * tests check the drawer's sections, the know-more dialog, the feedback e-mail choosers,
 * back-press handling and the two lists. enter gives each test a fresh StandIns and activity, and
 * stop ends the StandIns afterwards. select and waitFor imitate a user's drawer tap and the
 * passing of time.
 */
package com.sap.icc.csd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    StandIns standIns;
    MainActivity main;

    @Before
    public void enter() throws Exception {
        standIns = App.serve(App.PARTNERS);
        // follow fails unless the launcher started MainActivity next.
        main = App.follow(App.launch(), MainActivity.class);
    }

    @After
    public void stop() {
        standIns.stop();
    }

    /** Taps a drawer item: NavigationView runs its action, then checks it. */
    void select(int item) {
        // performIdentifierAction runs only the item's action, so the item is then checked by
        // hand, in the same order NavigationView uses.
        main.navView.getMenu().performIdentifierAction(item, 0);
        main.navView.setCheckedItem(item);
        // Idling the main looper runs whatever the action queued on the main thread, so the new
        // section is in place before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass, drawing frames as a device does, so the drawer's animation runs. */
    void waitFor(Duration time) {
        // Each of the two rounds moves the clock on by time and then draws the window, so an
        // animation that advances per drawn frame makes progress; waitFor of one second moves the
        // clock two seconds in all.
        for (int frame = 0; frame < 2; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(time);
            View screen = main.getWindow().getDecorView();
            // The throwaway bitmap has the window's size, which must be non-zero for createBitmap
            // to succeed.
            screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Expects a chooser that wraps a SENDTO intent; the scheme-specific part of its data is the
     * bare address, as in a mailto URI, and its subject extra must match.
     */
    static void assertEmailChooser(Intent chooser, String address, String subject) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals(address, email.getData().getSchemeSpecificPart());
        assertEquals(subject, email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void showsSectionsFromTheDrawer() {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        TextView count = main.findViewById(R.id.solutions_count);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof InnovatedFragment);
        assertEquals(main.getString(R.string.sap_co_innovated), ((TextView) main.findViewById(R.id.apptitle)).getText());
        // In the co-innovated section this view reads as a prompt rather than as a count.
        assertEquals("Know More \u25BC", count.getText());
        assertFalse(main.toolbar.getMenu().findItem(R.id.action_feedback).isVisible());
        waitFor(Duration.ofSeconds(1));
        // The drawer opens by itself after start, which is checked only once its animation has had
        // time to run.
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        select(R.id.nav_icchome);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
        assertEquals(main.getString(R.string.sap_icc_cert), ((TextView) main.findViewById(R.id.apptitle)).getText());
        // Four is the number of solutions over all three partners: one, two and one.
        assertEquals("4 Solutions Found", count.getText());
        assertTrue(main.toolbar.getMenu().findItem(R.id.action_feedback).isVisible());

        // Feedback starts an e-mail chooser but leaves the current section in place, as the next
        // check shows.
        select(R.id.nav_feedback);
        assertEmailChooser(shadowOf(main).getNextStartedActivity(), "directory@contact.example",
                "Feedback for Acme Certified Solutions Directory App");
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
    }

    @Test
    public void knowMoreOpensTheDetailsDialogOnlyInTheInnovatedSection() {
        main.findViewById(R.id.solutions_count).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.co_innovated_details),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button asks for the services e-mail; idling runs whatever the click queued
        // before the started intent is read.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEmailChooser(shadowOf(main).getNextStartedActivity(), "services@contact.example",
                "Request for Co-innovated with Acme Service");

        // In the home section the same click opens no new dialog, so the latest dialog is still
        // the dismissed one.
        dialog.dismiss();
        select(R.id.nav_icchome);
        main.findViewById(R.id.solutions_count).performClick();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void feedbackActionOpensAnEmailChooser() {
        select(R.id.nav_icchome);
        shadowOf(main).clickMenuItem(R.id.action_feedback);
        assertEmailChooser(shadowOf(main).getNextStartedActivity(), "directory@contact.example",
                "Request for ICC Certification");
    }

    @Test
    public void backClosesTheDrawerThenLeavesOnlyOnASecondPressWithinTwoSeconds() {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        waitFor(Duration.ofSeconds(1));
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // The count is stored so the next check can show that the first back press adds no toast.
        int toasts = ShadowToast.shownToastCount();
        // With the drawer open, back only closes the drawer.
        main.onBackPressed();
        waitFor(Duration.ofMillis(500));
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(toasts, ShadowToast.shownToastCount());

        // The first back press with the drawer closed shows the exit toast instead of leaving.
        main.onBackPressed();
        assertEquals(main.getString(R.string.exit_msg), ShadowToast.getTextOfLatestToast());
        // After two seconds the next press counts as a new first press and only warns again; the
        // press right after it then finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void innovatedSectionListsCoInnovatedPartnersAndOpensThem() {
        ListView list = main.findViewById(R.id.listview);
        // Only one of the three partners has the co-innovated category among its solutions.
        assertEquals(1, list.getAdapter().getCount());
        // getView builds a fresh row with its own click listener, which starts SingleItemView just
        // as a tap on the list's row would.
        list.getAdapter().getView(0, null, list).performClick();
        Intent partner = shadowOf(main).getNextStartedActivity();
        assertEquals(SingleItemView.class.getName(), partner.getComponent().getClassName());
        assertEquals("acme", partner.getStringExtra("companyname"));
    }

    @Test
    public void homeSectionListsCertificationsAndOpensTheirPartners() {
        select(R.id.nav_icchome);
        ListView list = main.findViewById(R.id.listview);
        // Both certifications of App.CERTIFICATIONS are listed; row 1 is the second.
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        Intent platform = shadowOf(main).getNextStartedActivity();
        assertEquals(SapHanaCloudActivity.class.getName(), platform.getComponent().getClassName());
        assertEquals("Powered by SAP HANA", platform.getStringExtra("titleplatform"));
    }
}
