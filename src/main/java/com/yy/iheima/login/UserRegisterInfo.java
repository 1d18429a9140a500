package com.yy.iheima.login;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What LoginBySmsActivity sends to log in or register once the PIN is checked. loginType 1 (PIN
 * typed) and 2 (PIN read from the SMS) log in with the PIN, 3 registers; phone is the full number
 * with its country code.
 */
public final class UserRegisterInfo implements Parcelable {
	public static final Parcelable.Creator CREATOR = new UserRegisterInfoCreator();

	public int keepLogin;
	public int loginType;
	public String nickName;
	public String data1;
	public String company;
	public String pinCode;
	public String countryCode;
	public String inviteCode;
	/** The gender and the big head icon's URL, sent as the user's data2. */
	public String profileType;
	public String profileValue;
	/** Sent with a PIN login as its channel tag. */
	public String loginExtra;
	/** What the PIN check answered with. */
	public byte[] extraData;
	public long phoneNumber;
	public long phone;

	public UserRegisterInfo() {
	}

	UserRegisterInfo(Parcel in) {
		keepLogin = in.readInt();
		loginType = in.readInt();
		nickName = in.readString();
		data1 = in.readString();
		company = in.readString();
		pinCode = in.readString();
		countryCode = in.readString();
		inviteCode = in.readString();
		profileType = in.readString();
		profileValue = in.readString();
		loginExtra = in.readString();
		extraData = in.createByteArray();
		phoneNumber = in.readLong();
		phone = in.readLong();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(keepLogin);
		out.writeInt(loginType);
		out.writeString(nickName);
		out.writeString(data1);
		out.writeString(company);
		out.writeString(pinCode);
		out.writeString(countryCode);
		out.writeString(inviteCode);
		out.writeString(profileType);
		out.writeString(profileValue);
		out.writeString(loginExtra);
		out.writeByteArray(extraData);
		out.writeLong(phoneNumber);
		out.writeLong(phone);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
