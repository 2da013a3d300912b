/*
 * Shows a help screen: a WebView loads a fixed FAQ page inside the activity, a contact button
 * opens an email draft to support, and a banner ad runs alongside. onCreate builds the ad helper
 * only when the application object is the app's own type. It then sets fonts, configures the
 * WebView and wires the contact button. Pause and destroy are forwarded to the ad helper, and
 * onResume drops the helper once a purchase is recorded. The inner WebViewClient keeps link
 * navigation in the same view and hides the progress indicator when a page finishes.
 */
package com.dorvinia.businesscardmaker.main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import app.log.AppConfig;
import app.log.CrashLogger;

import ads.BannerAdHelper;

public class HelpAndFeedbackActivity extends Activity implements View.OnClickListener {

    /**
     * Stays null when the application is not a BusinessCardApplication; every use checks for that.
     */
    private BusinessCardApplication app = null;
    /**
     * Null when there is no app object, or after onResume has dropped it because of a purchase.
     */
    private BannerAdHelper adHelper = null;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.backPress) {
            onBackPressed();
        } else {
            if (id == ViewIds.contactUs) {

                // Builds the mailto URI by hand. Subject and body go through Uri.encode so that
                // spaces and symbols in the strings cannot break the query part. The subject is
                // the app title plus a fixed suffix.
                String uriText = "mailto:" + getResources().getString(StringIds.supportMailtoLink) +
                        "?cc=&subject=" + Uri.encode(getResources().getString(StringIds.appTitle) + " V1.9 12")
                        + "&body=" + Uri.encode(getResources().getString(StringIds.emailBodyMessage));

                Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                sendIntent.setData(Uri.parse(uriText));
                // ACTION_SENDTO throws when no app handles mailto; the failure is logged and shown
                // as a short toast instead of crashing the screen.
                try {
                    startActivity(sendIntent);
                } catch (ActivityNotFoundException e1) {
                    new CrashLogger().log(e1, "Exception");
                    Toast.makeText(this, getResources().getString(StringIds.appErrorMessage), Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    Typeface boldTypeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_help_and_feedback);

        if (getApplication() instanceof BusinessCardApplication) {
            app = (BusinessCardApplication) getApplication();
        }

        if(app != null) {
            adHelper = app.cardSdk.createAdHelper(findViewById(ViewIds.adContainer));
        }

        WebView webView = findViewById(ViewIds.webview);

        webView.setWebViewClient(new HelpWebViewClient());

        boldTypeface = AppConfig.boldTypeface(this);
        Typeface regular = AppConfig.regularTypeface(this);
        Typeface light = AppConfig.lightTypeface(this);

        ((TextView) findViewById(ViewIds.categoryItem2)).setTypeface(light);
        ((TextView) findViewById(ViewIds.questionItem1)).setTypeface(regular);
        ((TextView) findViewById(ViewIds.messageText)).setTypeface(boldTypeface);
        ((TextView) findViewById(ViewIds.answerItem2)).setTypeface(regular);


        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webView.loadUrl("https://help.example/faq/");

        // Only the contact button is given this activity as its click listener here.
        findViewById(ViewIds.contactUs).setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adHelper != null) {
            adHelper.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adHelper != null) {
            adHelper.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Once a purchase is recorded, the helper is detached and set to null, so onPause and
        // onDestroy skip it and it is never resumed again in this instance.
        if (app != null && app.hasPurchase()) {
            if(adHelper != null) {
                adHelper.detach();
                adHelper = null;
            }
        } else {
            if (adHelper != null) {
                adHelper.resume();
            }
        }
    }


    private class HelpWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every link in the same WebView and returns true so the system does not hand
            // the link to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Runs after every page load; after the first load the progress view is already gone.
            findViewById(ViewIds.progress).setVisibility(View.GONE);

        }


    }

}
