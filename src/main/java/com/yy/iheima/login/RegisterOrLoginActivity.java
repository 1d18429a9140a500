/*
 * Collects the country and phone number for login or signup and hands them to the SMS code screen.
 * onCreate prefills the number from the SIM, then from the last saved entry, and otherwise just
 * picks the current country. The country view opens the country picker, and onActivityResult
 * applies the picker's answer. submitPhone validates and saves the entry and opens
 * LoginBySmsActivity. canProceed and the navigating flag block repeated submits. A receiver for
 * action_login_done stays registered from onCreate to onDestroy.
 */
package com.yy.iheima.login;

import com.yy.mosaic.R;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.util.CountryInfo;
import com.yy.iheima.util.CountryManager;
import com.yy.iheima.util.PhoneNumUtils;
import com.yy.sdk.app.ClientImpl;
import com.yy.sdk.util.PhoneInfo;
import com.yy.sdk.util.TelephonyInfo;

public class RegisterOrLoginActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener {

	private int mode = 1;

	private TextView countryCodeView;
	EditText phoneInput;
	CheckBox agreementCheckBox;
	private TextView agreementText;
	Button nextButton;
	private ViewGroup rootLayout;

	private String lastPhone = "";

	CountryInfo selectedCountry;

	private Handler handler = new Handler();
	private BroadcastReceiver receiver = new FinishReceiver(this);
	private Runnable runnable = new SignupFailureRunnable(this);
	boolean navigating = false;

	static void submitPhone(RegisterOrLoginActivity activity, String phoneNo) {
		// Without a selected country that has a non-empty ISO code, the method does nothing, not
		// even showing a toast.
		if (activity.selectedCountry != null && activity.selectedCountry.code.length() > 0) {
			if (TextUtils.isEmpty(phoneNo)) {
				Toast.makeText(activity, R.string.phone_empty, Toast.LENGTH_LONG).show();
			} else {
				// The dial code and local number are joined without a plus: dial code 44 and
				// 7700900123 give 447700900123, which is what gets validated and sent on.
				String fullPhone = activity.selectedCountry.dialCode + phoneNo;
				if (!PhoneNumUtils.isValidPhone(fullPhone)) {
					Toast.makeText(activity, activity.getString(R.string.invalid_phone_number,
							"+" + activity.selectedCountry.dialCode + " " + phoneNo),
							Toast.LENGTH_LONG).show();
				} else {
					// The country and number are saved before the throttle and agreement checks,
					// so they are kept even when the submit stops at one of those checks.
					CountryManager.saveCountryCode(activity, activity.selectedCountry.code);
					CountryManager.setCurrentCountry(activity.selectedCountry);
					SharedPreferences.Editor editor = activity.getSharedPreferences(
							"app_status", MODE_PRIVATE).edit();
					editor.putString("phoneno", phoneNo);
					editor.putString("country_iso_code", activity.selectedCountry.code);
					editor.commit();
					// A submit within a second of the last one that passed stops here without any
					// message.
					if (activity.canProceed()) {
						if (!activity.agreementCheckBox.isChecked()) {
							Toast.makeText(activity, R.string.agreement_not_accepted, Toast.LENGTH_LONG).show();
						} else {
							CountryInfo country = activity.selectedCountry;
							// Stored invitation data is cleared before the SMS screen opens.
							activity.getSharedPreferences("reg_invitation", MODE_PRIVATE)
									.edit().clear().commit();
							Intent intent = new Intent(activity, LoginBySmsActivity.class);
							intent.putExtra("extra_country_code", country.code);
							// The SMS screen receives only the ISO code and the dial-code-prefixed
							// number. No PIN or invite extras are set here.
							intent.putExtra("extra_phone", fullPhone);
							activity.startActivity(intent);
							activity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
						}
					}
				}
			}
		}
	}

	static boolean clearNavigating(RegisterOrLoginActivity activity) {
		activity.navigating = false;
		return false;
	}

	/** Lets one submit through at a time: a second tap within a second of it does nothing. */
	final boolean canProceed() {
		if (navigating) {
			return false;
		}
		// The flag is set before the reset is posted, so a second call in the same second sees it
		// and returns false.
		navigating = true;
		// The flag clears one second later whether or not the next screen actually opened.
		handler.postDelayed(new Runnable() {
			public void run() {
				clearNavigating(RegisterOrLoginActivity.this);
			}
		}, 1000);
		return true;
	}

	final void enableInputs() {
		phoneInput.setEnabled(true);
		nextButton.setEnabled(true);
	}

	/** The service dropped the login (the SIM changed, or the account logged in elsewhere). */
	private void onLoginInvalid() {
		Toast.makeText(this, R.string.yy_core_error_login_error_opposite_workstation,
				Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_phonelogin);
		rootLayout = (ViewGroup) findViewById(R.id.root_layout);
		rootLayout.setOnTouchListener(this);
		countryCodeView = (TextView) findViewById(R.id.country_code_input);
		countryCodeView.setOnClickListener(this);
		phoneInput = (EditText) findViewById(R.id.phone_number_input);
		phoneInput.requestFocus();
		phoneInput.addTextChangedListener(new ClearButtonWatcher(this));
		agreementCheckBox = (CheckBox) findViewById(R.id.agreement_checkbox);
		agreementText = (TextView) findViewById(R.id.user_argement_text);
		String xybh = getString(R.string.agreement_yybh);
		String xyms = getString(R.string.agreement_ses_ms);
		// Only the second string is coloured: the span runs from the end of the first string to
		// the end of the combined text.
		ForegroundColorSpan span2 = new ForegroundColorSpan(0x7f80c1ff);
		SpannableString spanText = new SpannableString(xybh + xyms);
		spanText.setSpan(span2, xybh.length(), xybh.length() + xyms.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		agreementText.setText(spanText, TextView.BufferType.SPANNABLE);
		agreementText.setOnClickListener(new AgreementClickListener(this));

		// Set listener.
		nextButton = (Button) findViewById(R.id.login_button);
		nextButton.setVisibility(View.GONE);

		nextButton.setOnClickListener(new PhoneSubmitClickListener(this));

		TelephonyInfo tm = TelephonyInfo.create(getApplicationContext());
		Pair phoneObj = null;
		long phone = PhoneNumUtils.parseLocalPhone(getApplicationContext(),
				tm.getSubscriberId(), tm.getLine1Number());
		// A zero from the first SIM slot falls back to the second slot.
		if (phone == 0) {
			phone = PhoneNumUtils.parseLocalPhone(getApplicationContext(),
					tm.getSubscriberId2(), tm.getLine1Number2());
		}
		String localCountry = "";
		// The SIM number is used only on a device without a second device id. In that case the
		// country comes from the phone's ISO code, not from the number.
		if (phone != 0 && !tm.hasDeviceId2()) {
			phoneObj = PhoneNumUtils.splitPhone(phone);
			localCountry = PhoneInfo.getCountryIso(this);
			selectedCountry = CountryManager.findCountryByCode(this,
					localCountry);
		}

		// Without a SIM number, the saved entry is used, which needs both a number and an ISO
		// code. Otherwise only the current country is set.
		if (phoneObj == null) {
			SharedPreferences sharedPreferences = getSharedPreferences(
					"app_status", MODE_PRIVATE);
			String phoneNo = sharedPreferences.getString("phoneno", null);
			String country = sharedPreferences.getString("country_iso_code",
					null);
			if (!(!TextUtils.isEmpty(phoneNo) && !TextUtils.isEmpty(country))) {
				selectedCountry = CountryManager.getCurrentCountry(this);
			} else {
				phoneObj = PhoneNumUtils.splitPhoneWithIso(phoneNo, country);
				selectedCountry = CountryManager.findCountryByCode(this,
						country);
			}
		}

		if (phoneObj != null) {
			// A split missing either part leaves the field empty. Otherwise only the local part is
			// shown, because the dial code appears in the country view.
			if (TextUtils.isEmpty((CharSequence) phoneObj.first)
					|| TextUtils.isEmpty((CharSequence) phoneObj.second)) {
				phoneInput.setText("");
			} else {
				phoneInput.setText((CharSequence) phoneObj.second);
			}
		} else {
			phoneInput.setText("");
		}

		if (selectedCountry != null) {
			countryCodeView.setText("+" + selectedCountry.dialCode);
		}

		// check login state.
		if (ClientImpl.isLoginInvalid(this)) {
			onLoginInvalid();
			ClientImpl.resetLoginInvalid(this);
		}
		IntentFilter filter = new IntentFilter("action_login_done");
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.root_layout:
			rootLayout.setFocusable(true);
			rootLayout.setFocusableInTouchMode(true);
			rootLayout.requestFocus();
			hideKeyboard(phoneInput);
			break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.country_code_input:
			Intent intent = new Intent(this,
					CountrySelectionActivity.class);
			// selectedCountry may be null here; then no country ISO is passed.
			intent.putExtra("extra_country_iso", selectedCountry != null ? selectedCountry.code : null);
			// The picker closes at once when this extra is 0, so a non-zero source is required.
			intent.putExtra("extra_from", 1);
			// Request code 1 matches case 1 in onActivityResult.
			startActivityForResult(intent, 1);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker keeps the current country. An unknown ISO code sets selectedCountry
		// to null and leaves the code view showing the old dial code.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1: {
				selectedCountry = CountryManager.findCountryByCode(this,
						data.getStringExtra("extra_country_iso"));
				if (selectedCountry != null) {
					countryCodeView.setText("+" + selectedCountry.dialCode);
				}
			}
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
