/*
 * Lists every entry of SplashScreen.certifications as a two-line row of its name and description.
 * A tap starts SapHanaCloudActivity with the tapped entry's name as the platform title, which that
 * activity uses to choose its partners.
 */
package com.sap.icc.csd;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

/**
 * The ICC home section: the loaded certifications. A tap lists the partners of that platform.
 */
public class HomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listview_main, container, false);
        ListView listView = (ListView) view.findViewById(R.id.listview);
        // The adapter reads the shared list itself, so the rows show whatever
        // SplashScreen.certifications holds when they are drawn; the two keys map in order onto
        // text1 and text2.
        listView.setAdapter(new SimpleAdapter(getActivity(), SplashScreen.certifications,
                android.R.layout.simple_list_item_2, new String[]{"certifiname", "certifidesc"},
                new int[]{android.R.id.text1, android.R.id.text2}));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                Intent intent = new Intent(getActivity(), SapHanaCloudActivity.class);
                // The position indexes the same list the adapter shows, which holds because
                // nothing filters it; for example, a tap on the second row sends the second
                // certification's name.
                intent.putExtra("titleplatform", SplashScreen.certifications.get(position).get("certifiname"));
                startActivity(intent);
            }
        });
        return view;
    }
}
