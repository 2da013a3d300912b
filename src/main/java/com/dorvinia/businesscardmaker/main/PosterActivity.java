package com.dorvinia.businesscardmaker.main;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import app.eldavio.ui.PickListener;
import app.log.ItemSelectListener;
import app.log.StickerCallback;

/**
 * The card editor. Shell until the editor issue (4).
 */
public class PosterActivity extends AppCompatActivity implements PickListener, StickerCallback, ItemSelectListener {
    public static PosterActivity editorCallback;
    public static Bitmap stickerBitmap;
    public static Bitmap pickerBitmap;
    public LayerPanel layerPanel = new LayerPanel();

    public class LayerPanel {
        public void refresh(boolean scrollToEnd) {
        }
    }

    @Override
    public void onSelected(String title, String templateName, Uri fileUri) {
    }

    @Override
    public void onCropFinished() {
    }

    @Override
    public void onItemSelected(int color, String way, int position) {
    }
}
