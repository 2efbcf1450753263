/*
 * Opens SapHanaCloudActivity for the integration platform after loading the test partners through
 * the launcher, then checks its list: which partners it holds and in what order, the search
 * filter, and the extras a tapped row sends. Each test starts from a fresh StandIns and activity,
 * and the StandIns is stopped afterwards. partners is the list's adapter, and name reads its
 * items.
 */
package com.sap.icc.csd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class SapHanaCloudActivityTest {
    StandIns standIns;
    SapHanaCloudActivity activity;
    ListAdapter partners;

    @Before
    public void open() throws Exception {
        standIns = App.serve(App.PARTNERS);
        activity = App.platform("Integration with SAP Applications");
        partners = ((ListView) activity.findViewById(R.id.listview)).getAdapter();
    }

    @After
    public void stop() {
        standIns.stop();
    }

    String name(int position) {
        // The items are the partner records themselves, so the name is read under
        // SplashScreen.companyNameKey.
        return ((HashMap<String, String>) partners.getItem(position)).get(SplashScreen.companyNameKey);
    }

    @Test
    public void listsThePlatformsPartnersByName() {
        assertEquals("Integration with SAP Applications",
                ((Toolbar) activity.findViewById(R.id.sensor_detail_toolbar)).getTitle());
        // Two of the three partners have a solution in this platform. The name starting with a
        // lower-case 'a' comes before the one starting with 'Z'; a case-sensitive sort would
        // reverse them, since 'Z' is 90 and 'a' is 97 in ASCII.
        assertEquals(2, partners.getCount());
        assertEquals("acme", name(0));
        assertEquals("Zeta Corp", name(1));
    }

    @Test
    public void searchFiltersByNameAndClearingShowsAll() {
        Toolbar toolbar = activity.findViewById(R.id.sensor_detail_toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // The query is not submitted, so the list filters while the text changes, and the
        // upper-case text still matches because the adapter lower-cases both sides.
        search.setQuery("ZETA", false);
        assertEquals(1, partners.getCount());
        assertEquals("Zeta Corp", name(0));
        // An empty query matches every name and brings both rows back.
        search.setQuery("", false);
        assertEquals(2, partners.getCount());
    }

    @Test
    public void tapOpensThePartner() {
        ListView list = activity.findViewById(R.id.listview);
        // Row 0 is the partner with two solutions in this platform.
        partners.getView(0, null, list).performClick();
        Intent partner = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleItemView.class.getName(), partner.getComponent().getClassName());
        assertEquals("acme", partner.getStringExtra("companyname"));
        assertEquals("https://images.example/logos/logo.png", partner.getStringExtra("companylogo"));
        assertEquals("Walldorf", partner.getStringExtra("companyhq"));
        assertEquals("+49 6227", partner.getStringExtra("companycontact"));
        assertEquals("info@a.example", partner.getStringExtra("companyemail"));
        assertEquals("www.a.example", partner.getStringExtra("companywebsite"));
        // The certificationname extra holds both of the partner's solutions in one string joined
        // by this separator, so it splits into two parts.
        assertEquals(2, partner.getStringExtra("certificationname").split("☺☺☺☺").length);
    }
}
