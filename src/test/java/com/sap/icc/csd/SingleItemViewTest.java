/*
 * Opens SingleItemView by tapping a partner's row in the integration platform list and checks what
 * the screen shows: the title, logo and tabs; the Certifications tab's solutions, links and
 * entries; how recycled views are bound again; and the Details tab's texts. serve and stop wrap
 * each test in a fresh StandIns. partner chains App.platform and App.follow, and texts collects
 * the visible texts under a view.
 */
package com.sap.icc.csd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sap.icc.csd.adapter.CertificationAdapter;
import com.sap.icc.csd.model.DetailEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class SingleItemViewTest {
    StandIns standIns;

    @Before
    public void serve() throws Exception {
        standIns = App.serve(App.PARTNERS);
    }

    @After
    public void stop() {
        standIns.stop();
    }

    /** Opens the partner in the given row of the SAP Applications list, as a tap does. */
    static SingleItemView partner(int row) {
        // Each call launches the app again, so partner(0) and partner(1) in one test build
        // separate screens.
        SapHanaCloudActivity list = App.platform("Integration with SAP Applications");
        ListView listView = list.findViewById(R.id.listview);
        // Row 0 is the partner with a logo url and two solutions; row 1 has an empty logo url and
        // one solution.
        listView.getAdapter().getView(row, null, listView).performClick();
        return App.follow(list, SingleItemView.class);
    }

    static List<String> texts(View view, List<String> texts) {
        // Only visible text views count, so views set to GONE or INVISIBLE are left out; a
        // parent's text comes before its children's, and children are visited in order.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        // The instanceof test in the loop condition ends the loop at once for a view that is not a
        // group.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), texts);
        }
        return texts;
    }

    @Test
    public void showsThePartnerWithLogoAndTabs() {
        SingleItemView partner = partner(0);
        assertEquals("acme", ((Toolbar) partner.findViewById(R.id.titletoolbar)).getTitle());
        ImageView logo = partner.findViewById(R.id.logo);
        // The logo already holds a bitmap because AsyncTasks run inline after App.launch.
        assertEquals(View.VISIBLE, logo.getVisibility());
        assertTrue(logo.getDrawable() instanceof BitmapDrawable);
        TabLayout tabs = partner.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Certifications", tabs.getTabAt(0).getText());
        assertEquals("Details", tabs.getTabAt(1).getText());

        // The partner with an empty logo url hides the logo view altogether.
        assertEquals(View.GONE, partner(1).findViewById(R.id.logo).getVisibility());
    }

    @Test
    public void certificationsTabShowsEachSolutionAndOpensItsLinks() {
        SingleItemView partner = partner(0);
        ExpandableListView list = partner.findViewById(R.id.list_certifications);
        ExpandableListAdapter solutions = list.getExpandableListAdapter();
        // One group for each of the first partner's two solutions.
        assertEquals(2, solutions.getGroupCount());
        // Every solution built by App.solution carries the same certification, so these three
        // texts are found whichever entry is shown.
        List<String> texts = texts(list, new ArrayList<String>());
        assertTrue(texts.contains("Solution Interface Software: SAP S/4HANA 2023"));
        assertTrue(texts.contains("Valid Until: 2027-12-31"));
        assertTrue(texts.contains("Date of Certification: 2024-01-15"));

        View insight = solutions.getGroupView(0, true, null, list);
        assertEquals("Acme Insight", ((TextView) insight.findViewById(R.id.text_brand)).getText());
        // The first solution's categories include both the integration category and the
        // co-innovated one, so it gets the integration indicator and the co-innovated logo.
        assertEquals(R.drawable.certi_sap_integration_appli,
                shadowOf(((ImageView) insight.findViewById(R.id.image_indicator)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.co_innovated_with_sap,
                shadowOf(((ImageView) insight.findViewById(R.id.image_co_innovated_logo)).getDrawable()).getCreatedFromResId());
        // Its app-store link is empty, so that row is hidden.
        assertEquals(View.GONE, insight.findViewById(R.id.appstorelayout).getVisibility());
        insight.findViewById(R.id.demolayout).performClick();
        Intent demo = shadowOf(partner).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, demo.getAction());
        assertEquals("https://demo.acme.example", demo.getDataString());
        // The more-details link ends in id= followed by the solution id, 21 here, and opens in
        // WebViewActivity with the solution title as companyname.
        insight.findViewById(R.id.moredetailsolutionlayout).performClick();
        Intent more = shadowOf(partner).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("https://catalog.example/dmc/exp/2013_09_adpd/enEN/#/d/solutions?id=21", more.getStringExtra("link"));
        assertEquals("Acme Insight", more.getCharSequenceExtra("companyname").toString());

        View print = solutions.getGroupView(1, true, null, list);
        // The second solution has only the printer category, so it gets the printer indicator and
        // no co-innovated logo, and its empty demo link hides the demo row.
        assertEquals(R.drawable.cert_printer_solution,
                shadowOf(((ImageView) print.findViewById(R.id.image_indicator)).getDrawable()).getCreatedFromResId());
        assertNull(((ImageView) print.findViewById(R.id.image_co_innovated_logo)).getDrawable());
        assertEquals(View.GONE, print.findViewById(R.id.demolayout).getVisibility());
    }

    @Test
    public void reusedViewsShowOnlyTheirOwnSolutionAndEntry() {
        SingleItemView partner = partner(0);
        ExpandableListView list = partner.findViewById(R.id.list_certifications);
        ExpandableListAdapter solutions = list.getExpandableListAdapter();
        // Binding group 1 into the view made for group 0 must clear what group 0 set: the
        // co-innovated logo and the visible demo row.
        View group = solutions.getGroupView(1, true, solutions.getGroupView(0, true, null, list), list);
        assertNull(((ImageView) group.findViewById(R.id.image_co_innovated_logo)).getDrawable());
        assertEquals(View.GONE, group.findViewById(R.id.demolayout).getVisibility());
        // Binding group 0 into the same view shows its demo row again, so the visibility is set
        // both ways on every bind.
        solutions.getGroupView(0, true, group, list);
        assertEquals(View.VISIBLE, group.findViewById(R.id.demolayout).getVisibility());

        // The first entry has the text "null" in both dates and an empty interface; binding it
        // shows no text at all, so such values hide their rows.
        CertificationAdapter entries = new CertificationAdapter(partner, Arrays.asList(
                new DetailEntry("null", "", "null"), new DetailEntry("2027-12-31", "SAP S/4HANA 2023", "2024-01-15")));
        // One holder is bound twice, first to the empty entry and then to the full one, so the
        // second bind must make the hidden rows visible again.
        CertificationAdapter.CertificationViewHolder row = entries.createItemViewHolder(list, 0);
        entries.bindItem(row, 0);
        assertEquals(0, texts(row.itemView, new ArrayList<String>()).size());
        entries.bindItem(row, 1);
        // The three texts come in this order: interface, valid-until date, date of certification.
        assertEquals(Arrays.asList("Solution Interface Software: SAP S/4HANA 2023", "Valid Until: 2027-12-31",
                "Date of Certification: 2024-01-15"), texts(row.itemView, new ArrayList<String>()));
    }

    @Test
    public void detailsTabShowsTheContacts() {
        SingleItemView partner = partner(0);
        ((TabLayout) partner.findViewById(R.id.tabs)).getTabAt(1).select();
        // Idling the looper lets the switch to the Details page finish before its views are looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        // Each text is a fixed label followed by the extra that PartnerAdapter copied from the
        // partner record.
        assertEquals("Headquarters: Walldorf", ((TextView) partner.findViewById(R.id.details_hq)).getText());
        assertEquals("Contact: +49 6227", ((TextView) partner.findViewById(R.id.details_contact)).getText());
        assertEquals("E-mail: info@a.example", ((TextView) partner.findViewById(R.id.details_email)).getText());
        assertEquals("Website: www.a.example", ((TextView) partner.findViewById(R.id.details_website)).getText());
    }
}
