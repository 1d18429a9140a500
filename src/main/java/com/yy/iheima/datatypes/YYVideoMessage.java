/*
 * Carries a video's duration and url, encoded as content "/{rmvideo:" plus JSON with keys
 * "duration" and "url". composeContent writes that form and parseContent reads it back, throwing
 * on empty or non-video text and returning false on malformed JSON. Through a Parcel this class
 * adds only the duration after the parent's fields.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.yy.iheima.util.Logger;

import org.json.JSONException;

public class YYVideoMessage extends YYMediaMessage {
    public static final Parcelable.Creator CREATOR;
    private static final long serialVersionUID = 7772756421407161285L;
    // length of the "/{rmvideo:" prefix
    private static final int prefixLength = 10;
    /**
     * Starts at 0, the same value optLong returns when "duration" is missing from parsed JSON.
     */
    private long duration = 0;

    /**
     * No setter in this class calls this, so content changes only when it is invoked explicitly.
     */
    @Override
    public final void composeContent() {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("duration", this.duration);
            json.put("url", this.url);
            this.content = "/{rmvideo:" + json.toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException("YYVideoMessage genMessageText: compose json failed" + e);
        }
    }

    @Override
    public final boolean parseContent(String text) {
        // Null or empty text throws; false is returned only for malformed JSON after the prefix.
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException("YYVideoMessage parse: empty text");
        } else if (text.startsWith("/{rmvideo")) {
            // The 10-character prefix is dropped, so "/{rmvideo:{"duration":5,"url":"u"}" leaves
            // {"duration":5,"url":"u"}, setting duration 5 and url "u".
            String textjson = text.substring(prefixLength);
            try {
                org.json.JSONObject json = new org.json.JSONObject(textjson);
                this.duration = json.optLong("duration");
                this.url = json.optString("url");
                return true;
            } catch (JSONException e) {
                Logger.errorWithThrowable("yymeet-message", "YYVideoMessage parse: parse failed: ", e);
                return false;
            }
        } else {
            throw new IllegalArgumentException("YYVideoMessage pares: not a video message: " + text);
        }
    }

    /**
     * The byte is ignored; it only routes VideoMessageCreator to the private Parcel constructor.
     */
    YYVideoMessage(Parcel parcel, byte b) {
        this(parcel);
    }

    public YYVideoMessage() {
    }

    static {
        Parcelable.Creator videomessagecreator = new VideoMessageCreator();
        CREATOR = videomessagecreator;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the duration follows the parent's fields here, matching the single readLong in
     * readFromParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.duration);
    }

    private YYVideoMessage(Parcel source) {
        readFromParcel(source);
    }

    @Override
    public final void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        this.duration = source.readLong();
    }
}
