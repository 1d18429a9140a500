/*
 * Describes one app release — two version codes, url, language, explanation, version name and md5
 * text — and moves between processes as a Parcelable. writeToParcel and the private parcel
 * constructor share one field order, two ints followed by five strings, and AppVersionCreator
 * rebuilds instances through the package-visible constructor. The accessors only get and set
 * fields; lang can be set, but only toString and the parcel read it back.
 */
package com.yy.sdk.config;

import android.os.Parcel;
import android.os.Parcelable;

public class AppVersion implements Parcelable {
    public static final Parcelable.Creator CREATOR = new AppVersionCreator();
    private String explain;
    private String lang;
    private String md5;
    private int miniVersionCode;
    private String url;
    private int versionCode;
    private String versionName;

    // Package-visible entry point for the creator; delegates to the private parcel constructor.
    AppVersion(Parcel in, byte ignored) {
        // The byte argument is ignored; this overload lets AppVersionCreator, in the same package,
        // reach the private parcel constructor.
        this(in);
    }

    public final int getVersionCode() {
        return this.versionCode;
    }

    public final void setVersionCode(int n) {
        this.versionCode = n;
    }

    public final int getMiniVersionCode() {
        return this.miniVersionCode;
    }

    public final void setMiniVersionCode(int n) {
        this.miniVersionCode = n;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String s) {
        this.url = s;
    }

    public final String getExplain() {
        return this.explain;
    }

    public final void setExplain(String s) {
        this.explain = s;
    }

    public final void setLang(String s) {
        this.lang = s;
    }

    public final String getVersionName() {
        return this.versionName;
    }

    public final void setVersionName(String s) {
        this.versionName = s;
    }

    public final String getMd5() {
        return this.md5;
    }

    public final void setMd5(String s) {
        this.md5 = s;
    }

    @Override
    public String toString() {
        return "AppVersion [versionCode=" + this.versionCode + ", miniVersionCode=" + this.miniVersionCode + ", url=" + this.url + ", lang=" + this.lang + ", explain=" + this.explain + ", versionName=" + this.versionName + ", md5=" + this.md5 + "]";
    }

    @Override
    public int describeContents() {
        // Zero because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        // The parcel constructor reads in this exact order; moving or adding a write without the
        // matching read shifts every later value.
        dest.writeInt(this.versionCode);
        dest.writeInt(this.miniVersionCode);
        // Null strings are allowed here: Parcel.writeString records null and readString returns
        // it.
        dest.writeString(this.url);
        dest.writeString(this.lang);
        dest.writeString(this.explain);
        dest.writeString(this.versionName);
        dest.writeString(this.md5);
    }

    public AppVersion() {
    }

    private AppVersion(Parcel in) {
        this.versionCode = in.readInt();
        this.miniVersionCode = in.readInt();
        this.url = in.readString();
        this.lang = in.readString();
        this.explain = in.readString();
        this.versionName = in.readString();
        this.md5 = in.readString();
    }
}
