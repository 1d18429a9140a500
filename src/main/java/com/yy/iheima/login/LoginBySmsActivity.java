/*
 * Runs the SMS code step of phone login. Once the service is ready it starts a 60-second resend
 * countdown and requests a PIN for the number. While the screen is resumed it listens for incoming
 * SMS so the code can be filled in automatically, and it checks the code that was entered. Static
 * helpers take the activity explicitly: loginOrRegister sends profile data by login type,
 * saveUserInfo stores the result in config, and onLoginDone broadcasts completion, opens the
 * square screen and starts sync. The countdown state and smsCodeFilled are package fields that
 * these helpers and the countdown task change.
 */
package com.yy.iheima.login;

import com.yy.mosaic.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.contact.ContactServiceClient;
import com.yy.iheima.contacts.BusinessCard;
import com.yy.iheima.contacts.ContactRecord;
import com.yy.iheima.contacts.TestNumberGuard;
import com.yy.iheima.contacts.sync.ContactsReader;
import com.yy.iheima.fgservice.ContactSyncManager;
import com.yy.iheima.fgservice.FgWorkService;
import com.yy.iheima.outlets.LbsOutlets;
import com.yy.iheima.outlets.ConfigHelper;
import com.yy.iheima.outlets.ServiceGateway;
import com.yy.iheima.square.SquareActivity;
import com.yy.iheima.sync.SyncState;
import com.yy.iheima.util.ContactInfo;
import com.yy.iheima.util.Logger;
import com.yy.iheima.util.PhoneNumUtils;
import com.yy.iheima.util.StringUtils;
import com.yy.sdk.app.RemoteClient;
import com.yy.sdk.config.IConfigService;
import com.yy.sdk.module.userinfo.ContactConverter;
import com.yy.sdk.util.PhoneIdCache;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class LoginBySmsActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener {
	static final String TAG = LoginBySmsActivity.class.getSimpleName();

	/**
	 * Holds the dial-code-prefixed number passed in, normalized by onCreate. startCountdown and
	 * submitSmsCode parse it with Long.parseLong.
	 */
	String phone;
	String countryCode;
	private String pinCode;
	String inviteCode;

	Button loginButton;
	EditText codeInput;

	private ViewGroup rootLayout;

	/**
	 * Seconds left before a new code can be requested. Each reset puts it back to 60.
	 */
	long countdownSeconds;
	Button getCodeButton;
	/**
	 * Set to true when fillSmsCode puts a code from an SMS into the field. clearSmsCodeFilled sets
	 * it back to false.
	 */
	boolean smsCodeFilled = false;

	Handler handler = new Handler();
	Runnable countdownRunnable = new PinCountdownTask(this);

	/**
	 * With this flag, onResume registers the receiver only once, and unregistering only happens
	 * after a registration.
	 */
	private boolean receiverRegistered = false;
	private BroadcastReceiver smsReceiver = new SmsReceiver(this);

	static void loginOrRegister(LoginBySmsActivity activity, UserRegisterInfo info) {
		// Only a keepLogin of exactly 1 gives true; 0 or any other value gives false.
		boolean keepLogin = info.keepLogin == 1;
		HashMap map = new HashMap();
		map.put("nick_name", info.nickName);
		map.put("telphone", String.valueOf(info.phone));
		map.put("data2", ContactConverter.composeBasicInfoJson(info.profileType, info.profileValue));
		// data1 and data6 go into the map only when their source fields are non-empty.
		if (!TextUtils.isEmpty(info.data1)) {
			map.put("data1", info.data1);
		}
		// The password field is always sent empty. Types 1 and 2 pass the PIN bytes as a separate
		// argument.
		map.put("user_password", "");
		if (!TextUtils.isEmpty(info.company)) {
			BusinessCard card = new BusinessCard();
			card.company = info.company;
			map.put("data6", card.toJsonString());
		}
		activity.showProgress(R.string.login_in_progress);
		// Types 1 and 2 upload the profile together with the PIN, and type 3 updates it without
		// the PIN. Any other type sends no request after the progress dialog appears.
		if (info.loginType == 1 || info.loginType == 2) {
			ContactServiceClient.uploadContactData(info.phone, info.pinCode.getBytes(), keepLogin,
					map, info.loginExtra, new RegisterOrLoginSignupCallback(activity, info));
		} else if (info.loginType == 3) {
			ContactServiceClient.updateContacts(info.phone, keepLogin, map,
					new LoginBySmsSignupCallback(activity, info));
		}
	}

	static void saveUserInfo(LoginBySmsActivity activity, UserRegisterInfo info, String token) {
		ConfigHelper.setNickName(info.nickName);
		ConfigHelper.setPhoneNo(info.phone);
		ConfigHelper.setToken(token);
		int flags = ConfigHelper.getBindStatus();
		// Sets bit 0x20 of the bind status only when it is not already set, and leaves the other
		// bits as they are.
		if ((flags & 0x20) == 0) {
			ConfigHelper.setBindStatus(flags | 0x20);
		}
		// A non-empty data1 is also passed to the config service as its URL. A RemoteException
		// there is printed and does not stop the rest of the save.
		if (!TextUtils.isEmpty(info.data1)) {
			String data1 = info.data1;
			IConfigService config = ServiceGateway.getConfig();
			if (config != null) {
				try {
					config.setUrl(data1);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
		ConfigHelper.setLoginImsi(activity.getApplicationContext(), String.valueOf(info.phone));
		// Only types 2 and 3 record the number as the current phone; type 1 skips this block.
		if (info.loginType == 2 || info.loginType == 3) {
			Context context = activity.getApplicationContext();
			long phoneNumber = info.phone;
			// A zero number skips the phone-id cache but is still passed to setCurPhoneNo below.
			if (phoneNumber != 0) {
				String formattedPhone = PhoneNumUtils.formatPhone(context, String.valueOf(phoneNumber));
				if (!TextUtils.isEmpty(formattedPhone)) {
					PhoneIdCache.getInstance(context).putId(formattedPhone, phoneNumber);
				}
			}
			Log.e("mark2", "setCurActivePhone:" + phoneNumber);
			IConfigService config = ServiceGateway.getConfig();
			if (config != null) {
				try {
					config.setCurPhoneNo(phoneNumber);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	static void loginWithToken(LoginBySmsActivity activity, String token) {
		activity.showProgress(R.string.login_in_progress);
		// The callback is given the same token it was queried with.
		ContactServiceClient.queryContact(token, new LoginCallback(activity, token));
	}

	static void onLoginDone(LoginBySmsActivity activity, boolean isSignup) {
		// RegisterOrLoginActivity registers a receiver for this action.
		activity.sendBroadcast(new Intent("action_login_done"));
		SquareActivity.startClearTop(activity);
		activity.finish();
		Context context = activity.getApplicationContext();
		RemoteClient client = ServiceGateway.getService();
		// The online flag and the sync start only happen when the remote service is available. The
		// prefetch task and analytics run either way.
		if (client != null) {
			try {
				client.setOnline(true);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			FgWorkService.startSync(context);
		}
		new LoginPrefetchTask(activity).execute(new Void[]{null, null, null});
		// If reading the uid throws, SyncState.uid keeps its previous value and that value is
		// reported.
		try {
			SyncState.uid = ConfigHelper.getUid();
		} catch (Exception e) {
		}
		// isSignup picks which success event name goes to both analytics calls.
		if (isSignup) {
			HiidoSDK.a().b(SyncState.uid, "SignupSuccess");
			MobclickAgent.onEvent(activity.getApplicationContext(), "SignupSuccess");
		} else {
			HiidoSDK.a().b(SyncState.uid, "LoginSucess");
			MobclickAgent.onEvent(activity.getApplicationContext(), "LoginSucess");
		}
		HiidoSDK.a().a(SyncState.uid);
	}

	static void fillSmsCode(LoginBySmsActivity activity, String sms) {
		Logger.debug(TAG, "parse sms");
		// Nothing happens when no code can be extracted from the SMS. Otherwise the code is filled
		// in and submitted at once, without a tap on the login button.
		String code = StringUtils.extractPinCode(sms);
		if (!TextUtils.isEmpty(code)) {
			activity.smsCodeFilled = true;
			activity.codeInput.setText(code);
			activity.submitSmsCode();
		}
	}

	static void stopCountdown(LoginBySmsActivity activity) {
		// Removing the pending tick and resetting to 60 means a later start counts a full minute.
		activity.handler.removeCallbacks(activity.countdownRunnable);
		activity.countdownSeconds = 60;
	}

	static boolean clearSmsCodeFilled(LoginBySmsActivity activity) {
		activity.smsCodeFilled = false;
		return false;
	}

	static long resetCountdown(LoginBySmsActivity activity) {
		activity.countdownSeconds = 60;
		return 60;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phonelogin_getsmscode);

		getCodeButton = (Button) findViewById(R.id.get_smscode_button);
		getCodeButton.setOnClickListener(this);
		codeInput = (EditText) findViewById(R.id.code_input);
		rootLayout = (ViewGroup) findViewById(R.id.root_layout);
		rootLayout.setOnTouchListener(this);
		loginButton = (Button) findViewById(R.id.login_button);
		loginButton.setOnClickListener(this);

		Intent intent = getIntent();
		// An empty country code or phone number closes the screen.
		countryCode = intent.getStringExtra("extra_country_code");
		phone = getIntent().getStringExtra("extra_phone");
		if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(phone)) {
			finish();
		}
		pinCode = intent.getStringExtra("extra_pin_code");
		inviteCode = intent.getStringExtra("extra_invite_code");

		// A valid number is normalized in place, and an invalid one closes the screen.
		if (PhoneNumUtils.isValidPhone(phone)) {
			phone = PhoneNumUtils.normalizePhone(phone);
		} else {
			finish();
		}

		codeInput.addTextChangedListener(new PhoneInputWatcher(this));
	}

	@Override
	public final void onServiceReady() {
		super.onServiceReady();
		// The countdown and the first PIN request start here, once the base activity reports the
		// service ready, rather than in onCreate.
		startCountdown();
	}

	private void startCountdown() {
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(this, R.string.invalid_phone_number,
					Toast.LENGTH_LONG).show();
		} else {
			countdownSeconds = 60;
			String countdownText = String.format(
					getString(R.string.account_countdown_text), countdownSeconds);
			getCodeButton.setText(countdownText);
			if (countdownSeconds > 0) {
				getCodeButton.setEnabled(false);
				// The first tick fires after one second, and countdownRunnable handles the ticks
				// after that.
				handler.postDelayed(countdownRunnable, 1000);
			} else {
				getCodeButton.setEnabled(true);
				getCodeButton.setText(getString(R.string.get_again));
				countdownSeconds = 60;
			}

			// A new PIN is requested on every start, including each tap on the resend button.
			LbsOutlets.getPin(Long.parseLong(phone), new PinCodeCallback(this));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!receiverRegistered) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.provider.Telephony.SMS_RECEIVED");
			// Priority 999 places this receiver early among the ordered receivers for incoming
			// SMS.
			filter.setPriority(999);
			registerReceiver(smsReceiver, filter);
			receiverRegistered = true;
		}
	}

	@Override
	public void onDestroy() {
		// The pending tick is removed first so it cannot run after the activity is destroyed.
		handler.removeCallbacks(countdownRunnable);
		unregisterSmsReceiver();
		super.onDestroy();
	}

	final void unregisterSmsReceiver() {
		if (receiverRegistered) {
			// Any exception from unregistering is ignored, and the flag is cleared either way.
			try {
				unregisterReceiver(smsReceiver);
			} catch (Exception e) {
			}
			receiverRegistered = false;
		}
	}

	/** The invite code this screen was opened with, if any. */
	final void parseInviteCode() {
		inviteCode = getIntent().getStringExtra("extra_invite_code");
	}

	/**
	 * The PIN check answered 409: the phone already has an account, and the LBS link kept its
	 * login info, so this logs in with it instead of registering.
	 */
	final void handleAccountExists(String phone) {
		loginWithToken(this, phone);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.get_smscode_button) {
			startCountdown();
		} else if (v.getId() == R.id.login_button) {
			submitSmsCode();
		}
	}

	final void submitSmsCode() {
		String inputPin = codeInput.getText().toString().trim();

		// Only a non-empty all-digit code passes. Values above 2147483647, such as ten digits
		// starting with 3, are rejected below.
		if (TextUtils.isEmpty(inputPin) || !TextUtils.isDigitsOnly(inputPin)) {
			Toast.makeText(this, R.string.input_correct_smscode,
					Toast.LENGTH_LONG).show();
			return;
		}

		int pinValue;
		try {
			pinValue = Integer.parseInt(inputPin);
		} catch (NumberFormatException e) {
			Toast.makeText(this, R.string.input_correct_smscode,
					Toast.LENGTH_LONG).show();
			return;
		}

		// The raw text is kept and passed on, not the parsed int, so leading zeros survive: for
		// "0123", checkPin receives 123 while the callback receives "0123".
		pinCode = inputPin;
		inputPin = pinCode;
		showProgress(R.string.logining);
		long phoneNum = Long.parseLong(phone);
		LbsOutlets.checkPin(phoneNum, pinValue,
				new RegisterPinCallback(this, phoneNum, inputPin));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		// Back finishes the screen with a slide-out-right animation and consumes the key.
		case KeyEvent.KEYCODE_BACK: {
			finish();
			overridePendingTransition(R.anim.ac_static, R.anim.push_right_out);
			handled = true;
			break;
		}
		default: {
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		}
		return handled;
	}

	/**
	 * Reads all device contacts and keeps each one whose formatted number parses as a long and is
	 * not a test number. The result maps that number to a ContactInfo whose name is the formatted
	 * text, and the same numbers go to a full contact sync. A null or empty contact list only logs
	 * an analytics event, skips the sync and returns an empty map.
	 */
	public static HashMap collectContactPhones(Context context) {
		ContactSyncManager mSyncMgr = new ContactSyncManager(context);
		HashMap contacts = new HashMap();
		List contactRecords = ContactsReader.getAllContacts(context);
		if (contactRecords == null || contactRecords.isEmpty()) {
			HiidoSDK.a().b(SyncState.uid, "contacts_empty");
			MobclickAgent.onEvent(context, "contacts_empty");
		} else {
			ContactInfo contactInfo;
			HashSet phones = new HashSet();
			for (Object obj : contactRecords) {
				ContactRecord contactRecord = (ContactRecord) obj;
				String phone = PhoneNumUtils.formatPhone(context, contactRecord.phone);
				// Contacts whose number formats to empty are skipped silently.
				if (!TextUtils.isEmpty(phone)) {
					try {
						// A formatted number that does not parse as a long is logged and skipped.
						long phoneNumber = Long.valueOf(phone);
						if (!TestNumberGuard.isTestNumber(phoneNumber)) {
							contactInfo = new ContactInfo();
							contactInfo.contact = contactRecord;
							contactInfo.name = phone;
							// When two contacts share a number, the later one replaces the earlier
							// in the map, while the set passes each number to the sync once.
							contacts.put(phoneNumber, contactInfo);
							phones.add(phone);
						}
					} catch (NumberFormatException e) {
						Logger.warnWithThrowable(TAG,
								"parse phone num:" + phone, e);
					}
				}
			}
			mSyncMgr.fullSync(phones, new EmptyFriendCallback());
		}
		return contacts;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only touches on the root layout hide the keyboard. Returning false lets the touch
		// continue.
		switch (v.getId()) {
		case R.id.root_layout:
			hideKeyboard(codeInput);
			break;
		}
		return false;
	}
}
