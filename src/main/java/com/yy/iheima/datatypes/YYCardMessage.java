/*
 * Card message: parseText takes text starting with "/{rmcard", drops that prefix and one more
 * character, and reads uid, nick, gender, avatar and huanju_id from the JSON body into public
 * fields. writeToParcel and readFromParcel let YYMessage handle its fields first, then handle the
 * five card fields in one fixed order. The package-private constructor with an unused byte
 * argument makes the private parcel constructor reachable from the package.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.yy.iheima.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class YYCardMessage extends YYMessage {
    /**
     * "/{rmcard" is 8 characters, so 9 also drops one separator character before the JSON body.
     */
    private static final int PREFIX_LENGTH = 9;
    public static final Parcelable.Creator CREATOR = new CardMessageCreator();
    private static final long serialVersionUID = 4684449399103668669L;
    public String avatarUrl;
    public int cardUid;
    public String gender;
    public String huanjuId;
    public String nickName;

    YYCardMessage(Parcel parcel, byte marker) {
        this(parcel);
    }

    public YYCardMessage() {
    }

    private YYCardMessage(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Throws IllegalArgumentException for null, empty or differently prefixed text, and returns
     * false only when the body is not valid JSON. In that case no field changes, because the
     * JSONObject constructor fails before any assignment. Missing keys do not fail: optInt gives 0
     * and optString gives an empty string.
     */
    public final boolean parseText(String str) {
        if (TextUtils.isEmpty(str)) {
            throw new IllegalArgumentException("YYCardMessage parse: empty text");
        } else if (str.startsWith("/{rmcard")) {
            str = str.substring(PREFIX_LENGTH);
            try {
                JSONObject json = new JSONObject(str);
                this.cardUid = json.optInt("uid");
                this.nickName = json.optString("nick");
                this.gender = json.optString("gender");
                this.avatarUrl = json.optString("avatar");
                this.huanjuId = json.optString("huanju_id");
                return true;
            } catch (JSONException e) {
                Logger.errorWithThrowable("yymeet-message", "YYCardMessage parse: parse failed: ", e);
                return false;
            }
        } else {
            throw new IllegalArgumentException("not a card message");
        }
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match readFromParcel field for field, since a parcel carries
     * values without names.
     */
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.cardUid);
        parcel.writeString(this.nickName);
        parcel.writeString(this.gender);
        parcel.writeString(this.avatarUrl);
        parcel.writeString(this.huanjuId);
    }

    @Override
    public final void readFromParcel(Parcel parcel) {
        super.readFromParcel(parcel);
        this.cardUid = parcel.readInt();
        this.nickName = parcel.readString();
        this.gender = parcel.readString();
        this.avatarUrl = parcel.readString();
        this.huanjuId = parcel.readString();
    }
}
