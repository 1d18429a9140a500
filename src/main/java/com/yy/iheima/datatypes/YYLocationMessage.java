/*
 * Location message: parseText accepts text starting with "/{rmlocation", skips that prefix plus
 * one separator character, and reads an address and two coordinates from the JSON body. The parcel
 * methods extend YYMessage's by appending the address and then both floats.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.yy.iheima.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class YYLocationMessage extends YYMessage {
    /**
     * "/{rmlocation" is 12 characters, so 13 drops one further separator before the JSON.
     */
    private static final int PREFIX_LENGTH = 13;
    public static final Parcelable.Creator CREATOR = new LocationMessageCreator();
    private static final long serialVersionUID = 4684449399103668669L;
    public String address;
    /**
     * Always two entries. Index 0 comes from key poi0 and index 1 from poi1, both in parsing and
     * in the parcel.
     */
    public float[] poi = new float[2];

    YYLocationMessage(Parcel parcel, byte marker) {
        this(parcel);
    }

    public YYLocationMessage() {
    }

    private YYLocationMessage(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Throws on empty or wrongly prefixed text, and returns false only on invalid JSON. A missing
     * poi key gives NaN from optDouble, and the cast to float keeps it NaN. A missing addr gives
     * an empty string.
     */
    public final boolean parseText(String str) {
        if (TextUtils.isEmpty(str)) {
            throw new IllegalArgumentException("YYLocationMessage parse: empty text");
        } else if (str.startsWith("/{rmlocation")) {
            str = str.substring(PREFIX_LENGTH);
            try {
                JSONObject json = new JSONObject(str);
                this.address = json.optString("addr");
                this.poi[0] = (float) json.optDouble("poi0");
                this.poi[1] = (float) json.optDouble("poi1");
                return true;
            } catch (JSONException e) {
                Logger.errorWithThrowable("yymeet-message", "YYLocationMessage parse: parse failed: ", e);
                return false;
            }
        } else {
            throw new IllegalArgumentException("not a location message");
        }
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The order must match readFromParcel: address first, then poi[0], then poi[1].
     */
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(this.address);
        parcel.writeFloat(this.poi[0]);
        parcel.writeFloat(this.poi[1]);
    }

    @Override
    public final void readFromParcel(Parcel parcel) {
        super.readFromParcel(parcel);
        this.address = parcel.readString();
        this.poi[0] = parcel.readFloat();
        this.poi[1] = parcel.readFloat();
    }
}
