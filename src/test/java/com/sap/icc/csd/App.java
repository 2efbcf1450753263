/*
 * Gathers what the tests share: the certification and partner JSON texts, builders for partner and
 * solution objects, and helpers that start activities as the app does. serve builds a StandIns
 * from that data and is called from each test's setup, before any launch. launch runs the launcher
 * with AsyncTasks running inline. platform and follow build on launch to reach the partner list
 * and the screens it opens.
 */
package com.sap.icc.csd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

import standin.StandIns;

/**
 * The tests' data for the stand-ins, and the app started from its launcher as a user starts it.
 */
class App {
    /**
     * Two certifications; the second one is at row 1, which the home-section test taps.
     */
    static final String CERTIFICATIONS = "[{\"CERTIID\":\"1\",\"NAMEOFCERTI\":\"Integration with SAP Applications\",\"DETAILDESC\":\"Works with SAP ERP\"},"
            + "{\"CERTIID\":\"2\",\"NAMEOFCERTI\":\"Powered by SAP HANA\",\"DETAILDESC\":\"Runs on SAP HANA\"}]";

    /** Three partners with four solutions; acme and Zeta Corp are certified for SAP Applications. */
    static final String PARTNERS = "[" + partner("Zeta Corp", "",
            solution("11", "Zeta Ledger", "Integration with SAP Applications", "")) + ","
            + partner("acme", "https://images.example/logos/logo.png",
            solution("21", "Acme Insight", "Integration with SAP Applications, Co-Innovated with SAP", "demo.acme.example"),
            solution("22", "Acme Print", "Printer Solution", "")) + ","
            + partner("Globex", "http://images.example/img/logo.png",
            solution("31", "Globex Lens", "Powered by SAP HANA", "")) + "]";

    /**
     * The e-mail and website are derived from the name's first character, so a name must not be
     * empty. An empty logo gives the partner without a logo that SingleItemViewTest checks. Names
     * go into the JSON unescaped, so they must contain no quotes.
     */
    static String partner(String name, String logo, String... solutions) {
        return "{\"PartnerId\":\"" + name + "\",\"partnerCompanyName\":\"" + name + "\",\"partnerEmail\":\"info@" + name.charAt(0)
                + ".example\",\"partnerHq\":\"Walldorf\",\"partnerIsSapPartner\":\"true\",\"partnerLogo\":\"" + logo
                + "\",\"partnerPhone\":\"+49 6227\",\"partnerWebsite\":\"www." + name.charAt(0) + ".example\","
                + "\"SolutionList\":{\"Solutions\":[" + String.join(",", solutions) + "]}}";
    }

    /**
     * Every solution gets the same single certification, so each one shows the same interface and
     * dates; categories is a single comma-separated string.
     */
    static String solution(String id, String title, String categories, String demo) {
        return "{\"SolutionId\":\"" + id + "\",\"SolutionTitle\":\"" + title + "\",\"SolutionCatId\":\"" + categories
                + "\",\"SolutionDemoLink\":\"" + demo + "\",\"linkAppstore\":\"\",\"linkReferences\":\"\",\"Certifications\":["
                + "{\"CSExpr\":\"2027-12-31\",\"CSInterface\":\"SAP S/4HANA 2023\",\"CSCertiDate\":\"2024-01-15\"}]}";
    }

    /**
     * The picture folder is resolved against the working directory, so the tests must run from the
     * module root.
     */
    static StandIns serve(String partners) throws Exception {
        return new StandIns(CERTIFICATIONS, partners, new File("src/test/img"));
    }

    /** Starts the launcher activity; its loading task runs to its end before this returns. */
    static SplashScreen launch() {
        // Running AsyncTasks on the calling thread lets the launcher's loading finish inside
        // setup, so the next activity has already been started when launch returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return Robolectric.buildActivity(SplashScreen.class).setup().get();
    }

    /** Loads the tests' partners through the launcher, then lists those of a platform as HomeFragment does. */
    static SapHanaCloudActivity platform(String name) {
        launch();
        // The intent carries only the platform name, as a tap in HomeFragment puts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SapHanaCloudActivity.class).putExtra("titleplatform", name);
        return Robolectric.buildActivity(SapHanaCloudActivity.class, intent).setup().get();
    }

    /** Starts the activity that from started, as the system would. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Clearing the recorded starts keeps a later follow on the same activity from picking this
        // intent up again.
        Intent next = shadowOf(from).getNextStartedActivity();
        shadowOf(from).clearNextStartedActivities();
        // The test fails here if the activity started next is not of the expected type.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
