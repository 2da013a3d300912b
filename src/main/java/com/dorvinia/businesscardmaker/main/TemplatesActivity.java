/*
 * Hosts the saved-template list: onCreate shows the title, a banner and a TemplateListFragment
 * with categoryName "MY_TEMP" in templateListContainer. The "isChanged" flag in MY_PREFS_NAME
 * marks the list as stale; onResume, and onActivityResult for request 1124 with RESULT_OK, rebuild
 * the fragment when it is true and then reset it to false. Because onActivityResult runs just
 * before onResume, a result that rebuilt the list has already cleared the flag, so onResume does
 * not rebuild it a second time.
 */
package com.dorvinia.businesscardmaker.main;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ads.BannerAdHelper;

import app.log.AppConfig;

import fragments.TemplateListFragment;

import res.LayoutIds;
import res.ViewIds;

public class TemplatesActivity extends Activity {

    private Typeface titleTypeface;
    private TemplateListFragment templateList;
    /**
     * Cached copy of the flag, re-read from prefs before each use.
     */
    private boolean isChanged=false;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private BusinessCardApplication application = null;
    /**
     * Dropped in onResume once a purchase is known, so pause and destroy skip it afterwards.
     */
    private BannerAdHelper adHelper = null;

    /**
     * The on-screen back button also routes through here, so any change to back handling covers
     * both.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.templatesActivity);
        titleTypeface=AppConfig.getTitleTypeface(this);
        prefs=getSharedPreferences("MY_PREFS_NAME",MODE_PRIVATE);
        prefsEditor=getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
        isChanged=prefs.getBoolean("isChanged",false);

        if (getApplication() instanceof BusinessCardApplication) {
            application = (BusinessCardApplication) getApplication();
        }
        if (application != null) {
            // Only created when the Application is a BusinessCardApplication; otherwise there is
            // no banner.
            adHelper = application.cardSdk.createBanner(findViewById(ViewIds.bannerContainer));
        }
        ((TextView)findViewById(ViewIds.templatesTitle)).setTypeface(titleTypeface);
        findViewById(ViewIds.templatesBackButton).setOnClickListener(new View.OnClickListener() {
                                                                      @Override
                                                                      public void onClick(View v) {

                                                                          onBackPressed();
                                                                      }
                                                                  }
        );


        FragmentManager manager = getFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        // Found only when the activity is recreated: the fragment manager has put the old list
        // back, and it is replaced here.
        templateList = (TemplateListFragment) manager.findFragmentById(ViewIds.templateListContainer);
        if (templateList != null) {
            fragmentTransaction.remove(templateList);
        }
        // A fresh fragment every time; its category argument has to be set before it is added.
        templateList = new TemplateListFragment();
        Bundle args = new Bundle();
        args.putString("categoryName","MY_TEMP");
        templateList.setArguments(args);
        // commit only schedules the transaction; the fragment is attached on a later main-thread
        // pass, not at once.
        fragmentTransaction.add(ViewIds.templateListContainer, templateList).commit();




    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results with request code 1124 are handled; any other result leaves the list
        // untouched.
        if(resultCode== Activity.RESULT_OK) {
            if(requestCode == 1124) {
                isChanged=prefs.getBoolean("isChanged",false);
                if(isChanged){
                    FragmentManager manager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = manager.beginTransaction();
                    if (templateList != null) {
                        fragmentTransaction.remove(templateList);
                    }
                    templateList = new TemplateListFragment();
                    Bundle args = new Bundle();
                    args.putString("categoryName","MY_TEMP");
                    templateList.setArguments(args);
                    fragmentTransaction.add(ViewIds.templateListContainer, templateList).commit();
                    // commit writes synchronously, so the cleared flag is already seen by the
                    // onResume that follows.
                    prefsEditor.putBoolean("isChanged", false);
                    prefsEditor.commit();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adHelper != null) {
            adHelper.destroy();
        }
        titleTypeface=null;
        // Drops the local reference first, then has AppConfig release its typefaces as the screen
        // goes away.
        AppConfig.releaseTypefaces();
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
        // Same rebuild as the result path, for changes made while another screen was on top.
        isChanged=prefs.getBoolean("isChanged",false);
        if(isChanged){
            FragmentManager manager = getFragmentManager();
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            if (templateList != null) {
                fragmentTransaction.remove(templateList);
            }
            templateList = new TemplateListFragment();
            Bundle args = new Bundle();
            args.putString("categoryName","MY_TEMP");
            templateList.setArguments(args);
            fragmentTransaction.add(ViewIds.templateListContainer, templateList).commit();
            prefsEditor.putBoolean("isChanged", false);
            prefsEditor.commit();
        }
        // Checked on every resume, so a purchase made elsewhere removes the banner when this
        // screen returns.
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
