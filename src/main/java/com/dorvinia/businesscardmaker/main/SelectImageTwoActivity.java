package com.dorvinia.businesscardmaker.main;

import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;

import androidx.appcompat.app.AppCompatActivity;

import app.log.BackgroundSelectListener;

/**
 * Background picker of the editor. Shell until the background issue (6).
 */
public class SelectImageTwoActivity extends AppCompatActivity implements BackgroundSelectListener {
    public static Bitmap selectedImage;
    public static String colorHex = "";

    @Override
    public void onBackgroundSelected(String path, String type, String isColor, GradientDrawable.Orientation orientation,
                                     int[] colors, String fontName, int fontStyle, String xmlDrawable, boolean isPremium) {
    }
}
