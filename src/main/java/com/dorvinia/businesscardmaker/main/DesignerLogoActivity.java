package com.dorvinia.businesscardmaker.main;

import android.app.Activity;

import app.eldavio.ui.ValueChangeListener;

/**
 * The designer. Shell until the designer issue (8).
 */
public class DesignerLogoActivity extends Activity implements ValueChangeListener {
    @Override
    public void onValueChanged(String value, String viewName) {
    }
}
