/*
 * Shows a finished image, passed as the launching intent's data URI, in a zoomable
 * SubsamplingScaleImageView, and offers sharing, navigation and a feedback block. onCreate sets
 * the layout and banner, calls initViews to read the extras (a "logo" way also opens a dialog),
 * then wires the option tabs, the feedback buttons and the fonts. All taps go through onClick:
 * share, home and more-apps are throttled by isClickAllowed. Share runs either directly or through
 * the ad SDK's interstitial call, which gets this activity as its OnShareRequestListener. A
 * "feedBack" flag in MY_PREFS_NAME, set by any feedback button, decides whether the feedback block
 * or the native ad container is visible.
 */
package com.dorvinia.businesscardmaker.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import ads.BannerAdHelper;
import ads.NativeAdLayout;

import app.log.AppConfig;
import app.log.CrashLogger;

import listener.OnShareRequestListener;

import util.DensityUtil;
import util.MediaFinder;
import util.ShareUtil;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import res.ColorIds;
import res.DrawableRes;
import res.LayoutIds;
import res.StringIds;
import res.StyleIds;
import res.ViewIds;

public class ShareImageActivity extends Activity implements OnClickListener, OnShareRequestListener{

    Typeface titleTypeface, bodyTypeface;
    Typeface accentTypeface;
    private SubsamplingScaleImageView imageView;
    /**
     * Value of the "way" extra; "logo" makes initViews open the logo dialog.
     */
    String way;
    /**
     * Screen height in pixels recorded in onCreate, with the pixel value DensityUtil gives for 105
     * dp taken off.
     */
    float maxHeight;
    /**
     * Full screen width in pixels, recorded in onCreate.
     */
    float maxWidth;
    LinearLayout feedbackLayout;
    LinearLayout optionLayout;
    Uri imageUri = null;
    /**
     * bg, panel and tabLabels are parallel arrays filled in onCreate, with index 0, 1 and 2 for
     * the first, second and third option; onClick, showPanel and highlightTab assume all three
     * entries are set.
     */
    View[] bg = new View[3];
    RelativeLayout[] panel = new RelativeLayout[3];
    SharedPreferences logoPrefs;
    /**
     * editor and prefs both point at MY_PREFS_NAME: onClick writes the "feedBack" flag through
     * editor and onCreate reads it back through prefs.
     */
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    TextView[] tabLabels = new TextView[3];
    /**
     * Stays null when the Application is not a BusinessCardApplication; then no ads are created
     * and sharing skips the interstitial.
     */
    private BusinessCardApplication application = null;
    /**
     * Banner created in onCreate; set to null in onResume once a purchase is known, so pause and
     * destroy skip it afterwards.
     */
    private BannerAdHelper adHelper = null;
    /**
     * Time of the last accepted throttled click, on the elapsedRealtime clock.
     */
    private long mLastClickTime = 0;

    /**
     * Opens a mail draft to the feedback address with request code 2299, so that coming back from
     * it hides the feedback block in onActivityResult.
     */
    private void sendMail() {
        String subject = getResources().getString(StringIds.appName)+" V1.9 12";
        String body = getResources().getString(StringIds.feedbackMailBody);

        //Open a feedback email draft
        String uriText = "mailto:" + getResources().getString(StringIds.feedbackEmail) + "?cc=" + "&subject=" + Uri.encode(subject) + "&body=" + Uri.encode(body);
        // Subject and body were percent-encoded with Uri.encode so spaces and punctuation survive
        // inside the mailto URI; the cc field is left empty.
        Uri uri = Uri.parse(uriText);

        // ACTION_SENDTO with a mailto URI matches only apps that handle mailto, so when none is
        // installed startActivityForResult throws ActivityNotFoundException, which is logged and
        // reported with a toast.
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        sendIntent.setData(uri);
        try {
            startActivityForResult(sendIntent, 2299);
        } catch (ActivityNotFoundException ex) {
            new CrashLogger().log(ex,"Error");
            Toast.makeText(this, getResources().getString(StringIds.noMailAppError), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hands the URI to the tiling image view, which loads it itself; a null URI shows the
     * not-found toast and closes the screen.
     */
    private void showImage(final Uri imageUri) {
        if(imageUri==null){
            Toast.makeText(this, getResources().getString(StringIds.imageNotFound), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        try {
            imageView.setImage(ImageSource.uri(imageUri));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            new CrashLogger().log(e,"Error");
        }
    }

    /**
     * Builds the share text as shareTextStart, a space, the app name, ". ", shareTextEnd and two
     * newlines, then passes it with the image URI to ShareUtil as an image share; the purchase
     * state goes along and is false when there is no BusinessCardApplication.
     */
    private void shareImage() {
        String appTitle = this.getResources().getString(StringIds.appName);
        String shareMessage = this.getResources().getString(StringIds.shareTextStart)+" "+getResources().getString(StringIds.appName)+". " + this.getResources().getString(StringIds.shareTextEnd)+"\n\n" ;
        boolean hasPurchase = application != null && application.hasPurchase();
        ShareUtil.shareMedia(this,imageUri,appTitle,shareMessage, hasPurchase,MediaFinder.MediaType.IMAGE, new CrashLogger());
    }

    /**
     * Full-width, wrap-height dialog showing the app name, with an OK button that only dismisses
     * it; back also cancels it.
     */
    private void showLogoDialog() {
        final Dialog dialog = new Dialog(this,android.R.style.Theme_DeviceDefault_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutIds.logoDialog);
        dialog.setCancelable(true);

        // Starts from a copy of the dialog's current attributes so only width, height, dim and
        // animation differ from its defaults.
        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
        lWindowParams.copyFrom(dialog.getWindow().getAttributes());
        lWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        lWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView title=dialog.findViewById(ViewIds.dialogTitle);

        title.setText(getResources().getString(StringIds.appName));
        Button ok=dialog.findViewById(ViewIds.dialogOkButton);
        // Shown from initViews, before onCreate sets bodyTypeface.
        ok.setTypeface(AppConfig.getBodyTypeface(this));
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        lWindowParams.dimAmount = 0.7f;
        lWindowParams.windowAnimations = StyleIds.DialogAnimationStyle;
        // The animation is also put on the live attributes before show() so it is in place when
        // the window first appears.
        dialog.getWindow().getAttributes().windowAnimations = StyleIds.DialogAnimationStyle;
        dialog.show();
        // Width, height and the 0.7 dim are applied after show(), with the same animation;
        // FLAG_DIM_BEHIND is needed for the dim amount to take effect.
        dialog.getWindow().setAttributes(lWindowParams);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Returns false while less than 1000 ms have passed since the last accepted click; a rejected
     * click does not move the timestamp. Example: accepted at 5000 ms, a tap at 5600 is refused, a
     * tap at 6000 passes and the stamp becomes 6000.
     */
    private  boolean isClickAllowed(){
        if(SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return false;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        return true;
    }

    /**
     * Called from onCreate before the option views and body typefaces are set up. Without extras
     * it toasts and calls finish(), yet onCreate keeps running after it returns; the image is
     * loaded only when the intent carries a data URI.
     */
    public void initViews(){
        // Starting the clock here makes share, home and more-apps ignore taps during the first
        // second on screen.
        mLastClickTime=SystemClock.elapsedRealtime();
        imageView = findViewById(ViewIds.previewImage);
        titleTypeface = AppConfig.getTitleTypeface(this);
        ((TextView)findViewById(ViewIds.shareTitle)).setTypeface(titleTypeface);
        findViewById(ViewIds.backButton).setOnClickListener(this);
        findViewById(ViewIds.homeButton).setOnClickListener(this);
        findViewById(ViewIds.shareButton).setOnClickListener(this);
        findViewById(ViewIds.moreAppsButton).setOnClickListener(this);
        Bundle b= getIntent().getExtras();
        if(b!=null){
            way=b.getString("way");
            imageUri=getIntent().getData();
            if(way.equals("logo")) {
                showLogoDialog();
            }
            if(imageUri!=null){
                showImage(imageUri);
            }
        }
        else{
            Toast.makeText(this, getResources().getString(StringIds.imageNotFound), Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    /**
     * Shows the panel whose view id equals id and sets the other two to GONE; an id that matches
     * none hides all three.
     */
    public void showPanel(int id){
        for(int i=0;i<panel.length;i++){
            if(panel[i].getId()==id){
                panel[i].setVisibility(View.VISIBLE);
            }
            else {
                panel[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same selection pattern for the tab labels: the match gets the selected color, the rest the
     * normal one.
     */
    public void highlightTab(int id) {

        for(int i=0;i<tabLabels.length;i++){
            if(tabLabels[i].getId()==id){
                tabLabels[i].setTextColor(ContextCompat.getColor(this, ColorIds.textSelected));
            }
            else {
                tabLabels[i].setTextColor(ContextCompat.getColor(this, ColorIds.textNormal));
            }
        }
    }

    /**
     * The share button passes this activity to the interstitial call as listener, and the direct
     * path without the app object calls this too, so every share ends in shareImage.
     */
    @Override
    public void onShareRequested() {
        shareImage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==2299){
            feedbackLayout.setVisibility(View.GONE);
            findViewById(ViewIds.nativeAdContainer).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each feedback action first stores feedBack=true with a synchronous commit, so the flag
        // is saved even if the user never comes back from the mail app or store.
        if(id == ViewIds.mailFeedbackButton){
            editor.putBoolean("feedBack", true);
            editor.commit();
            sendMail();
        } else if(id == ViewIds.contactMailButton){
            editor.putBoolean("feedBack", true);
            editor.commit();
            sendMail();
        } else if(id == ViewIds.rateButton){
            editor.putBoolean("feedBack", true);
            editor.commit();
            String uri = "https://play.google.com/store/apps/details?id="+getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uri));
            startActivityForResult(intent,2299);
        } else if(id == ViewIds.secondOptionIcon || id == ViewIds.secondOption){
            optionLayout.setVisibility(View.GONE);
            bg[0].setBackgroundResource(DrawableRes.firstOptionNormal);
            bg[1].setBackgroundResource(DrawableRes.secondOptionSelected);
            bg[2].setBackgroundResource(DrawableRes.thirdOptionNormal);
            highlightTab(ViewIds.secondOptionText);
            showPanel(ViewIds.secondOptionPanel);
        } else if(id == ViewIds.firstOptionIcon || id == ViewIds.firstOption){
            optionLayout.setVisibility(View.GONE);
            bg[0].setBackgroundResource(DrawableRes.firstOptionSelected);
            bg[1].setBackgroundResource(DrawableRes.secondOptionNormal);
            bg[2].setBackgroundResource(DrawableRes.thirdOptionNormal);
            highlightTab(ViewIds.firstOptionText);
            showPanel(ViewIds.firstOptionPanel);
        } else if(id == ViewIds.thirdOptionIcon || id == ViewIds.thirdOption){
            optionLayout.setVisibility(View.GONE);
            bg[0].setBackgroundResource(DrawableRes.firstOptionNormal);
            bg[1].setBackgroundResource(DrawableRes.secondOptionNormal);
            bg[2].setBackgroundResource(DrawableRes.thirdOptionSelected);
            highlightTab(ViewIds.thirdOptionText);
            showPanel(ViewIds.thirdOptionPanel);
        } else if(id == ViewIds.homeButton){
            // SINGLE_TOP with CLEAR_TOP brings an existing MainActivity to the front and closes
            // the activities above it instead of stacking a new one; this screen then finishes
            // itself.
            if(isClickAllowed()){
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } else if(id == ViewIds.backButton){
            finish();
        } else if(id == ViewIds.shareButton){
            if(isClickAllowed()){
                // With the app object present the share goes through the ad SDK's interstitial
                // call with this activity as listener; otherwise sharing starts at once.
                if (application != null) {
                    application.cardSdk.showInterstitial(this, this);
                } else {
                    onShareRequested();
                }
            }
        } else if(id == ViewIds.moreAppsButton){
            if(isClickAllowed()){
                // Store developer page for the name in the developerName string.
                String uri = "https://play.google.com/store/apps/developer?id="+getResources().getString(StringIds.developerName);
                Intent intent2 = new Intent(Intent.ACTION_VIEW);
                intent2.setData(Uri.parse(uri));
                startActivity(intent2);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews and every findViewById below.
        setContentView(LayoutIds.shareImageActivity);

        if (getApplication() instanceof BusinessCardApplication) {
            application = (BusinessCardApplication) getApplication();
        }
        if (application != null) {
            // Created before initViews, so the banner exists even when initViews calls finish().
            adHelper = application.cardSdk.createBanner(findViewById(ViewIds.bannerContainer));
        }
        initViews();
        // Native ad style: theme colors from resources and a Verdana font file name for title and
        // body; the ad is only requested when the app object is present.
        NativeAdLayout.Style sdkOptions = new NativeAdLayout.Style();
        sdkOptions.backgroundColor = getResources().getColor(ColorIds.primary);
        sdkOptions.buttonColor = getResources().getColor(ColorIds.accent);
        sdkOptions.titleColor = getResources().getColor(ColorIds.primary);
        sdkOptions.bodyColor = getResources().getColor(ColorIds.secondary);
        sdkOptions.bodyFont = "VERDANA.ttf";
        sdkOptions.titleFont = "VERDANA.ttf";
        if (application != null) {
            application.cardSdk.loadNativeAd(this, findViewById(ViewIds.nativeAdContainer), sdkOptions);
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Fills displayMetrics with the default display's size, which gives maxWidth and
        // maxHeight.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        maxWidth=displayMetrics.widthPixels;
        maxHeight=displayMetrics.heightPixels-DensityUtil.dpToPx(ShareImageActivity.this,105);
        logoPrefs=getSharedPreferences("LogoMakerPref",MODE_PRIVATE);
        editor = getSharedPreferences("MY_PREFS_NAME",MODE_PRIVATE).edit();
        prefs = getSharedPreferences("MY_PREFS_NAME",MODE_PRIVATE);
    // Each option tab responds both to its container and to its icon.
    findViewById(ViewIds.secondOption).setOnClickListener(this);
    findViewById(ViewIds.firstOption).setOnClickListener(this);
    findViewById(ViewIds.thirdOption).setOnClickListener(this);
    findViewById(ViewIds.secondOptionIcon).setOnClickListener(this);
    findViewById(ViewIds.firstOptionIcon).setOnClickListener(this);
        findViewById(ViewIds.thirdOptionIcon).setOnClickListener(this);

        bg[0] = findViewById(ViewIds.firstOptionBackground);
        bg[1] = findViewById(ViewIds.secondOptionBackground);
        bg[2] = findViewById(ViewIds.thirdOptionBackground);

        tabLabels[0] = findViewById(ViewIds.firstOptionText);
        tabLabels[1] = findViewById(ViewIds.secondOptionText);
        tabLabels[2] = findViewById(ViewIds.thirdOptionText);

        panel[0] = findViewById(ViewIds.firstOptionPanel);
        panel[1] = findViewById(ViewIds.secondOptionPanel);
        panel[2] = findViewById(ViewIds.thirdOptionPanel);

        findViewById(ViewIds.mailFeedbackButton).setOnClickListener(this);
        findViewById(ViewIds.contactMailButton).setOnClickListener(this);
        findViewById(ViewIds.rateButton).setOnClickListener(this);
        feedbackLayout=findViewById(ViewIds.feedbackLayout);
        optionLayout = findViewById(ViewIds.optionsLayout);
        // A stored feedBack=true hides the feedback block and shows the native ad container;
        // otherwise the reverse, so exactly one of the two is visible.
        if(prefs.getBoolean("feedBack", false)){
            feedbackLayout.setVisibility(View.GONE);
            findViewById(ViewIds.nativeAdContainer).setVisibility(View.VISIBLE);
        }
        else{
            feedbackLayout.setVisibility(View.VISIBLE);
            findViewById(ViewIds.nativeAdContainer).setVisibility(View.GONE);
        }
        // Body and accent faces are loaded only here, after initViews, which loaded just the title
        // face.
        bodyTypeface = AppConfig.getBodyTypeface(this);
        accentTypeface = AppConfig.getAccentTypeface(this);

        ((TextView)findViewById(ViewIds.likeQuestionText)).setText(getResources().getString(StringIds.likeQuestionStart)+" "+getResources().getString(StringIds.likeQuestionEnd)+"?");

        ((TextView)findViewById(ViewIds.likeQuestionText)).setTypeface(bodyTypeface);
        ((TextView)findViewById(ViewIds.secondOptionText)).setTypeface(bodyTypeface);
        ((TextView)findViewById(ViewIds.firstOptionText)).setTypeface(bodyTypeface);
        ((TextView)findViewById(ViewIds.thirdOptionText)).setTypeface(bodyTypeface);

        ((TextView)findViewById(ViewIds.secondPanelTitle)).setTypeface(bodyTypeface);
        ((TextView)findViewById(ViewIds.firstPanelTitle)).setTypeface(bodyTypeface);
        ((TextView)findViewById(ViewIds.thirdPanelTitle)).setTypeface(bodyTypeface);

        ((TextView)findViewById(ViewIds.headingText)).setTypeface(accentTypeface);
        ((TextView)findViewById(ViewIds.firstItemTitle)).setTypeface(bodyTypeface);

        ((TextView)findViewById(ViewIds.firstItemText)).setTypeface(accentTypeface);
        ((TextView)findViewById(ViewIds.firstItemNote)).setTypeface(accentTypeface);
        ((TextView)findViewById(ViewIds.secondItemTitle)).setTypeface(bodyTypeface);
        ((TextView)findViewById(ViewIds.secondItemText)).setTypeface(accentTypeface);

        ((TextView)findViewById(ViewIds.secondItemNote)).setTypeface(accentTypeface);
        ((TextView)findViewById(ViewIds.thirdItemTitle)).setTypeface(bodyTypeface);
        ((TextView)findViewById(ViewIds.thirdItemText)).setTypeface(accentTypeface);
        ((TextView)findViewById(ViewIds.subheadingText)).setTypeface(accentTypeface);

        ((TextView)findViewById(ViewIds.footerTitle)).setTypeface(bodyTypeface);
        ((TextView)findViewById(ViewIds.footerText)).setTypeface(bodyTypeface);
    }

    @Override
    protected void onDestroy() {
        // Releases the banner, then clears Glide's disk cache on a new thread, since Glide
        // requires that off the main thread, and its memory cache here on the main thread, as
        // Glide requires; the image references are dropped and a GC requested, and any error is
        // logged rather than thrown.
        super.onDestroy();
        if (adHelper != null) {
            adHelper.destroy();
        }
        try{
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        com.bumptech.glide.Glide.get(ShareImageActivity.this).clearDiskCache();
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        new CrashLogger().log(e,"Error");
                    }
                }
            }).start();
            com.bumptech.glide.Glide.get(this).clearMemory();
            imageUri = null;
            imageView = null;

            System.gc();
            Runtime.getRuntime().gc();
        }catch (OutOfMemoryError e){
            e.printStackTrace();
            new CrashLogger().log(e,"Error");
        }catch (Exception e){
            e.printStackTrace();
            new CrashLogger().log(e,"Error");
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
        // Checked on every resume, so a purchase made elsewhere removes the banner when this
        // screen comes back; nulling adHelper keeps remove from running twice.
        if (application != null && application.hasPurchase()) {
            if (adHelper != null) {
                adHelper.remove();
                adHelper = null;
            }
        } else if (adHelper != null) {
            adHelper.resume();
        }
    }


}
