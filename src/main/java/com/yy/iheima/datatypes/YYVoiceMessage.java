/*
 * Carries a voice clip's duration, read flag, md5 and url, encoded as content "/{rmvoice:" plus
 * JSON with keys "duration", "isread", "md5" and "url". setMd5 stores the md5 and recomposes
 * content, and parseContent decodes content back into the fields and also copies url into path.
 * The Parcel methods append duration, read flag and md5 after the parent's fields in one fixed
 * order.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.yy.iheima.util.Logger;

import org.json.JSONException;

public class YYVoiceMessage extends YYMediaMessage {
    public static final Parcelable.Creator CREATOR;
    private static final long serialVersionUID = 6489213010634575294L;
    // length of the "/{rmvoice:" prefix
    private static final int prefixLength = 10;
    /**
     * These defaults, 0, "" and 0, equal what optLong, optString and optInt return for missing
     * keys, so a fresh object and one parsed from JSON lacking these keys hold the same values.
     */
    private long duration = 0;
    private String md5 = new String();
    private int isRead = 0;

    public final String getMd5() {
        return this.md5;
    }

    /**
     * Recomposing here puts the new md5 into content together with the current duration, read flag
     * and url.
     */
    public final void setMd5(String urlMd5) {
        this.md5 = urlMd5;
        composeContent();
    }

    @Override
    public final void composeContent() {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("duration", this.duration);
            json.put("isread", this.isRead);
            json.put("md5", this.md5);
            json.put("url", this.url);
            this.content = "/{rmvoice:" + json.toString();
        } catch (JSONException e) {
            // The JSONException is rethrown unchecked, so setMd5 callers need no try block.
            throw new IllegalArgumentException("YYVoiceMessage genMessageText: compose json failed" + e);
        }
    }

    @Override
    public final boolean parseContent(String text) {
        // Null or empty text throws; false is returned only when the JSON after the prefix is
        // malformed.
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException("YYVoiceMessage parse: empty text");
        } else if (text.startsWith("/{rmvoice")) {
            // Dropping the 10-character prefix from
            // "/{rmvoice:{"duration":3,"isread":1,"md5":"m","url":"u"}" leaves the JSON, giving
            // duration 3, isRead 1, md5 "m", url "u".
            String textjson = text.substring(prefixLength);
            try {
                org.json.JSONObject json = new org.json.JSONObject(textjson);
                this.duration = json.optLong("duration");
                this.isRead = json.optInt("isread");
                this.md5 = json.optString("md5");
                this.url = json.optString("url");
                // After a parse, path holds the same string as url.
                this.path = this.url;
                return true;
            } catch (JSONException e) {
                Logger.errorWithThrowable("yymeet-message", "YYVoiceMessage parse: parse failed: ", e);
                return false;
            }
        } else {
            throw new IllegalArgumentException("YYVoiceMessage pares: not a voice message: " + text);
        }
    }

    /**
     * The byte is ignored; it only routes VoiceMessageCreator to the private Parcel constructor.
     */
    YYVoiceMessage(Parcel parcel, byte b) {
        this(parcel);
    }

    public YYVoiceMessage() {
    }

    static {
        Parcelable.Creator voicemessagecreator = new VoiceMessageCreator();
        CREATOR = voicemessagecreator;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order long, int, string must match readFromParcel exactly, or every later field is
     * read from the wrong position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.duration);
        dest.writeInt(this.isRead);
        dest.writeString(this.md5);
    }

    private YYVoiceMessage(Parcel source) {
        readFromParcel(source);
    }

    @Override
    public final void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        this.duration = source.readLong();
        this.isRead = source.readInt();
        this.md5 = source.readString();
    }
}
