package com.sap.icc.csd;

import static org.junit.Assert.assertEquals;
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
}
