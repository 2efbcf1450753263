/*
 * Lists the records whose platform text contains the platform name passed in the titleplatform
 * extra, sorted by company name, and lets a search box narrow the list. onCreate inflates the list
 * layout into a stub and sets up the toolbar. It then filters the shared records in one of two
 * ways chosen by useLocalRecords, sorts the matches and hands them to PartnerAdapter. Search text
 * changes are forwarded to the adapter's filter; an empty query is passed as an empty string.
 */
package com.sap.icc.csd;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class SapHanaCloudActivity extends AppCompatActivity {

    Intent intent;
    ListView listView;
    PartnerAdapter adapter;
    ArrayList<HashMap<String, String>> solutions;
    ArrayList<HashMap<String, String>> filteredSolutions;
    private ArrayList<Object> entries = new ArrayList<Object>();
    ViewStub layout_stub;
    View inflatedView;
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.sensor_detail_toolbar);
        // Show the Up button in the action bar.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // Compares case-insensitively against one fixed title text and shows a fixed
            // replacement for that value. Any other extra value is used as the title unchanged.
            if (intent.getStringExtra("titleplatform").equalsIgnoreCase("Built on SAP HANAÂ® Cloud Platform")) {
                getSupportActionBar().setTitle("Built on SAP HANA® Cloud Platform");
            } else {
                getSupportActionBar().setTitle(intent.getStringExtra("titleplatform"));
            }
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_arrow);
        }
    }

    /**
     * Case-sensitive substring test with the query first. An empty query matches every string,
     * since indexOf then returns 0.
     */
    boolean contains(String query, String containerString) {
        return (containerString.indexOf(query) >= 0);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closes this screen instead of navigating to a parent activity.
        finish();
        return false;
    }
    String[] textParts;
    String currentText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        intent = this.getIntent();
        setContentView(R.layout.listsolutionlayout);
        layout_stub = (ViewStub)findViewById(R.id.layout_stub);
        // The layout must be set before inflate. The stub can be inflated only once, since it
        // replaces itself in the view tree.
        layout_stub.setLayoutResource(R.layout.listview_main);
        inflatedView = layout_stub.inflate();
        setupToolbar();
        SplashScreen s = new SplashScreen();
        solutions = s.records;
        String platformName = intent.getStringExtra("titleplatform");
        HashMap<String, String> map = new HashMap<String, String>();
        filteredSolutions = new ArrayList<HashMap<String, String>>();
        // Match against the platform names packed into the soKey entries
        if (s.useLocalRecords) {
        for (int i = 0; i < solutions.size(); i++) {
            map = solutions.get(i);
            StringBuffer temp = new StringBuffer();
            // Records with no soKey value are skipped and never listed.
            if (map.get(SplashScreen.soKey) != null) {
                try {
                    currentText = map.get(SplashScreen.soKey);
                        // The value is split into entries. Each entry is cut at its first
                        // two-symbol separator, and that head is split on the three-symbol
                        // separator; its second field is appended to temp. For two entries whose
                        // heads hold fields [n1, P1] and [n2, P2], temp becomes P1P2, and the
                        // record is kept when platformName occurs in that text.
                        textParts = currentText.split("//////");
                        for (int j = 0; j < textParts.length; j++) {
                            String entryParts[] = textParts[j].split("☺☺");
                            System.out.print(entryParts);
                            if (entryParts.length != 0) {
                                String fields[] = entryParts[0].split("☼☼☼");
                                // An entry without the field separator has no second field.
                                if (fields.length > 1) {
                                    System.out.print(fields[1]);
                                    temp.append(fields[1]);
                                }
                            }
                        }
                } catch (Exception e) {
                    // An exception while splitting is printed and ignored; whatever was appended
                    // before it is still matched below.
                    System.out.print(e);
                }
                if (contains(platformName, temp.toString())) {
                    filteredSolutions.add(map);
                }
            }
        }
    } else {
            // Match against the speKey entries directly
            for (int i = 0; i < solutions.size(); i++) {
                map = solutions.get(i);
                // Records without a speKey value are skipped; the others are kept when
                // platformName occurs anywhere in that value.
                if (map.get(SplashScreen.speKey) != null) {
                    try {
                        currentText = map.get(SplashScreen.speKey);
                            if (contains(platformName, currentText)) {
                                filteredSolutions.add(map);
                        }
                    } catch (Exception e) {
                        System.out.print(e);
                    }

                }
            }
        }

        // Orders matches by company name, ignoring case by lowercasing both sides.
        // Collections.sort is stable, so equal names keep their filtering order.
        Collections.sort(filteredSolutions, new Comparator<HashMap<String, String>>() {
            public int compare(HashMap<String, String> o1, HashMap<String, String> o2) {
                return o1.get(SplashScreen.companyNameKey).toLowerCase()
                        .compareTo(
                                o2.get(SplashScreen.companyNameKey).toLowerCase());
            }
        });
        listView = (ListView) findViewById(R.id.listview);
        adapter = new PartnerAdapter(this, filteredSolutions);
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.searchmain, menu);
        SearchView searchView = (SearchView)MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the search view; the list is filtered
                // as the text changes instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // An emptied box resets the adapter with an empty query and clears any text filter
                // on the list.
                if (TextUtils.isEmpty(newText)) {
                    adapter.filter("");
                    listView.clearTextFilter();
                } else {
                    adapter.filter(newText);
                }
                return true;
            }
        });
        return true;
    }



}
