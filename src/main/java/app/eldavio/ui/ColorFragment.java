/*
 * Shows a color preview and an AmbilWarna color picker, reporting a chosen color to the host
 * activity as a "Color" background with its hex string. The starting color comes from
 * SelectImageTwoActivity.colorHex, where "no" or empty means the default 4149b6. A picked color
 * flows through setColor, which updates selectedColor, hexColor and the preview and then reports
 * it. Tapping the preview re-reports hexColor once one has been picked, and the picker opens by
 * itself whenever the fragment becomes menu-visible.
 */
package app.eldavio.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorvinia.businesscardmaker.main.SelectImageTwoActivity;

import app.log.AppConfig;
import app.log.BackgroundSelectListener;
import app.log.CrashLogger;

import res.LayoutIds;
import res.ViewIds;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Fragment that lets the user pick a solid background color
 */
public class ColorFragment extends Fragment {

    ImageView colorPreview;
    float screenWidth;
    private int selectedColor;
    /**
     * Empty until a color is picked, which keeps preview taps from reporting anything before then.
     */
    String hexColor = "";
    BackgroundSelectListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_color, container, false);
        colorPreview = view.findViewById(ViewIds.colorPreview);
        // Resolution
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        // Throws ClassCastException if the host activity does not implement
        // BackgroundSelectListener.
        listener = (BackgroundSelectListener) getActivity();

        try {
            // colorHex gets a # prepended, so it must hold six or eight hex digits; if parsing
            // throws, selectedColor keeps its prior value, which is 0 on first creation.
            if(SelectImageTwoActivity.colorHex.equals("no") || SelectImageTwoActivity.colorHex.equals("")){
                selectedColor = Color.parseColor("#" + "4149b6" );
            }else {
                selectedColor = Color.parseColor("#" + SelectImageTwoActivity.colorHex);
            }
        }catch (Exception exception){
            exception.printStackTrace();
            new CrashLogger().log(exception,"Error");
        }
        colorPreview.setBackgroundColor(selectedColor);
        ImageButton picker = view.findViewById(ViewIds.imgPicker);
        picker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AmbilWarnaDialog colorPickerDialog = new AmbilWarnaDialog(getActivity(), selectedColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {

                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        setColor(color);
                    }
                });

                colorPickerDialog.show();

            }
        });
        colorPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The starting color loaded from colorHex is not reported here, only a color set
                // by setColor.
                if(!hexColor.equals("")){
                    listener.onBackgroundSelected("0", "Color", hexColor, null, null, "", 0, "",false);
                }
            }
        });

        TextView title1 = view.findViewById(ViewIds.title1);
        TextView tvHexValue = view.findViewById(ViewIds.tvHexValue);
        TextView tvTapColor = view.findViewById(ViewIds.tvTapToColor);

        title1.setTypeface(AppConfig.getTitleTypeface(getActivity()));
        tvHexValue.setTypeface(AppConfig.getTextTypeface(getActivity()));
        tvTapColor.setTypeface(AppConfig.getTextTypeface(getActivity()));

        return view;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        // Each time the fragment becomes visible the picker opens, seeded with the current
        // selectedColor; a NullPointerException while building or showing it is logged rather than
        // thrown.
        if (menuVisible) {
            try {
                AmbilWarnaDialog colorPickerDialog = new AmbilWarnaDialog(getActivity(), selectedColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        setColor(color);
                    }
                });
                colorPickerDialog.show();
            } catch (NullPointerException exception){
                new CrashLogger().log(exception,"Error");
            }
        }

        super.setMenuVisibility(menuVisible);
    }

    private void setColor(int _color) {
        selectedColor = _color;
        // toHexString yields ARGB digits without a #; for example, 0xFF4149B6 gives "ff4149b6",
        // which parseColor reads as #AARRGGBB.
        hexColor = Integer.toHexString(_color);
        colorPreview.setBackgroundColor(Color.parseColor("#" + hexColor));
        listener.onBackgroundSelected("0", "Color", hexColor, null, null, "", 0, "",false);
    }
}
