/*
 * Runs SplashScreen under Robolectric in three setups. Each test checks the toast it leaves, the
 * MainActivity intent it starts with its SolutionCounter extra, and the static records and
 * certifications lists it fills. Each test first gets a StandIns from App.serve and only then
 * calls App.launch. The @After method stops that StandIns, which releases ports 80 and 443 for the
 * next test.
 */
package com.sap.icc.csd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    /**
     * Shared between the test that assigns it and stop(), which runs after each test.
     */
    StandIns standIns;

    @After
    public void stop() {
        standIns.stop();
    }

    @Test
    public void loadsBothServicesAndEnters() throws Exception {
        standIns = App.serve(App.PARTNERS);
        SplashScreen splash = App.launch();
        assertEquals(splash.getString(R.string.entry_msg), ShadowToast.getTextOfLatestToast());
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(4, main.getIntExtra("SolutionCounter", -1));
        assertEquals(3, SplashScreen.records.size());
        assertEquals(2, SplashScreen.certifications.size());
    }

    @Test
    public void fallsBackToTheBundledRecordsWhenThePartnerServiceGivesNothing() throws Exception {
        // Null here goes with this test's case of a partner service that gives nothing; the toast
        // then names the bundled records, and SolutionCounter is 3 rather than 4.
        standIns = App.serve(null);
        SplashScreen splash = App.launch();
        assertEquals(splash.getString(R.string.record_local_msg), ShadowToast.getTextOfLatestToast());
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(3, main.getIntExtra("SolutionCounter", -1));
        assertEquals("Initech Labs", SplashScreen.records.get(0).get(SplashScreen.companyNameKey));
        assertEquals("+1 512 555 0100", SplashScreen.records.get(0).get(SplashScreen.contactKey));
        assertEquals("http://images.example/community/ebook/2013_09_adpd/enEN/data/img/initech.png",
                SplashScreen.records.get(0).get(SplashScreen.logoKey));
        // A bundled record with no logo is expected to hold an empty string, not null.
        assertEquals("", SplashScreen.records.get(1).get(SplashScreen.logoKey));
    }

    @Test
    public void showsTheErrorWhenNothingLoadsWithoutANetwork() throws Exception {
        standIns = App.serve(null);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network must happen before App.launch, since SplashScreen is checked
        // as it starts. With no network and nothing loaded, the logo, title and progress bar are
        // hidden and the error image and message are shown.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashScreen splash = App.launch();
        assertEquals(splash.getString(R.string.internet_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, splash.findViewById(R.id.saplogo).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.splashtitle).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.errorimage).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splasherrormsg).getVisibility());
        assertTrue(SplashScreen.records.isEmpty());
    }
}
