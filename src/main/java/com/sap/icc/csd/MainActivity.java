/*
 * Hosts a navigation drawer that swaps fragments into the content frame and restyles the
 * collapsing app bar for each section. Drawer selections and the startup call in onCreate all go
 * through showSection. That method sets the backdrop, title and count line, replaces the fragment
 * and closes the drawer. The innovatedSelected flag and mOptionsMenu keep the feedback action
 * hidden for the innovated section, whichever of showSection and onCreateOptionsMenu runs first.
 * The checked state of the innovated menu item is shared with the app bar title listener and the
 * count line's click handler, which both read it only when their events fire. Back presses close
 * an open drawer first; otherwise two presses within two seconds are needed to leave.
 */
package com.sap.icc.csd;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener {
    Toolbar toolbar;
    DrawerLayout drawerLayout;
    NavigationView navView;
    private Menu mOptionsMenu;

    /**
     * Posted from onCreate with a one-second delay, so the drawer opens by itself shortly after
     * the screen appears.
     */
    private Runnable createDrawerOpener() {
        return new Runnable() {
            public void run() {

                // Open the left drawer, falling back to the right one if that fails
                try {
                    drawerLayout.openDrawer(Gravity.LEFT);
                } catch (Exception e) {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }


            }
        };
    }

    ArrayList<HashMap<String, String>> solutions;
    TextView solutionsCount;
    TextView appTitle;
    ImageView backdrop;
    /**
     * Set by showSection and read by onCreateOptionsMenu, so the feedback action is hidden even
     * when the menu is built after the innovated section is already showing.
     */
    Boolean innovatedSelected = false;
    boolean exitPending = false;
    AppBarLayout appBar;
    /**
     * Kept so that setupCollapsingTitle can unregister the listener it added on an earlier call.
     */
    AppBarLayout.OnOffsetChangedListener titleListener;
    /**
     * Starts the app bar expanded with a blank title, then shows a title only while the bar is
     * fully collapsed. Every switch to the innovated section calls this, and each call replaces
     * the offset listener that the previous call registered.
     */
    private void setupCollapsingTitle() {
        final CollapsingToolbarLayout collapsingToolbar =
                (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(" ");
        appBar = (AppBarLayout)findViewById(R.id.appbar);
        appBar.setExpanded(true);
        appBar.removeOnOffsetChangedListener(titleListener);
        appBar.addOnOffsetChangedListener(titleListener = new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The range is read once, on the first callback, with -1 meaning not yet known.
                // verticalOffset runs from 0 when expanded down to minus the range when collapsed,
                // so with a range of 300 an offset of -300 sums to 0 and counts as fully
                // collapsed.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {
                    // While the innovated item is checked, the title stays blank even when
                    // collapsed. The listener stays registered after a switch to home, where
                    // collapsing then shows the certification title.
                    if(navView.getMenu().findItem(R.id.nav_innovated).isChecked()){

                    } else{
                        collapsingToolbar.setTitle(getString(R.string.sap_icc_cert));
                    }

                    // isShow records that the collapsed branch ran, so leaving the collapsed
                    // position blanks the title once instead of on every offset change.
                    isShow = true;
                } else if(isShow) {
                    collapsingToolbar.setTitle(" ");
                    isShow = false;
                }
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        showSection(menuItem.getItemId());
        // Returning true makes the navigation view show the chosen item as selected, which is the
        // checked state the title listener and the count click handler depend on.
        return true;
    }
    CollapsingToolbarLayout collapsingToolbar;
    /**
     * itemId is a navigation menu item id, not an index. Ids that are not handled here leave
     * the content unchanged. The drawer is closed for every id.
     */
    public void showSection(int itemId) {
        // These views are looked up on every call because the first call comes from onCreate,
        // before onCreate assigns solutionsCount itself.
        appTitle = (TextView) findViewById(R.id.apptitle);
        solutionsCount = (TextView) findViewById(R.id.solutions_count);
        backdrop = (ImageView) findViewById(R.id.backdrop);
        Fragment fragment = null;


        switch (itemId) {
            case R.id.nav_innovated:
                fragment = new InnovatedFragment();
                setupCollapsingTitle();
                backdrop.setImageResource(R.drawable.co_background);
                appTitle.setText(getString(R.string.sap_co_innovated));
                solutionsCount.setText("Know More \u25BC");
                // mOptionsMenu is null until onCreateOptionsMenu has run. In that case the
                // innovatedSelected flag set below makes that method hide the item instead.
                if (mOptionsMenu != null) {
                    mOptionsMenu.findItem(R.id.action_feedback).setVisible(false);
                }
                innovatedSelected = true;
                break;
            case R.id.nav_icchome:
                fragment = new HomeFragment();
                backdrop.setImageResource(R.drawable.back_image1);
                appTitle.setText(getString(R.string.sap_icc_cert));
                // Relies on the launching intent carrying a SolutionCounter extra; an extra of 42
                // shows "42 Solutions Found".
                solutionsCount.setText(getIntent().getExtras().get("SolutionCounter").toString() + " Solutions Found");
                innovatedSelected = false;
                mOptionsMenu.findItem(R.id.action_feedback).setVisible(true);
                break;
            case R.id.nav_feedback:
                // No fragment is created for this id. The chooser opens, control runs on into
                // default, the content stays as it was, and the drawer still closes below.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "directory@contact.example", null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for Acme Certified Solutions Directory App");
                startActivity(Intent.createChooser(emailIntent, "Send email..."));
            default:
                break;
        }
        // fragment is null for the feedback id and for unhandled ids, so the current content is
        // kept.
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, fragment);
            fragmentTransaction.commit();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // With the drawer closed, a first press only shows a toast and sets exitPending. The
            // runnable posted for 2000 ms clears the flag, so a second press within two seconds
            // reaches super.onBackPressed and any later press starts over.
            if (!exitPending) {
                exitPending = true;
                Toast.makeText(this, getString(R.string.exit_msg), Toast.LENGTH_SHORT).show();
                Handler handler = new Handler();
                Runnable r = new Runnable() {

                    public void run() {

                        exitPending = false;
                    }
                };
                handler.postDelayed(r, 2000);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        collapsingToolbar =
                (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's navigation button to the drawer; syncState sets its icon
        // to match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();
        Handler handler = new Handler();
        handler.postDelayed(createDrawerOpener(), 1000);
        navView = (NavigationView) findViewById(R.id.nav_view);
        navView.setNavigationItemSelectedListener(this);
        // Starts on the innovated section before the menu item is marked checked below. The
        // listeners that read the checked state do so only on later scroll and click events.
        showSection(R.id.nav_innovated);
        navView.getMenu().getItem(0).setChecked(true);
        SplashScreen s = new SplashScreen();
        solutions = s.records;
        solutionsCount = (TextView) findViewById(R.id.solutions_count);
        // Taps on the count line open the details dialog only while the innovated item is checked.
        // In the home section the same view shows the solution count, and taps there do nothing.
        solutionsCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (navView.getMenu().findItem(R.id.nav_innovated).isChecked()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.AppCompatAlertDialogStyle);
                    builder.setTitle(getString(R.string.sap_co_innovated));
                    builder.setMessage(getString(R.string.co_innovated_details));
                    builder.setPositiveButton("OK", null);
                    // The negative button serves as a second action that opens an email chooser
                    // for a service request; the positive button only dismisses the dialog.
                    builder.setNegativeButton("Request Service",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                            "mailto", "services@contact.example", null));
                                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Request for Co-innovated with Acme Service");
                                    startActivity(Intent.createChooser(emailIntent, "Send email..."));
                                }
                            });
                    builder.show();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Stored so that showSection can show or hide the feedback item later.
        this.mOptionsMenu = menu;
        getMenuInflater().inflate(R.menu.main, menu);
        if (innovatedSelected) {
            mOptionsMenu.findItem(R.id.action_feedback).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_feedback) {

            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", "directory@contact.example", null));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Request for ICC Certification");
            startActivity(Intent.createChooser(emailIntent, "Send email..."));
        }
        // The feedback item also falls through to the superclass, whose result is returned for
        // every item.
        return super.onOptionsItemSelected(item);
    }


}
