/*
 * Missed-call message whose content is "/{rmmisscall:" plus JSON with senderuid, drscid, calltype
 * and flag. composeContent writes the four private fields into content, parseText reads them back,
 * and the parcel methods append them after the YYMessage fields.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.yy.iheima.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class YYMissCallMessage extends YYMessage {
    /**
     * "/{rmmisscall" is 12 characters, so 13 also skips the ':' that composeContent adds.
     */
    private static final int PREFIX_LENGTH = 13;
    public static final Parcelable.Creator CREATOR = new MissCallMessageCreator();
    private static final long serialVersionUID = 4684449399103668669L;
    /**
     * The -1 defaults apply only to new objects. parseText uses optInt, which gives 0 for a
     * missing key, so a key absent from the JSON becomes 0, not -1.
     */
    private int mDrscId = -1;
    private int mFlag = 0;
    private int mInitCallType = -1;
    private int mSenderUid = -1;

    YYMissCallMessage(Parcel parcel, byte marker) {
        this(parcel);
    }

    public YYMissCallMessage() {
    }

    private YYMissCallMessage(Parcel parcel) {
        readFromParcel(parcel);
    }

    public final void setSenderUid(int uid) {
        mSenderUid = uid;
    }

    public final int getSenderUid() {
        return mSenderUid;
    }

    public final void setDrscId(int id) {
        mDrscId = id;
    }

    public final int getDrscId() {
        return mDrscId;
    }

    public final void setInitCallType(int type) {
        mInitCallType = type;
    }

    public final int getInitCallType() {
        return mInitCallType;
    }

    /**
     * Only clears the field; content keeps the old flag until composeContent runs again.
     */
    public final void resetFlag() {
        mFlag = 0;
    }

    /**
     * Unlike the parse path, a JSON failure here is rethrown as IllegalArgumentException instead
     * of being logged.
     */
    public final void composeContent() {
        JSONObject json = new JSONObject();
        try {
            json.put("senderuid", mSenderUid);
            json.put("drscid", mDrscId);
            json.put("calltype", mInitCallType);
            json.put("flag", mFlag);
            content = "/{rmmisscall:" + json.toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException("YYMissCallMessage genMessageText: compose json failed" + e);
        }
    }

    /**
     * Throws on empty or wrongly prefixed text, and returns false on invalid JSON, leaving all
     * four fields unchanged in that case.
     */
    public final boolean parseText(String text) {
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException("YYMissCallMessage parse: empty text");
        } else if (text.startsWith("/{rmmisscall")) {
            text = text.substring(PREFIX_LENGTH);
            try {
                JSONObject json = new JSONObject(text);
                mSenderUid = json.optInt("senderuid");
                mDrscId = json.optInt("drscid");
                mInitCallType = json.optInt("calltype");
                mFlag = json.optInt("flag");
                return true;
            } catch (JSONException e) {
                Logger.errorWithThrowable("yymeet-message", "YYMissCallMessage parse: parse failed: ", e);
                return false;
            }
        } else {
            throw new IllegalArgumentException("not a yymisscall message");
        }
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The four fields follow the YYMessage fields in this order, which readFromParcel must repeat
     * exactly.
     */
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(mSenderUid);
        parcel.writeInt(mDrscId);
        parcel.writeInt(mInitCallType);
        parcel.writeInt(mFlag);
    }

    @Override
    public final void readFromParcel(Parcel parcel) {
        super.readFromParcel(parcel);
        mSenderUid = parcel.readInt();
        mDrscId = parcel.readInt();
        mInitCallType = parcel.readInt();
        mFlag = parcel.readInt();
    }
}
