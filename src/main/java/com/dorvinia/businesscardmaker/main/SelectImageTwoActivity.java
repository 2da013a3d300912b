/*
 * Hosts a three-page picker and turns one pick into a result for the caller. A colour pick returns
 * at once. An image pick decodes the chosen resource into the static selectedImage, starts
 * CropActivityTwo, and keeps the type in pickedProfile. When the crop returns, saveCrop writes
 * CropActivityTwo.croppedBitmap to a file. onBackgroundSelected must therefore run before a
 * CROP_REQUEST result arrives, because saveCrop reads the pickedProfile it set.
 */
package com.dorvinia.businesscardmaker.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorvinia.businesscardmaker.R;

import java.io.File;
import java.io.IOException;

import app.eldavio.ui.BackgroundFragment;
import app.eldavio.ui.ColorFragment;
import app.eldavio.ui.TextureFragment;
import app.log.BackgroundSelectListener;
import app.log.CrashLogger;
import res.StringIds;

/**
 * The editor's background picker: Background, Texture and Color pages. A picked background or
 * texture is cropped to the card's ratio (extra "ratio") by CropActivityTwo and saved under the
 * app's Pictures/backgrounds; the result gives PosterActivity "profile" with "path" (that file),
 * or profile "Color" with "hex".
 */
public class SelectImageTwoActivity extends AppCompatActivity implements BackgroundSelectListener {
    /**
     * The picked image, cropped by CropActivityTwo in image mode.
     */
    public static Bitmap selectedImage;
    /**
     * The card's colour, "AARRGGBB"; "no" or "" when it has none (ColorFragment).
     */
    public static String colorHex = "";

    /**
     * Tells the crop's result apart from every other request code, which onActivityResult forwards
     * to the page on screen.
     */
    private static final int CROP_REQUEST = 9762;

    /**
     * Indexed by pager position and filled by instantiateItem; an entry stays null until the
     * adapter has created that page.
     */
    private final Fragment[] pages = new Fragment[3];
    private ViewPager pager;
    private String pickedProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image_two);
        // Indexed by page position in getPageTitle, so the array needs at least three entries.
        final String[] titles = getResources().getStringArray(R.array.backgroundTabs);
        pager = findViewById(R.id.backgroundPager);
        // All three pages stay created, so showing the Color page opens its picker.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 gives Background, 1 gives Texture, and any other position gives
                // Color.
                return position == 0 ? new BackgroundFragment() : position == 1 ? new TextureFragment() : new ColorFragment();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Keeps the fragment the adapter actually returns, which can be one the
                // FragmentManager already held rather than a new one from getItem, so results
                // reach the instance on screen.
                pages[position] = (Fragment) super.instantiateItem(container, position);
                return pages[position];
            }

            @Override
            public int getCount() {
                // Fixed at three by the length of pages.
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
    }

    /**
     * The crop's result, or a PremiumActivity result for the page that started it (request 9761).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CROP_REQUEST) {
            if (resultCode == RESULT_OK) {
                // Only a completed crop is saved; a cancelled crop leaves the picker open with no
                // result set.
                saveCrop();
            }
        } else {
            // Any other request, such as one a page started itself, is passed to the page
            // currently shown.
            pages[pager.getCurrentItem()].onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A colour (type "Color", hexColor its hex) ends the picker; a background or texture (path its
     * raw resource name) goes to the crop.
     */
    @Override
    public void onBackgroundSelected(String path, String type, String hexColor, GradientDrawable.Orientation orientation,
                                     int[] colors, String fontName, int fontStyle, String xmlDrawable, boolean isPremium) {
        if ("Color".equals(type)) {
            // A colour result carries "hex" but no "path".
            setResult(RESULT_OK, new Intent().putExtra("profile", type).putExtra("hex", hexColor));
            finish();
            return;
        }
        byte[] bytes = JniUtils.decryptResourceJNI(this, path);
        // Kept in a static field so CropActivityTwo can read it; BitmapFactory returns null when
        // the bytes are not a decodable image.
        selectedImage = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // Remembered across the crop round trip for saveCrop, which puts it in the result.
        pickedProfile = type;
        Intent crop = new Intent(this, CropActivityTwo.class);
        crop.putExtra("value", "image");
        // The ratio is passed through unchanged from the intent that opened this activity.
        crop.putExtra("ratio", getIntent().getStringExtra("ratio"));
        startActivityForResult(crop, CROP_REQUEST);
    }

    private void saveCrop() {
        File file;
        try {
            // Writes the cropped bitmap under the "backgrounds" folder with the "background_"
            // prefix and returns the written file, whose path becomes the result.
            file = PosterActivity.writePng(CropActivityTwo.croppedBitmap,
                    new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "backgrounds"), "background_");
        } catch (IOException e) {
            // On a write failure the error is logged and shown as a toast, and the activity stays
            // open with no result set.
            new CrashLogger().log(e, "Exception");
            Toast.makeText(this, StringIds.errorMessage, Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("profile", pickedProfile).putExtra("path", file.getPath()));
        finish();
    }
}
