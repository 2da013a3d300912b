/*
 * Collects a company's name, address, website and tagline for a step-based form, keeping every
 * field in the private "MY_PREFS_NAME" preferences file as it is typed. onCreateView restores each
 * field from that file and attaches this class as the text watcher of all nine fields.
 * onTextChanged then writes and commits the changed field's key on every edit. The next button
 * checks the four required fields in a fixed order, shows a dialog for the first empty one, and
 * reports "step2" to the host activity only when all four are filled.
 */
package app.eldavio.ui;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.log.AppConfig;
import util.DensityUtil;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

public class CompanyDetailsFragment extends Fragment implements TextWatcher
{
	/**
	 * Read side of the shared preferences file; it is used only in onCreateView, to restore the
	 * fields and to check whether a tagline exists.
	 */
	SharedPreferences prefs;
	/**
	 * Write side of the same file, shared by onCreateView and onTextChanged; each commit on it
	 * writes synchronously.
	 */
	SharedPreferences.Editor editor;
	/**
	 * Each field has one fixed preference key, and the same key names are used in onCreateView,
	 * onTextChanged and the required-field checks in the click handler.
	 */
	EditText companyNameInput,houseNoInput, localityInput,cityInput,stateInput,countryInput,websiteInput,pinCodeInput,tagLineInput;
	Typeface typeface;
	float screenWidth,screenHeight;
	/**
	 * The host activity itself, cast in onCreateView; it receives the step report once validation
	 * passes.
	 */
	ValueChangeListener listener;

	private void hideKeyboard() {
		// Only hide when some view has focus
		View view = getActivity().getCurrentFocus();
		// With no focused view there is no window token to hand to the input manager, so nothing
		// is done.
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Passing false leaves attaching the view to the container, which receives the returned
		// view.
		View rootView = inflater.inflate(LayoutIds.COMPANY_DETAILS, container, false);

		// Both handles open the same private file, so values put through editor are what prefs
		// reads on the next creation.
		editor = getActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).edit();
		prefs = getActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);

		DisplayMetrics display = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(display);

		// Width is taken in raw pixels from the default display, with no adjustment.
		screenWidth = display.widthPixels;
		// Usable height is the display height minus 105 run through DensityUtil.dpToPx. For example,
		// if dpToPx gives 210, a 1920 px display yields 1710.
		screenHeight = display.heightPixels - DensityUtil.dpToPx(getActivity(), 105.0F);

		String tagline  = prefs.getString("tagLine", null);
		// A tagline that was never stored is seeded as an empty string, so a later
		// getString("tagLine", null) returns "" rather than null.
		if(tagline==null) {
			editor.putString("tagLine", "");
			editor.commit();
		}

		// The host activity must implement ValueChangeListener; otherwise this cast throws
		// ClassCastException while the view is created.
		listener = (ValueChangeListener)getActivity();
        typeface = AppConfig.getTypeface(getActivity());
		
		// One TextView variable is reused for each label lookup, because only the typeface is set
		// on labels.
		TextView label=rootView.findViewById(ViewIds.companyLabel);
		label.setTypeface(typeface);

		 label=rootView.findViewById(ViewIds.addressLabel);
		label.setTypeface(typeface);

		 label=rootView.findViewById(ViewIds.contactLabel);
		label.setTypeface(typeface);

		 label=rootView.findViewById(ViewIds.localityLabel);
		label.setTypeface(typeface);

		 label=rootView.findViewById(ViewIds.cityLabel);
		label.setTypeface(typeface);

		 label=rootView.findViewById(ViewIds.stateLabel);
		label.setTypeface(typeface);

		 label=rootView.findViewById(ViewIds.headingLabel);
		label.setTypeface(typeface);

		companyNameInput=rootView.findViewById(ViewIds.companyNameField);
		websiteInput=rootView.findViewById(ViewIds.websiteField);
		houseNoInput=rootView.findViewById(ViewIds.houseNoField);
		localityInput=rootView.findViewById(ViewIds.localityField);
		cityInput=rootView.findViewById(ViewIds.cityField);
		stateInput=rootView.findViewById(ViewIds.stateField);
		countryInput=rootView.findViewById(ViewIds.countryField);
		pinCodeInput=rootView.findViewById(ViewIds.pinCodeField);
		tagLineInput =rootView.findViewById(ViewIds.tagLineField);

		// Each hint is built from localized pieces, for example websiteLabel + " / " + secondary +
		// " (" + optional + ")". A " (optional)" suffix marks the fields the next button does not
		// check.
		websiteInput.setHint(getActivity().getResources().getString(StringIds.websiteLabel)+" / "+getActivity().getResources().getString(StringIds.secondary)+" ("+getActivity().getResources().getString(StringIds.optional)+")");
		houseNoInput.setHint(getActivity().getResources().getString(StringIds.houseNoHint)+" / "+getActivity().getResources().getString(StringIds.secondary));
		localityInput.setHint(getActivity().getResources().getString(StringIds.localityHint)+" / "+getActivity().getResources().getString(StringIds.localityAltHint)+" ("+getActivity().getResources().getString(StringIds.optional)+")");
		stateInput.setHint(getActivity().getResources().getString(StringIds.stateHint)+" ("+getActivity().getResources().getString(StringIds.optional)+")");
		pinCodeInput.setHint(getActivity().getResources().getString(StringIds.pinCodeHint)+" ("+getActivity().getResources().getString(StringIds.optional)+")");

		companyNameInput.setTypeface(typeface);
		websiteInput.setTypeface(typeface);
		houseNoInput.setTypeface(typeface);
		localityInput.setTypeface(typeface);
		cityInput.setTypeface(typeface);
		stateInput.setTypeface(typeface);
		countryInput.setTypeface(typeface);
		pinCodeInput.setTypeface(typeface);
		tagLineInput.setTypeface(typeface);

		// The watchers are attached before the saved values are restored, so every setText below
		// also passes through onTextChanged, and the restored value is put and committed again.
		companyNameInput.addTextChangedListener(this);
		websiteInput.addTextChangedListener(this);
		houseNoInput.addTextChangedListener(this);
		localityInput.addTextChangedListener(this);
		cityInput.addTextChangedListener(this);
		stateInput.addTextChangedListener(this);
		countryInput.addTextChangedListener(this);
		pinCodeInput.addTextChangedListener(this);
		tagLineInput.addTextChangedListener(this);

		// A key that has never been stored yields null, which the EditText shows as an empty
		// field.
		companyNameInput.setText(prefs.getString("companyName", null));
		websiteInput.setText(prefs.getString("website", null));
		houseNoInput.setText(prefs.getString("houseNo", null));
		localityInput.setText(prefs.getString("locality", null));
		cityInput.setText(prefs.getString("city", null));
		stateInput.setText(prefs.getString("state", null));
		countryInput.setText(prefs.getString("country", null));
		pinCodeInput.setText(prefs.getString("pinCode", null));
		tagLineInput.setText(prefs.getString("tagLine", null));

		RelativeLayout buttonLayout=rootView.findViewById(ViewIds.nextButton);
		buttonLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// All nine values are read, but only company name, house number, city and country
				// decide whether the step can advance.
				String companyName  = companyNameInput.getText().toString();
				String website  = websiteInput.getText().toString();
				String houseNo  = houseNoInput.getText().toString();
				String locality  = localityInput.getText().toString();
				String city  = cityInput.getText().toString();
				String state  = stateInput.getText().toString();
				String country  = countryInput.getText().toString();
				String pinCode  = pinCodeInput.getText().toString();
				String tagLine  = tagLineInput.getText().toString();

				// Only the first empty required field is reported. For example, if house number
				// and city are both empty, only the house number dialog appears, and the city
				// dialog comes on the next tap once that field is filled.
				if(companyName.isEmpty())
				{
					showErrorDialog("companyName");
				}
				else if(houseNo.isEmpty())
				{
					showErrorDialog("houseNo");
				}

				else if(city.isEmpty())
				{
					showErrorDialog("city");
				}
				else if(country.isEmpty())
				{
					showErrorDialog("country");
				}
				else {
					// Reached only when all four required fields are non-empty. Whitespace-only
					// text counts as filled because isEmpty checks length alone.
					listener.onValueChanged("step2","");
				}
			}
		});
		
		RelativeLayout root = rootView.findViewById(ViewIds.rootLayout);
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Touching the background closes the soft keyboard. Returning false leaves the
                // event unconsumed, so normal touch handling continues.
                hideKeyboard();
                return false;
            }
        });

        ScrollView scrollView =rootView.findViewById(ViewIds.scrollView);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning false without other work leaves scrolling untouched and does not close
                // the keyboard here.
                return false;
            }
        });
		
        // Sets the activity's whole window to keep the soft keyboard hidden when it gains focus,
        // so the keyboard does not open on its own over the form.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		return rootView;
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		// Nothing is persisted here; this callback only writes a log line on each change.
		Log.e("call","after");
	}

	/**
	 * Each keystroke puts at most one key, that of the field whose text changed, and then commits.
	 * When nothing matches, commit still runs with no pending change.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Find the changed field: s is that field's own text
		if(companyNameInput.getText() == s)
		{
			editor.putString("companyName",companyNameInput.getText().toString());

		}
		else if(websiteInput.getText() == s)
		{
			editor.putString("website",websiteInput.getText().toString());

		}
		else if(houseNoInput.getText() == s)
		{
			editor.putString("houseNo",houseNoInput.getText().toString());

		}
		else if(localityInput.getText() == s)
		{
			editor.putString("locality",localityInput.getText().toString());

		}
		else if(cityInput.getText() == s)
		{
			editor.putString("city",cityInput.getText().toString());

		}
		else if(stateInput.getText() == s)
		{
			editor.putString("state",stateInput.getText().toString());

		}
		else if(countryInput.getText() == s)
		{
			editor.putString("country",countryInput.getText().toString());

		}
		else if(pinCodeInput.getText() == s)
		{
			editor.putString("pinCode",pinCodeInput.getText().toString());

		}
		else if(tagLineInput.getText() == s)
		{
			editor.putString("tagLine",tagLineInput.getText().toString());

		}

		// The commit runs on every keystroke in any watched field, writing to disk synchronously
		// on the main thread.
		editor.commit();



	}

	/**
	 * Left empty because the new value is already stored in onTextChanged.
	 */
	@Override
	public void afterTextChanged(Editable s) {


	}
	/**
	 * The field key picks a localized "prefix label suffix" message. A key with no branch leaves
	 * the message view with its layout text.
	 */
	private void showErrorDialog(String fieldKey) {
		// A new dialog is built on every call, so repeated invalid taps each create and show a
		// fresh one.
		final Dialog errorDialog = new Dialog(getActivity(),android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
		errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The dialog cannot be cancelled with back or an outside touch; only its button closes it.
		errorDialog.setCancelable(false);
		errorDialog.setContentView(LayoutIds.ERROR_DIALOG);
		TextView title=errorDialog.findViewById(ViewIds.dialogTitle);
        title.setTypeface(AppConfig.getBoldTypeface(getActivity()));
		
		TextView msgText=errorDialog.findViewById(ViewIds.dialogMessage);
		
		if(fieldKey.equals("companyName")){
			// Message format is promptPrefix + " " + field label + " " + promptSuffix, with each
			// part taken from the current locale's resources.
			msgText.setText(getActivity().getResources().getString(StringIds.promptPrefix)+" "+getActivity().getResources().getString(StringIds.companyNameLabel)+" "+getActivity().getResources().getString(StringIds.promptSuffix));
		}
		else if(fieldKey.equals("companyPhoneNo")){
			msgText.setText(getActivity().getResources().getString(StringIds.promptPrefix)+" "+getActivity().getResources().getString(StringIds.companyPhoneLabel)+" "+getActivity().getResources().getString(StringIds.promptSuffix));
		}
		else if(fieldKey.equals("website")){
			msgText.setText(getActivity().getResources().getString(StringIds.promptPrefix)+" "+getActivity().getResources().getString(StringIds.websiteLabel)+" "+getActivity().getResources().getString(StringIds.promptSuffix));
		}
		else if(fieldKey.equals("houseNo")){
			// House number and locality name two labels joined by " / " between the prefix and the
			// suffix.
			msgText.setText(getActivity().getResources().getString(StringIds.promptPrefix)+" "+getActivity().getResources().getString(StringIds.houseNoLabel)+" / "+getActivity().getResources().getString(StringIds.houseNoAltLabel)+ " "+getActivity().getResources().getString(StringIds.promptSuffix));
		}
		else if(fieldKey.equals("locality")){
			msgText.setText(getActivity().getResources().getString(StringIds.promptPrefix)+" "+getActivity().getResources().getString(StringIds.localityLabel)+" / "+getActivity().getResources().getString(StringIds.localityAltLabel)+" "+getActivity().getResources().getString(StringIds.promptSuffix));
		}
		else if(fieldKey.equals("city")){
			msgText.setText(getActivity().getResources().getString(StringIds.promptPrefix)+" "+getActivity().getResources().getString(StringIds.cityLabel)+" "+getActivity().getResources().getString(StringIds.promptSuffix));
		}
		
		else if(fieldKey.equals("state")){
			msgText.setText(getActivity().getResources().getString(StringIds.promptPrefix)+" "+getActivity().getResources().getString(StringIds.stateLabel)+" "+getActivity().getResources().getString(StringIds.promptSuffix));
		}
		else if(fieldKey.equals("country")){
			msgText.setText(getActivity().getResources().getString(StringIds.promptPrefix)+" "+getActivity().getResources().getString(StringIds.countryLabel)+" "+getActivity().getResources().getString(StringIds.promptSuffix));
		}
		else if(fieldKey.equals("pinCode")){
			msgText.setText(getActivity().getResources().getString(StringIds.promptPrefix)+" "+getActivity().getResources().getString(StringIds.pinCodeLabel)+" "+getActivity().getResources().getString(StringIds.promptSuffix));
		}
		else if(fieldKey.equals("tagLine")){
			msgText.setText(getActivity().getResources().getString(StringIds.promptPrefix)+" "+getActivity().getResources().getString(StringIds.tagLineLabel)+" "+getActivity().getResources().getString(StringIds.promptSuffix));
		}
		// The regular typeface goes on the message and button, and the bold one was set on the
		// title above.
		msgText.setTypeface(AppConfig.getTypeface(getActivity()));
		
		Button dialogButton = errorDialog.findViewById(ViewIds.dialogButton);
		dialogButton.setTypeface(AppConfig.getTypeface(getActivity()));
		
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				errorDialog.dismiss();
			}
		});
		// Shown at once from the click handler.
		errorDialog.show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}


}
