/*
 * Base for messages whose content text is built from fields. It adds a url carried in the parcel
 * after the YYMessage fields, plus composeContent and parseContent hooks that subclasses override.
 * setUrl stores the url and then calls composeContent, so content is rebuilt whenever the url
 * changes.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

public class YYMediaMessage extends YYMessage {
    private static final long serialVersionUID = 2956289458711463317L;
    public static final Parcelable.Creator CREATOR = new MediaMessageCreator();
    /**
     * Starts as an empty string rather than null.
     */
    protected String url = new String();

    YYMediaMessage(Parcel parcel, byte marker) {
        this(parcel);
    }

    private YYMediaMessage(Parcel parcel) {
        readFromParcel(parcel);
    }

    protected YYMediaMessage() {
    }

    public final void setUrl(String url) {
        this.url = url;
        composeContent();
    }

    public final String getUrl() {
        return url;
    }

    public void composeContent() {
    }

    /**
     * The base version accepts any text, so the type-switching parsers in YYMessage can reject a
     * media message only where a subclass overrides this.
     */
    public boolean parseContent(String str) {
        return true;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(this.url);
    }

    @Override
    public void readFromParcel(Parcel parcel) {
        super.readFromParcel(parcel);
        this.url = parcel.readString();
    }
}
