package com.sap.icc.csd;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewActivity extends AppCompatActivity {

    private WebView webView;
    /**
     * Set at the start of onCreate, and setupToolbar reads it, so it must be assigned first.
     */
    Intent intent;
    /**
     * Holds the link as normalized in onCreate. In-page navigation does not update it, so open and
     * share always use that first link.
     */
    String url = "";
    private ProgressDialog progressDialog;
    Activity activity;

    /**
     * Closes the screen when the up arrow is tapped.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return false;
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.sensor_detail_toolbar);
        // The toolbar is set up only when the layout contains it.
        if (toolbar != null) {
        	 setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(intent.getStringExtra("companyname"));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_arrow);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        setContentView(R.layout.webview_layout);

        setupToolbar();
        webView = (WebView) findViewById(R.id.link_webView);
        webView.setWebViewClient(new LinkWebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        activity = this;
        // The dialog is not cancelable, so only the delayed dismissal removes it.
        progressDialog = ProgressDialog.show(activity, "Loading", "Please wait...", true);
        progressDialog.setCancelable(false);
        
        url = intent.getStringExtra("link");
        if (!url.startsWith("http://") && !url.startsWith("https://"))
          url = "https://" + url;
        webView.loadUrl(url);
        
    }

     /**
      * Any exception from dismiss is printed and ignored.
      */
     private Runnable dismissProgressRunnable() {
        Runnable r = new Runnable() {

            @Override
            public void run() {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    System.out.print(e);
                }
            }
        };
        return r;
    }

    //For custom webviewclient - doing something on specific callback.
    public class LinkWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation shows the dialog again, so each page waits for its own delayed
            // dismiss. The page is loaded here, so true keeps the WebView from loading it again.
            view.loadUrl(url);
            progressDialog.show();
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Handler handler = new Handler();
            // WebViewClient callbacks run on the UI thread, so this Handler runs the dismissal
            // there after 5000 ms; each finished page posts its own.
            handler.postDelayed(dismissProgressRunnable(), 5000);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_open_browser) {
        	// Opens the stored url in whatever app handles ACTION_VIEW.
        	Intent intent1 = new Intent(Intent.ACTION_VIEW,	Uri.parse(url));
			startActivity(intent1);
            return true;
        }
        if (id == R.id.action_share) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // Shares as plain text, with the company name as subject and the url as body.
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getIntent().getStringExtra("companyname"));
            intent.putExtra(Intent.EXTRA_TEXT, url);
            startActivity(Intent.createChooser(intent, "Share via"));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // to handle go back event for webView.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            // Back steps through the WebView history first and leaves the screen only when there
            // is none.
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_menu, menu);
        return true;
    }
}
