/*
 * Fills the Details tab's four text views from the extras of the hosting activity's intent, each
 * behind a fixed label, and keeps no state, so the extras are read again whenever the view is
 * created.
 */
package com.sap.icc.csd;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The Details tab of SingleItemView: the partner's headquarters, contact, e-mail and website.
 */
public class DetailsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_details, container, false);
        // The extras come from the activity's own intent, which PartnerAdapter fills when it opens
        // SingleItemView; an extra that is missing makes its label end in the text "null" through
        // string concatenation.
        Intent intent = getActivity().getIntent();
        ((TextView) view.findViewById(R.id.details_hq)).setText("Headquarters: " + intent.getStringExtra("companyhq"));
        ((TextView) view.findViewById(R.id.details_contact)).setText("Contact: " + intent.getStringExtra("companycontact"));
        ((TextView) view.findViewById(R.id.details_email)).setText("E-mail: " + intent.getStringExtra("companyemail"));
        ((TextView) view.findViewById(R.id.details_website)).setText("Website: " + intent.getStringExtra("companywebsite"));
        return view;
    }
}
