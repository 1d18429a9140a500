/*
 * Carries a notice text both as a plain field and as content of the form "/{rmnotice:" followed by
 * a JSON object with a "notice" key. setText builds content from the text and parseText does the
 * reverse. Through a Parcel the parent's fields go first and the text after, and reading takes
 * them back in that same order.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.yy.iheima.util.Logger;

import org.json.JSONException;

public class YYNoticeMessage extends YYMessage {
    public static final Parcelable.Creator CREATOR;
    private static final long serialVersionUID = 4684449399103668669L;
    // length of the "/{rmnotice:" prefix
    private static final int prefixLength = 11;
    private String mText = new String();

    /**
     * Stores the text and rebuilds content at once, so the two never drift apart; the JSON encoder
     * escapes quotes in the text, and a JSONException is rethrown unchecked.
     */
    public final void setText(String text) {
        this.mText = text;
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("notice", this.mText);
        } catch (JSONException e) {
            throw new IllegalArgumentException("YYNoticeMessage genMessageText: compose json failed" + e);
        }
        this.content = "/{rmnotice:" + json.toString();
    }

    public final boolean parseText(String text) {
        // Null or empty input throws instead of returning false; false is kept for content whose
        // prefix matches but whose JSON is malformed.
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException("YYNoticeMessage parse: empty text");
        } else if (text.startsWith("/{rmnotice")) {
            // Skipping the 11 prefix characters leaves the JSON itself, e.g.
            // "/{rmnotice:{"notice":"hi"}" yields {"notice":"hi"} and mText becomes "hi".
            String json = text.substring(prefixLength);
            try {
                // optString gives "" when the key is absent, so a JSON object without "notice"
                // still parses successfully with empty text.
                this.mText = new org.json.JSONObject(json).optString("notice");
                return true;
            } catch (JSONException e) {
                Logger.errorWithThrowable("yymeet-message", "YYNoticeMessage parse: parse failed: ", e);
                return false;
            }
        } else {
            throw new IllegalArgumentException("not a notice message");
        }
    }

    /**
     * The byte is ignored; this package-visible constructor lets NoticeMessageCreator reach the
     * private Parcel constructor.
     */
    YYNoticeMessage(Parcel parcel, byte b) {
        this(parcel);
    }

    public YYNoticeMessage() {
    }

    static {
        Parcelable.Creator noticemessagecreator = new NoticeMessageCreator();
        CREATOR = noticemessagecreator;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.mText);
    }

    private YYNoticeMessage(Parcel source) {
        readFromParcel(source);
    }

    /**
     * Must read in the order writeToParcel writes: the parent's fields first, then the text.
     */
    @Override
    public final void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        this.mText = source.readString();
    }
}
