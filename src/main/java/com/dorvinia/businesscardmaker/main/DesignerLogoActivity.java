/*
 * Hosts a ViewPager with TabPagerAdapter's pages and acts as the ValueChangeListener that the
 * pages report to. onValueChanged turns each reported step into a page index, so the forms never
 * move the pager themselves.
 */
package com.dorvinia.businesscardmaker.main;

import android.app.Activity;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import app.eldavio.ui.ValueChangeListener;
import app.ui.adapter.TabPagerAdapter;

import res.LayoutIds;
import res.ViewIds;

/**
 * The designer: company details, personal details and the bundled designs as the three pages of
 * TabPagerAdapter, with their titles in a tab strip. The forms move the pager on through
 * onValueChanged.
 */
public class DesignerLogoActivity extends Activity implements ValueChangeListener {

    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_designer_logo);
        viewPager = findViewById(ViewIds.designerPager);
        // The adapter gets this activity and the platform fragment manager; viewPager must be set
        // here before any onValueChanged call reaches it.
        viewPager.setAdapter(new TabPagerAdapter(this, getFragmentManager()));
    }

    /**
     * "step2" alone comes from the company form and opens the personal page; ("step2", "step3")
     * comes from the personal form and opens the third page.
     */
    @Override
    public void onValueChanged(String value, String viewName) {
        // viewName is tested before value, so a call with ("step2", "step3") opens page 2 and not
        // page 1.
        if ("step3".equals(viewName)) {
            viewPager.setCurrentItem(2);
        } else if ("step2".equals(value)) {
            viewPager.setCurrentItem(1);
        }
    }
}
