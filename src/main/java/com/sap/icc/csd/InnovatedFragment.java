/*
 * Picks from SplashScreen.records the records whose soKey value contains the co-innovated category
 * text and shows them through a PartnerAdapter. The filtered list is built again whenever the view
 * is created, so it follows the records as they are at that moment.
 */
package com.sap.icc.csd;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The co-innovated section: the partners with a solution in the "Co-Innovated with SAP" category.
 * The categories of both the service's and the XML records stand in their soKey value.
 */
public class InnovatedFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listview_main, container, false);
        ArrayList<HashMap<String, String>> partners = new ArrayList<HashMap<String, String>>();
        for (HashMap<String, String> record : SplashScreen.records) {
            String solutions = record.get(SplashScreen.soKey);
            // Records with no soKey value are skipped. The match is a case-sensitive substring
            // test, so the category may stand anywhere in a list of several categories.
            if (solutions != null && solutions.contains("Co-Innovated with SAP")) {
                partners.add(record);
            }
        }
        ListView listView = (ListView) view.findViewById(R.id.listview);
        listView.setAdapter(new PartnerAdapter(getActivity(), partners));
        return view;
    }
}
