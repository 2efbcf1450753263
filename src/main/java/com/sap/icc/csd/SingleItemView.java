/*
 * Shows one company's detail screen built from intent extras: the toolbar title from companyname,
 * a logo loaded through ImageLoader from companylogo, and two tabbed pages. setupTabs attaches a
 * FragmentsAdapter holding the certification and details fragments to the ViewPager. It then links
 * the TabLayout, so the tab labels come from the adapter's page titles.
 */
package com.sap.icc.csd;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class SingleItemView extends AppCompatActivity {
    Intent intent;

    ImageLoader imageLoader = new ImageLoader(this);
    String logoUrl;
    String imageUrl;

    private void setupViewPager(ViewPager viewPager) {
        FragmentsAdapter adapter = new FragmentsAdapter(getSupportFragmentManager());
        // Insertion order sets page positions, so Certifications is tab 0 and Details is tab 1.
        adapter.add(new CertificationFragment(), "Certifications");
        adapter.add(new DetailsFragment(), "Details");
        viewPager.setAdapter(adapter);
    }

    private void setupTabs() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Called after the adapter is set, so the tabs are created from its page count and titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.titletoolbar);
        //Show the Up button in the action bar.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(intent.getStringExtra("companyname"));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_arrow);
        }
    }


    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = this.getIntent();
        setContentView(R.layout.singleitemlayout);
        // Any exception from toolbar setup is printed and swallowed, so the screen still opens
        // without a title.
        try {
            setupToolbar();
        } catch (Exception e) {
            System.out.print("company name is not fetching");
        }

        logoUrl = intent.getStringExtra("companylogo");
        imageUrl = intent.getStringExtra("companyimage");
        ImageView img = (ImageView) findViewById(R.id.logo);
        // An empty companylogo extra hides the logo view; any other value is handed to ImageLoader
        // to fill it.
        if (logoUrl.equalsIgnoreCase("")) {
            img.setVisibility(View.GONE);
        } else {
            imageLoader.displayImage(logoUrl, img);
        }
        ImageView imgBg = (ImageView) findViewById(R.id.companyimage);
        setupTabs();
    }

    static class FragmentsAdapter extends FragmentPagerAdapter {
        /**
         * fragments and titles are parallel lists. add appends to both, so index i in each
         * describes the same page, and getItem and getPageTitle read by that index.
         */
        private final List<Fragment> fragments = new ArrayList<Fragment>();
        private final List<String> titles = new ArrayList<String>();

        public FragmentsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance; FragmentPagerAdapter calls this only when the manager
            // has no fragment yet for that position.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        public void add(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }
}
