/*
 * Holds six optional text fields and moves them between two formats. The Parcel constructor and
 * writeToParcel must use the same field order. The JSONObject and String constructors read the
 * same six keys that toJsonObject writes. Parsing turns missing keys into empty strings, while
 * serializing skips null fields, so a card made with the no-argument constructor serializes to
 * "{}".
 */
package com.yy.iheima.contacts;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.iheima.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class BusinessCard implements Parcelable {

    /**
     * The platform uses this creator to rebuild cards; it delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR = new BusinessCardCreator();

    public String company;
    public String department;
    public String displayEmail;
    public String foreignName;
    public String location;
    public String post;

    public BusinessCard() {
    }

    /**
     * Reads foreignName, company, department, post, displayEmail, location in the exact order
     * writeToParcel writes them; reordering either side shifts every field.
     */
    public BusinessCard(Parcel parcel) {
        this.foreignName = parcel.readString();
        this.company = parcel.readString();
        this.department = parcel.readString();
        this.post = parcel.readString();
        this.displayEmail = parcel.readString();
        this.location = parcel.readString();
    }

    /**
     * optString gives an empty string for a missing key, so a card parsed from JSON has no null
     * fields.
     */
    public BusinessCard(JSONObject jsonObj) {
        this.foreignName = jsonObj.optString("foreign_name");
        this.company = jsonObj.optString("company");
        this.department = jsonObj.optString("department");
        this.post = jsonObj.optString("post");
        this.displayEmail = jsonObj.optString("display_email");
        this.location = jsonObj.optString("location");
    }

    /**
     * On malformed text the error is only logged and every field stays null, so callers get an
     * empty card instead of an exception; for example "not json" yields a card whose
     * toJsonString() is "{}".
     */
    public BusinessCard(String jsonStr) {
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            this.foreignName = jsonObj.optString("foreign_name");
            this.company = jsonObj.optString("company");
            this.department = jsonObj.optString("department");
            this.post = jsonObj.optString("post");
            this.displayEmail = jsonObj.optString("display_email");
            this.location = jsonObj.optString("location");
        } catch (JSONException e) {
            Logger.warn("", "Parse BusinessCard json failed: " + e);
        }
    }

    /**
     * Null fields are left out rather than written as JSON null, so parsing the result back gives
     * empty strings for them. Returns null only when a put throws.
     */
    private JSONObject toJsonObject() {
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();
            if (this.foreignName != null) {
                jsonObj.put("foreign_name", this.foreignName);
            }
            if (this.company != null) {
                jsonObj.put("company", this.company);
            }
            if (this.department != null) {
                jsonObj.put("department", this.department);
            }
            if (this.post != null) {
                jsonObj.put("post", this.post);
            }
            if (this.displayEmail != null) {
                jsonObj.put("display_email", this.displayEmail);
            }
            if (this.location != null) {
                jsonObj.put("location", this.location);
            }
        } catch (JSONException e) {
            Logger.warn("", "Gen BusinessCard json failed: " + e);
            jsonObj = null;
        }
        return jsonObj;
    }

    /**
     * Returns null when toJsonObject fails, otherwise the compact JSON text.
     */
    public final String toJsonString() {
        JSONObject jsonObj = toJsonObject();
        return jsonObj != null ? jsonObj.toString() : null;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.foreignName);
        dest.writeString(this.company);
        dest.writeString(this.department);
        dest.writeString(this.post);
        dest.writeString(this.displayEmail);
        dest.writeString(this.location);
    }

    @Override
    public final String toString() {
        return "BusinessCard [foreignName=" + this.foreignName + ", company=" + this.company + ", department=" + this.department + ", post=" + this.post + ", displayEmail=" + this.displayEmail + ", location=" + this.location + "]";
    }
}
