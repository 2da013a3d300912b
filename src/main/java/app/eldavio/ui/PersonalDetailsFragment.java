/*
 * Collects a person's name, designation, email and mobile number for a step-based form, storing
 * each field in the private "MY_PREFS_NAME" preferences file as it changes. onCreateView restores
 * the four fields from that file and registers this class as each field's text watcher.
 * onTextChanged commits the edited field's key on every change. The next button requires name,
 * mobile number and designation in that order, shows a dialog for the first empty one, and
 * otherwise reports "step2" and "step3" to the host activity.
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.log.AppConfig;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

public class PersonalDetailsFragment extends Fragment implements TextWatcher
{
	SharedPreferences prefs;

	/**
	 * The host activity is cast to this type in onCreateView, so a host that does not implement it
	 * fails with ClassCastException there.
	 */
	ValueChangeListener listener;
	Typeface typeface;
	/**
	 * Shared by onCreateView and onTextChanged. The edited field's value is put and committed
	 * through it on each text change.
	 */
	SharedPreferences.Editor editor;
	EditText nameInput,designationInput, emailInput,mobileNoInput;

	private void hideKeyboard() {
		// Only hide when some view has focus
		View view = getActivity().getCurrentFocus();
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(LayoutIds.PERSONAL_DETAILS, container, false);

		// Editor and reader open the same private file, so values written while typing are what
		// the next creation restores.
		editor = getActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).edit();
		prefs = getActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
        
		listener = (ValueChangeListener)getActivity();
		typeface = AppConfig.getTypeface(getActivity());

		TextView label=rootView.findViewById(ViewIds.personNameLabel);
		label.setTypeface(typeface);

		 label=rootView.findViewById(ViewIds.personDesignationLabel);
		label.setTypeface(typeface);

		 label=rootView.findViewById(ViewIds.personEmailLabel);
		label.setTypeface(typeface);

		 label=rootView.findViewById(ViewIds.personMobileLabel);
		label.setTypeface(typeface);

		 label=rootView.findViewById(ViewIds.personLabel);
		label.setTypeface(typeface);

		 label=rootView.findViewById(ViewIds.headingLabel);
		label.setTypeface(typeface);
		
		nameInput=rootView.findViewById(ViewIds.nameField);
		designationInput=rootView.findViewById(ViewIds.designationField);
		emailInput=rootView.findViewById(ViewIds.emailField);
		mobileNoInput=rootView.findViewById(ViewIds.mobileField);

		// Only email carries the " (optional)" suffix, matching the next button, which never
		// checks email.
		emailInput.setHint(getActivity().getResources().getString(StringIds.emailLabel)+" ("+getActivity().getResources().getString(StringIds.optional)+")");
		
		nameInput.setTypeface(typeface);
		designationInput.setTypeface(typeface);
		emailInput.setTypeface(typeface);
		mobileNoInput.setTypeface(typeface);
		
		// Listeners are attached before the saved values are set, so restoring each field also
		// runs onTextChanged and commits its value again.
		nameInput.addTextChangedListener(this);
		designationInput.addTextChangedListener(this);
		emailInput.addTextChangedListener(this);
		mobileNoInput.addTextChangedListener(this);

		// A key with no stored value returns null, which the EditText shows as empty.
		nameInput.setText(prefs.getString("name", null));
		designationInput.setText(prefs.getString("designation", null));
		emailInput.setText(prefs.getString("email", null));
		mobileNoInput.setText(prefs.getString("mobileNo", null));
        
		// Runs during view creation, hiding the keyboard only if some view in the activity already
		// has focus.
		hideKeyboard();
        
		View buttonLayout=rootView.findViewById(ViewIds.nextButton);
		buttonLayout.setOnClickListener(new View.OnClickListener() {
		@Override
			public void onClick(View view) {
				String name  = nameInput.getText().toString();
				String designation=designationInput.getText().toString();
				String email  = emailInput.getText().toString();
				String mobileno  = mobileNoInput.getText().toString();

				// Checks stop at the first empty field in the order name, mobile number,
				// designation. For example, if name is filled and both mobile and designation are
				// empty, only the mobile number message appears.
				if(name.isEmpty())
				{
					showErrorDialog("name");
				}
				else if(mobileno.isEmpty())
				{
					showErrorDialog("mobileNo");
				}
				else if(designation.isEmpty())
				{
					showErrorDialog("designation");
				}

				else {
					// Reached only when name, mobile number and designation all have at least one
					// character.
					listener.onValueChanged("step2", "step3");
				}

			}
		});
		
		RelativeLayout root = rootView.findViewById(ViewIds.rootLayout);
		root.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard();
				return false;
			}
		});
		ScrollView scrollView =rootView.findViewById(ViewIds.scrollView);
		scrollView.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
                // Touches on the scroll view close the keyboard, and returning false lets the
                // scroll view still handle the gesture.
                hideKeyboard();
                return false;
				}	
		});
		return rootView;
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {


	}

	/**
	 * At most one key is updated per change: that of the field whose text changed.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Find the changed field: s is that field's own text
		if(nameInput.getText() == s)
		{
			editor.putString("name",nameInput.getText().toString());

		}
		else if(mobileNoInput.getText() == s)
		{
			editor.putString("mobileNo",mobileNoInput.getText().toString());

		}
		else if(emailInput.getText() == s)
		{
			editor.putString("email",emailInput.getText().toString());

		}
		else if(designationInput.getText() == s)
		{
			editor.putString("designation",designationInput.getText().toString());

		}

		// Committed synchronously for every keystroke in any of the four fields.
		editor.commit();

	}

	@Override
	public void afterTextChanged(Editable s) {


	}


	private void showErrorDialog(String fieldKey) {
		final Dialog errorDialog = new Dialog(getActivity(),android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
		errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The dialog ignores back presses and outside touches, so only its button dismisses it.
		errorDialog.setCancelable(false);
		errorDialog.setContentView(LayoutIds.ERROR_DIALOG);
		TextView title=errorDialog.findViewById(ViewIds.dialogTitle);
        title.setTypeface(AppConfig.getBoldTypeface(getActivity()));
		
		TextView msgText=errorDialog.findViewById(ViewIds.dialogMessage);
		
		// Builds promptPrefix + " " + field label + " " + promptSuffix from localized strings.
		if(fieldKey.equals("name")){
			msgText.setText(getActivity().getResources().getString(StringIds.promptPrefix)+" "+getActivity().getResources().getString(StringIds.nameLabel)+" "+getActivity().getResources().getString(StringIds.promptSuffix));
		}
		else if(fieldKey.equals("mobileNo")){
			msgText.setText(getActivity().getResources().getString(StringIds.promptPrefix)+" "+getActivity().getResources().getString(StringIds.mobileNoLabel)+" "+getActivity().getResources().getString(StringIds.promptSuffix));
		}
		else if(fieldKey.equals("email")){
			msgText.setText(getActivity().getResources().getString(StringIds.promptPrefix)+" "+getActivity().getResources().getString(StringIds.emailLabel)+" "+getActivity().getResources().getString(StringIds.promptSuffix));
		}
		else if(fieldKey.equals("designation")){
			msgText.setText(getActivity().getResources().getString(StringIds.promptPrefix)+" "+getActivity().getResources().getString(StringIds.designationLabel)+" "+getActivity().getResources().getString(StringIds.promptSuffix));
		}
		msgText.setTypeface(AppConfig.getTypeface(getActivity()));
		
		Button dialogButton = errorDialog.findViewById(ViewIds.dialogButton);
		dialogButton.setTypeface(AppConfig.getTypeface(getActivity()));
		
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				errorDialog.dismiss();
			}
		});
		errorDialog.show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

}
