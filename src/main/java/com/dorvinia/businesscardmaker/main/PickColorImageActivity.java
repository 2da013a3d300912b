/*
 * Lets the user pick a colour by touching PosterActivity.pickerBitmap and returns it through the
 * editor callback taken from PosterActivity.editorCallback. The starting colour comes from the
 * "color" extra, and "way" and "visiPosition" are passed back unchanged with every report. Each
 * touch down or move reads the pixel under the finger into pickedColor and paints the preview.
 * Done sends pickedColor, while back sends 0.
 */
package com.dorvinia.businesscardmaker.main;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import res.LayoutIds;
import res.ViewIds;

import app.log.AppConfig;
import app.log.CrashLogger;
import app.log.ItemSelectListener;

public class PickColorImageActivity extends Activity {

	int toolbarHeight;
	float touchX, touchY, screenWidth, screenHeight;
	/**
	 * The -1 initializer is replaced in onCreate by the "color" extra, which defaults to 0 when
	 * absent.
	 */
	int pickedColor = -1, position = 0;
	String way;
	ItemSelectListener callback;

	@Override
	public void onBackPressed() {
		// Back reports 0 as the colour, with the same way and position. So a cancel reaches the
		// receiver as colour 0, the same value an out-of-bounds touch leaves.
		super.onBackPressed();
		if (callback != null) {
			callback.onItemSelected(0, way, position);
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(LayoutIds.activity_pick_color_image);
		callback = PosterActivity.editorCallback;

		way = getIntent().getStringExtra("way");
		position = getIntent().getIntExtra("visiPosition", 0);
		pickedColor = getIntent().getIntExtra("color", 0);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		toolbarHeight = 55;
		screenHeight = displayMetrics.heightPixels - toolbarHeight;

		final ImageView imageView = findViewById(ViewIds.image_display);
		TextView txtHeader = findViewById(ViewIds.txtHead);
		txtHeader.setTypeface(AppConfig.getPrimaryTypeface(this));

		imageView.setImageBitmap(PosterActivity.pickerBitmap);

		ImageView ivDone = findViewById(ViewIds.doneImage);
		ImageView ivBack = findViewById(ViewIds.back_color);
		final ImageView colorPreview = findViewById(ViewIds.pipette_display);

		colorPreview.setBackgroundColor(pickedColor);

		imageView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Touch coordinates are used as bitmap pixel coordinates as they stand. A point
				// outside the bitmap throws IllegalArgumentException, which sets pickedColor to 0
				// and shows that in the preview too.
				switch (event.getAction()) {

				// Down and move run the same read, so dragging updates the preview as the finger
				// moves. Other actions, such as up, leave the last colour in place.
				case MotionEvent.ACTION_DOWN:
					touchX = event.getX();
					touchY = event.getY();

					try {

						pickedColor = PosterActivity.pickerBitmap.getPixel((int) touchX,
				(int) touchY);

						colorPreview.setBackgroundColor(pickedColor);

					} catch (IllegalArgumentException e) {
						e.printStackTrace();
						new CrashLogger().log(e,"Exception");
						pickedColor = 0;
						colorPreview.setBackgroundColor(pickedColor);
					}

					break;

				case MotionEvent.ACTION_MOVE:

					touchX = event.getX();
					touchY = event.getY();

					try {

						pickedColor = PosterActivity.pickerBitmap.getPixel((int) touchX,
				(int) touchY);

						colorPreview.setBackgroundColor(pickedColor);

					} catch (IllegalArgumentException e) {
						e.printStackTrace();
						new CrashLogger().log(e,"Exception");
						pickedColor = 0;
						colorPreview.setBackgroundColor(pickedColor);
					}

					break;

				}

				// Returning true claims the gesture, which is what lets the view keep receiving
				// move events after the down.
				return true;
			}
		});

		ivDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Sends the last colour read, or the starting colour if the image was never
				// touched.
				if (callback != null) {
					callback.onItemSelected(pickedColor, way, position);
				}
				finish();

			}
		});

		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Goes through onBackPressed so the back icon also reports colour 0.
				onBackPressed();
			}
		});
	}
}
