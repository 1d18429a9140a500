/*
 * Holds a picture's url and thumbnail url and encodes them into content as "/{rmpicture:" followed
 * by JSON with keys "url" and "url_t". setUrls stores both and calls composeContent, and
 * parseContent restores both from such content, returning false only when the JSON after the
 * prefix is malformed. Parcel writes append the two urls after the parent's fields, and
 * readFromParcel reads them back in that order.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.yy.iheima.util.Logger;

import org.json.JSONException;

public class YYPictureMessage extends YYMediaMessage {
    public static final Parcelable.Creator CREATOR;
    private static final long serialVersionUID = -7091393812477625970L;
    // length of the "/{rmpicture:" prefix
    private static final int prefixLength = 12;
    private String mThumbUrl;

    /**
     * Both urls are set before composeContent runs, so content always reflects the pair just
     * given.
     */
    public final void setUrls(String url, String thumbUrl) {
        this.url = url;
        this.mThumbUrl = thumbUrl;
        composeContent();
    }

    @Override
    public final void composeContent() {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("url", this.url);
            json.put("url_t", this.mThumbUrl);
            this.content = "/{rmpicture:" + json.toString();
        } catch (JSONException e) {
            // The JSONException is wrapped as an unchecked IllegalArgumentException, so callers of
            // setUrls need no try block.
            throw new IllegalArgumentException("YYPictureMessage genMessageText: compose json failed" + e);
        }
    }

    @Override
    public final boolean parseContent(String text) {
        // Null or empty text throws; only malformed JSON after a matching prefix returns false.
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException("YYPictureMessage parse: empty text");
        } else if (text.startsWith("/{rmpicture")) {
            // With the 12-character prefix removed, "/{rmpicture:{"url":"a","url_t":"b"}" leaves
            // {"url":"a","url_t":"b"}, giving url "a" and mThumbUrl "b".
            String textjson = text.substring(prefixLength);
            try {
                org.json.JSONObject json = new org.json.JSONObject(textjson);
                // A missing key yields "" rather than null, so both fields are non-null after a
                // successful parse.
                this.url = json.optString("url");
                this.mThumbUrl = json.optString("url_t");
                return true;
            } catch (JSONException e) {
                Logger.errorWithThrowable("yymeet-message", "YYPictureMessage parse: parse failed: ", e);
                return false;
            }
        } else {
            throw new IllegalArgumentException("YYPictureMessage pares: not a picture message: " + text);
        }
    }

    /**
     * The byte is ignored; it only routes PictureMessageCreator to the private Parcel constructor.
     */
    YYPictureMessage(Parcel parcel, byte b) {
        this(parcel);
    }

    public YYPictureMessage() {
    }

    static {
        Parcelable.Creator picturemessagecreator = new PictureMessageCreator();
        CREATOR = picturemessagecreator;
    }

    /**
     * The two urls are written after the parent's fields and in the same order readFromParcel
     * reads them; changing one side alone misaligns every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.url);
        dest.writeString(this.mThumbUrl);
    }

    private YYPictureMessage(Parcel source) {
        readFromParcel(source);
    }

    @Override
    public final void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        this.url = source.readString();
        this.mThumbUrl = source.readString();
    }
}
