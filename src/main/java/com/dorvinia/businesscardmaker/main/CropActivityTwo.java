/*
 * Lets the user crop one bitmap and hands the result over through the static croppedBitmap field.
 * onCreate reads the "value" extra. For "image" it takes SelectImageTwoActivity.selectedImage,
 * locks the frame to the "ratio" extra and hides every ratio button. For "sticker" it takes
 * PosterActivity.stickerBitmap and leaves the buttons free to change the frame. Confirm crops once
 * and stores the result, then either sets RESULT_OK (image) or calls the shared editor callback's
 * onCropFinished (sticker) before finishing. A missing bitmap or a failed crop shows a toast and
 * closes the screen without setting a result.
 */
package com.dorvinia.businesscardmaker.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;

import res.AnimIds;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import app.log.AppConfig;
import app.log.CrashLogger;
import app.log.StickerCallback;

public class CropActivityTwo extends Activity {

	/**
	 * Set to "image" or "sticker" by the branch onCreate takes. The confirm handler reads it to
	 * choose how the crop is delivered.
	 */
	String sourceType;

	Button freeCropButton, squareCropButton, confirmButton, ratio1x2Button,
			ratio2x1Button, ratio2x3Button, ratio3x2Button, ratio3x4Button,
			ratio3x5Button, ratio4x3Button, ratio4x5Button, ratio4x7Button,
			ratio5x3Button, ratio5x4Button, ratio5x6Button, ratio5x7Button,
			ratio9x16Button, ratio16x9Button;
	CropImageView cropView;
	RelativeLayout overlayLayout, headerLayout, footerLayout;
	TextView titleText;
	Typeface primaryTypeface, secondaryTypeface;

	Animation popInAnimation, popOutAnimation;
	Bitmap selectedBitmap;

	/**
	 * Written only by a successful confirm. A failed crop or a back press leaves whatever value it
	 * held before, so its presence alone does not show that a new crop was made.
	 */
	public static Bitmap croppedBitmap;

	/**
	 * Set on the first confirm tap and never cleared, so getCroppedImage runs at most once and
	 * later taps before the activity closes do nothing.
	 */
	boolean cropInProgress = false;

	StickerCallback callback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, so this call has to stay ahead
		// of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(LayoutIds.activity_crop_image_custom);
		// crop view
		headerLayout = findViewById(ViewIds.header_view);
		footerLayout = findViewById(ViewIds.frame_crop);
		overlayLayout = findViewById(ViewIds.frame_progress);
		overlayLayout.setVisibility(View.INVISIBLE);
		cropView = findViewById(ViewIds.crop_image_view);
		confirmButton = findViewById(ViewIds.btn_done);
		freeCropButton = findViewById(ViewIds.b_free);
		squareCropButton = findViewById(ViewIds.b_square);
		ratio1x2Button = findViewById(ViewIds.ratio_1_2);
		ratio2x1Button = findViewById(ViewIds.ratio_2_1);
		ratio2x3Button = findViewById(ViewIds.ratio_2_3);
		ratio3x2Button = findViewById(ViewIds.ratio_3_2);
		ratio3x4Button = findViewById(ViewIds.ratio_3_4);
		ratio3x5Button = findViewById(ViewIds.ratio_3_5);
		ratio4x3Button = findViewById(ViewIds.ratio_4_3);
		ratio4x5Button = findViewById(ViewIds.ratio_4_5);
		ratio4x7Button = findViewById(ViewIds.ratio_4_7);
		ratio5x3Button = findViewById(ViewIds.ratio_5_3);
		ratio5x4Button = findViewById(ViewIds.ratio_5_4);
		ratio5x6Button = findViewById(ViewIds.ratio_6_4);
		ratio5x7Button = findViewById(ViewIds.ratio_7_5);
		ratio9x16Button = findViewById(ViewIds.ratio_9_16);
		ratio16x9Button = findViewById(ViewIds.ratio_16_9);
		titleText = findViewById(ViewIds.crop_header);

		popInAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
				AnimIds.pop);
		popOutAnimation = AnimationUtils.loadAnimation(
				getApplicationContext(), AnimIds.pop_out);

		// The overlay hidden above is shown here with the pop-in animation, once both animations
		// are loaded.
		overlayLayout.setVisibility(View.VISIBLE);
		overlayLayout.startAnimation(popInAnimation);

		primaryTypeface = AppConfig.getPrimaryTypeface(this);
		secondaryTypeface = AppConfig.getSecondaryTypeface(this);

		titleText.setTypeface(secondaryTypeface, Typeface.BOLD);
		// set button texts with appropriate typefaces
		freeCropButton.setTypeface(primaryTypeface, Typeface.BOLD);

		squareCropButton.setTypeface(primaryTypeface, Typeface.BOLD);

		Bundle extras = getIntent().getExtras();
		// getExtras() and the "value" string are used without a null check, so callers must always
		// send "value". Any value other than "image" or "sticker" matches neither branch, leaves
		// selectedBitmap null and ends in the toast-and-finish path below.
		if (extras.getString("value").equals("image")) {
			callback = PosterActivity.editorCallback;
			sourceType = "image";
			String ratio = getIntent().getExtras().getString("ratio");
			int ratioX = 1;
			int ratioY = 1;
			// The ratio extra is "X:Y", so "3:4" gives ratioX 3 and ratioY 4. A null string, a
			// missing second part or a non-number lands in the catch, which forces ratioY to 1.
			// ratioX keeps whatever was parsed before the failure, so "3:a" gives 3:1 and "a:4"
			// gives 1:1.
			try {
				String[] parts = ratio.split(":");
				ratioX = Integer.parseInt(parts[0]);
				ratioY = Integer.parseInt(parts[1]);
			} catch (Exception e) {
				e.printStackTrace();
				new CrashLogger().log(e,"Exception");
				ratioY = 1;
			}
			selectedBitmap = SelectImageTwoActivity.selectedImage;

			// The lock is set before the values. Every ratio handler below repeats this pair, so a
			// tap after Free turns the lock back on.
			cropView.setFixedAspectRatio(true);
			cropView.setAspectRatio(ratioX,
					ratioY);

			// In image mode the frame must keep the requested ratio, so every control that could
			// change it is removed from the layout.
			freeCropButton.setVisibility(View.GONE);
			squareCropButton.setVisibility(View.GONE);
			ratio1x2Button.setVisibility(View.GONE);
			ratio2x1Button.setVisibility(View.GONE);
			ratio2x3Button.setVisibility(View.GONE);
			ratio3x2Button.setVisibility(View.GONE);
			ratio3x4Button.setVisibility(View.GONE);
			ratio3x5Button.setVisibility(View.GONE);
			ratio4x3Button.setVisibility(View.GONE);
			ratio4x5Button.setVisibility(View.GONE);
			ratio4x7Button.setVisibility(View.GONE);
			ratio5x3Button.setVisibility(View.GONE);
			ratio5x4Button.setVisibility(View.GONE);
			ratio5x6Button.setVisibility(View.GONE);
			ratio5x7Button.setVisibility(View.GONE);
			ratio9x16Button.setVisibility(View.GONE);
			ratio16x9Button.setVisibility(View.GONE);
		} else if (extras.getString("value").equals("sticker")) {
			callback = PosterActivity.editorCallback;
			sourceType = "sticker";
			// Sticker mode keeps the crop view's own default frame and leaves all ratio buttons
			// visible until one is tapped.
			selectedBitmap = PosterActivity.stickerBitmap;

		}

		// display
		if (selectedBitmap != null) {
			cropView.setImageBitmap(selectedBitmap);

		} else {
			Toast.makeText(getApplicationContext(),
					getResources().getString(StringIds.strMakeItAgain),
					Toast.LENGTH_SHORT).show();
			// finish() does not return from onCreate, so the listeners below are still attached
			// before the activity closes.
			finish();
		}

		// back button
		findViewById(ViewIds.btn_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		// crop and hand back the bitmap
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!cropInProgress) {
					cropInProgress = true;

					try {
						// Error is caught as well as Exception, so an OutOfMemoryError while
						// building the cropped bitmap ends with a toast, and no result, instead
						// of a crash.
						selectedBitmap = cropView.getCroppedImage();
					} catch (Exception | Error e) {
						e.printStackTrace();
						new CrashLogger().log(e,"Exception");
						Toast.makeText(
								getApplicationContext(),
								getResources().getString(StringIds.strMakeItAgain),
								Toast.LENGTH_SHORT).show();
						finish();
						return;
					}
					croppedBitmap = selectedBitmap;
					// Image mode only sets RESULT_OK and leaves croppedBitmap for the caller to
					// read. Sticker mode notifies the shared editor callback instead, and if that
					// callback is null it just finishes.
					if (sourceType.equals("image")) {
						setResult(RESULT_OK);
					} else if (sourceType.equals("sticker")) {
						if (callback != null) {
							callback.onCropFinished();
						}
					}
					finish();
				}
			}
		});

		freeCropButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlocks the frame without clearing the ratio last set. Any ratio button locks it
				// again.
				cropView.setFixedAspectRatio(false);
			}
		});

		squareCropButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cropView.setFixedAspectRatio(true);
				// A square frame is the same 1:1 ratio that image mode falls back to when the
				// ratio extra cannot be parsed.
				cropView.setAspectRatio(1, 1);
			}
		});

		// Each handler from here on locks the frame and passes width then height as written. For
		// example, 1, 2 gives a frame twice as tall as it is wide, and 16, 9 a wide one.
		ratio1x2Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cropView.setFixedAspectRatio(true);
				cropView.setAspectRatio(1, 2);
			}
		});

		ratio2x1Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cropView.setFixedAspectRatio(true);
				cropView.setAspectRatio(2, 1);
			}
		});

		ratio2x3Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cropView.setFixedAspectRatio(true);
				cropView.setAspectRatio(2, 3);
			}
		});

		ratio3x2Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cropView.setFixedAspectRatio(true);
				cropView.setAspectRatio(3, 2);
			}
		});

		ratio3x4Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cropView.setFixedAspectRatio(true);
				cropView.setAspectRatio(3, 4);
			}
		});

		ratio3x5Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cropView.setFixedAspectRatio(true);
				cropView.setAspectRatio(3, 5);
			}
		});

		ratio4x3Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cropView.setFixedAspectRatio(true);
				cropView.setAspectRatio(4, 3);
			}
		});

		ratio4x5Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cropView.setFixedAspectRatio(true);
				cropView.setAspectRatio(4, 5);
			}
		});

		ratio4x7Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cropView.setFixedAspectRatio(true);
				cropView.setAspectRatio(4, 7);
			}
		});

		ratio5x3Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cropView.setFixedAspectRatio(true);
				cropView.setAspectRatio(5, 3);
			}
		});

		ratio5x4Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cropView.setFixedAspectRatio(true);
				cropView.setAspectRatio(5, 4);
			}
		});

		ratio5x6Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cropView.setFixedAspectRatio(true);
				cropView.setAspectRatio(5, 6);
			}
		});

		ratio5x7Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cropView.setFixedAspectRatio(true);
				cropView.setAspectRatio(5, 7);
			}
		});

		ratio9x16Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cropView.setFixedAspectRatio(true);
				cropView.setAspectRatio(9, 16);
			}
		});

		ratio16x9Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cropView.setFixedAspectRatio(true);
				cropView.setAspectRatio(16, 9);
			}
		});
	}
}
