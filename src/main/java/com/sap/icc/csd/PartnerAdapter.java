/*
 * Backs a list view with partner records: partners keeps the full list given at construction, and
 * shownPartners holds the subset that is visible now, which every count, item and row reads.
 * filter rebuilds shownPartners from partners and asks the list to redraw. Each row shows the
 * company name and headquarters, and its click listener copies the record's fields into extras for
 * SingleItemView.
 */
package com.sap.icc.csd;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Lists partner records by company name and headquarters. A tap on a row opens the partner in
 * SingleItemView.
 */
public class PartnerAdapter extends BaseAdapter {

    Context context;
    ArrayList<HashMap<String, String>> partners;
    /**
     * Starts as a copy, so clearing it in filter never empties the caller's list; partners itself
     * is kept by reference.
     */
    ArrayList<HashMap<String, String>> shownPartners;

    public PartnerAdapter(Context context, ArrayList<HashMap<String, String>> partners) {
        this.context = context;
        this.partners = partners;
        this.shownPartners = new ArrayList<HashMap<String, String>>(partners);
    }

    @Override
    public int getCount() {
        return shownPartners.size();
    }

    @Override
    public Object getItem(int position) {
        return shownPartners.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the shown list, so the same record gets another id once a filter
        // changes that list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; the texts and the listener are set below on every
        // call, so no data or click from an earlier record survives.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        final HashMap<String, String> partner = shownPartners.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(partner.get(SplashScreen.companyNameKey));
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(partner.get(SplashScreen.hqKey));
        // The listener captures this row's record and replaces any listener the view had when it
        // showed another row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SingleItemView.class);
                intent.putExtra("companyname", partner.get(SplashScreen.companyNameKey));
                intent.putExtra("companylogo", partner.get(SplashScreen.logoKey));
                intent.putExtra("companyimage", partner.get(SplashScreen.imageKey));
                // The whole soKey value goes along unsplit, so it carries all of the partner's
                // solutions in one string.
                intent.putExtra("certificationname", partner.get(SplashScreen.soKey));
                intent.putExtra("companyhq", partner.get(SplashScreen.hqKey));
                intent.putExtra("companycontact", partner.get(SplashScreen.contactKey));
                intent.putExtra("companyemail", partner.get(SplashScreen.emailKey));
                intent.putExtra("companywebsite", partner.get(SplashScreen.websiteKey));
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Shows the partners whose company name contains text, ignoring case. "" shows all of them.
     */
    public void filter(String text) {
        // Both sides are lower-cased with the default locale, which makes the match ignore case; a
        // query of "ABC" becomes "abc" and matches a name such as "xAbcx". An empty text is
        // contained in every name, so all records are shown.
        text = text.toLowerCase(Locale.getDefault());
        shownPartners.clear();
        for (HashMap<String, String> partner : partners) {
            // Every record needs a companyNameKey value, because its lower-case form is taken
            // without a check.
            if (partner.get(SplashScreen.companyNameKey).toLowerCase(Locale.getDefault()).contains(text)) {
                shownPartners.add(partner);
            }
        }
        notifyDataSetChanged();
    }
}
