/*
 * Thin static wrappers over the remote config service from ServiceGateway.getConfig, each turning
 * one remote call into a plain value or a success flag. Each method fetches the config fresh and
 * makes a single call. On a null config or a RemoteException it prints the stack trace and falls
 * back to a fixed default: 0, null, false, or a negative phone number. Nothing is cached, so each
 * read reflects the service's current state. The IllegalStateException that getConfig throws while
 * no service has connected is not caught here and reaches the caller.
 */
package com.yy.iheima.outlets;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.yy.iheima.util.PhoneNumUtils;
import com.yy.sdk.config.AppVersion;
import com.yy.sdk.config.IConfigService;

public final class ConfigHelper {
	/**
	 * Returns 0 when the config is missing or the call fails, which callers cannot tell apart from
	 * a stored value of 0.
	 */
	public static int getAppId() {
		int ret = 0;
		IConfigService config = ServiceGateway.getConfig();
		if (config != null) {
			try {
				ret = config.getAppId();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return ret;
	}

	public static int getUid() {
		int ret = 0;
		IConfigService config = ServiceGateway.getConfig();
		if (config != null) {
			try {
				ret = config.getUid();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return ret;
	}

	/**
	 * Returns the array exactly as the remote call gives it, or null when the config is absent or
	 * the call fails.
	 */
	public static byte[] getCookie() {
		byte[] ret = null;
		IConfigService config = ServiceGateway.getConfig();
		if (config != null) {
			try {
				ret = config.getCookie();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return ret;
	}

	/**
	 * True only for a non-null, non-empty cookie, so a zero-length array counts as no cookie;
	 * GatewayConnection relies on this to decide whether to start a session.
	 */
	public static boolean hasCookie() {
		boolean ret = false;
		IConfigService config = ServiceGateway.getConfig();
		if (config != null) {
			try {
				byte[] cookie = config.getCookie();
				ret = cookie != null && cookie.length > 0;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return ret;
	}

	/**
	 * Has two failure values: -1 when no config is available and -2 when the remote call throws,
	 * so callers can tell an unbound config from a failed call.
	 */
	public static long getPhoneNo() {
		long ret = -1L;
		IConfigService config = ServiceGateway.getConfig();
		if (config != null) {
			try {
				ret = config.getPhoneNo();
			} catch (RemoteException e) {
				e.printStackTrace();
				ret = -2L;
			}
		}

		return ret;
	}

	/**
	 * Setters return true once the remote call returns without throwing, and false for a null
	 * config or a RemoteException; the value itself is never checked.
	 */
	public static boolean setPhoneNo(long phoneNo) {
		boolean ret = false;
		IConfigService config = ServiceGateway.getConfig();
		if (config != null) {
			try {
				config.setPhoneNo(phoneNo);
				ret = true;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return ret;
	}

	public static boolean setToken(String token) {
		boolean ret = false;
		IConfigService config = ServiceGateway.getConfig();
		if (config != null) {
			try {
				config.setToken(token);
				ret = true;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return ret;
	}

	public static int getLoginTS() {
		int ret = 0;
		IConfigService config = ServiceGateway.getConfig();
		if (config != null) {
			try {
				ret = config.getLoginTS();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return ret;
	}

	public static boolean setLoginTS(int loginTS) {
		boolean ret = false;
		IConfigService config = ServiceGateway.getConfig();
		if (config != null) {
			try {
				config.setLoginTS(loginTS);
				ret = true;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return ret;
	}

	public static boolean setName(String userName) {
		boolean ret = false;
		IConfigService config = ServiceGateway.getConfig();
		if (config != null) {
			try {
				config.setName(userName);
				ret = true;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return ret;
	}

	/**
	 * The raw value is first passed through PhoneNumUtils.resolveImsi, and only the resolved value
	 * is logged and stored.
	 */
	public static boolean setLoginImsi(Context context, String rawImsi) {
		boolean ret = false;
		String imsi = PhoneNumUtils.resolveImsi(context, rawImsi);
		Log.i("mark2", "setLoginIMSI,actual imsi:" + imsi);
		IConfigService config = ServiceGateway.getConfig();
		if (config != null) {
			try {
				config.setLoginIMSI(imsi);
				ret = true;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return ret;
	}

	/**
	 * Clears the stored login IMSI by writing an empty string rather than null.
	 */
	public static boolean clearLoginImsi() {
		boolean ret = false;
		Log.i("mark2", "clearLoginIMSI");
		IConfigService config = ServiceGateway.getConfig();
		if (config != null) {
			try {
				config.setLoginIMSI("");
				ret = true;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return ret;
	}

	/**
	 * Defaults to false, so an unreachable config reads the same as the flag being off.
	 */
	public static boolean isSyncContact() {
		boolean ret = false;
		IConfigService config = ServiceGateway.getConfig();
		if (config != null) {
			try {
				ret = config.isSyncContact();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return ret;
	}

	public static boolean setNickName(String nickName) {
		boolean ret = false;
		IConfigService config = ServiceGateway.getConfig();
		if (config != null) {
			try {
				config.setNickName(nickName);
				ret = true;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return ret;
	}

	/**
	 * The account's binding bits; 0x20 is set once it has logged in by phone.
	 */
	public static int getBindStatus() {
		int ret = 0;
		IConfigService config = ServiceGateway.getConfig();
		if (config != null) {
			try {
				ret = config.getBindStatus();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return ret;
	}

	public static boolean setBindStatus(int bindStatus) {
		boolean ret = false;
		IConfigService config = ServiceGateway.getConfig();
		if (config != null) {
			try {
				config.setBindStatus(bindStatus);
				ret = true;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return ret;
	}

	/**
	 * Null when no version could be read.
	 */
	public static AppVersion getAppVersion() {
		AppVersion ret = null;
		IConfigService config = ServiceGateway.getConfig();
		if (config != null) {
			try {
				ret = config.getAppVersion();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return ret;
	}

}
