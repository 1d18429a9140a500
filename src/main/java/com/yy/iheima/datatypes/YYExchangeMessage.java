/*
 * Exchange message whose content is "/{rmexchange:" followed by JSON. The inherited callType and
 * networkType hold the JSON "source" and "type" keys, and together they choose which other keys
 * parseContent reads and composeContent writes; the two methods mirror each other. Parcel support
 * appends the exchange fields after those of YYMediaMessage and YYMessage, and copyFrom copies the
 * same field set between instances.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.yy.sdk.util.Md5Util;

import org.json.JSONException;
import org.json.JSONObject;

public final class YYExchangeMessage extends YYMediaMessage {
    public static final Parcelable.Creator CREATOR = new ExchangeMessageCreator();
    private static final long serialVersionUID = -3635781417829832384L;
    public int action;
    public int squarePicOwner;
    public String textMsg;
    protected String thumbPath;
    public String urlOri;
    public String urlThumbnail;

    /**
     * These accessors use inherited YYMessage fields. In this class callType is the JSON source,
     * networkType the JSON type, and trafficTotal the "open" value.
     */
    public final int getNetworkType() {
        return this.networkType;
    }

    public final void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public final void setCallEndreason(int endreason) {
        this.callEndreason = endreason;
    }

    public final int getCallType() {
        return this.callType;
    }

    public final void setCallType(int type) {
        this.callType = type;
    }

    public final String getPath() {
        return this.path;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final void setTrafficTotal(int total) {
        this.trafficTotal = total;
    }

    public final int getTrafficTotal() {
        return this.trafficTotal;
    }

    public YYExchangeMessage() {
        this.itemType = 0;
    }

    @Override
    public final boolean parseContent(String content) {
        if (TextUtils.isEmpty(content) || !content.startsWith("/{rmexchange")) {
            return false;
        }
        // "/{rmexchange" is 12 characters, so 13 also skips the ':' that composeContent inserts.
        String substring = content.substring(13);
        try {
            JSONObject json = new JSONObject(substring);
            if (json.has("source") && json.has("type")) {
                this.content = content;
                this.callType = json.getInt("source");
                this.networkType = json.getInt("type");
                if (this.callType == 1) {
                    if (this.networkType == 0 || this.networkType == 4) {
                        this.path = json.optString("pid_i");
                        this.urlOri = json.optString("urlo");
                        this.urlThumbnail = json.optString("urlt");
                        this.textMsg = json.optString("msg");
                        this.squarePicOwner = json.optInt("owner");
                    } else if (this.networkType == 1) {
                        this.path = json.optString("pid_i");
                        this.action = json.optInt("action");
                    }
                } else if (this.callType == 0) {
                    if (this.networkType == 2) {
                        this.urlOri = json.optString("urlo");
                        this.urlThumbnail = json.optString("urlt");
                        this.textMsg = json.optString("msg");
                        this.trafficTotal = json.optInt("open");
                        // For type 2 the path is not carried in the JSON but derived as the MD5 of
                        // urlOri, so composeContent writes no path key in this branch.
                        this.path = Md5Util.md5(this.urlOri);
                    } else if (this.networkType == 3) {
                        this.urlOri = json.optString("urlo");
                        this.urlThumbnail = json.optString("urlt");
                        this.textMsg = json.optString("msg");
                        this.trafficTotal = json.optInt("open");
                        this.path = json.optString("pid_s");
                    }
                }
                return true;
            }
            return false;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Returns the freshly composed text by way of the content field, which it overwrites.
     */
    private String buildContent() {
        composeContent();
        return this.content;
    }

    @Override
    public final void composeContent() {
        try {
            JSONObject json = new JSONObject();
            json.put("source", this.callType);
            json.put("type", this.networkType);
            if (this.callType == 1) {
                if (this.networkType == 0 || this.networkType == 4) {
                    json.put("pid_i", this.path);
                    json.put("urlo", this.urlOri);
                    json.put("urlt", this.urlThumbnail);
                    json.put("msg", this.textMsg);
                    json.put("owner", this.squarePicOwner);
                } else if (this.networkType == 1) {
                    json.put("pid_i", this.path);
                    json.put("action", this.action);
                }
            } else if (this.callType == 0) {
                if (this.networkType == 2) {
                    json.put("urlo", this.urlOri);
                    json.put("urlt", this.urlThumbnail);
                    json.put("msg", this.textMsg);
                    json.put("open", this.trafficTotal);
                } else if (this.networkType == 3) {
                    json.put("urlo", this.urlOri);
                    json.put("urlt", this.urlThumbnail);
                    json.put("msg", this.textMsg);
                    json.put("pid_s", this.path);
                    json.put("open", this.trafficTotal);
                }
            }
            String text = json.toString();
            if (text != null) {
                this.content = "/{rmexchange:" + text;
            } else {
                this.content = null;
            }
        } catch (JSONException e) {
        }
    }

    public final String toString() {
        // Calling toString recomposes for display, then restores the stored content.
        String saved = this.content;
        String text = buildContent();
        this.content = saved;
        return "Exchange msg: " + text;
    }

    /**
     * Writes after both superclasses, so networkType, callType, callEndreason, trafficTotal, path
     * and taskId appear twice in the parcel. readFromParcel reads the same sequence and assigns
     * them again. The second taskId copy travels as an int: 4294967297 (2^32 + 1) comes back as 1,
     * while the default -1 survives.
     */
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.action);
        parcel.writeString(this.textMsg);
        parcel.writeString(this.urlOri);
        parcel.writeString(this.urlThumbnail);
        parcel.writeInt(this.trafficTotal);
        parcel.writeInt(this.networkType);
        parcel.writeInt((int) this.taskId);
        parcel.writeInt(this.callType);
        parcel.writeInt(this.callEndreason);
        parcel.writeString(this.path);
    }

    @Override
    public final void readFromParcel(Parcel parcel) {
        super.readFromParcel(parcel);
        this.action = parcel.readInt();
        this.textMsg = parcel.readString();
        this.urlOri = parcel.readString();
        this.urlThumbnail = parcel.readString();
        this.trafficTotal = parcel.readInt();
        this.networkType = parcel.readInt();
        this.taskId = (long) parcel.readInt();
        this.callType = parcel.readInt();
        this.callEndreason = parcel.readInt();
        this.path = parcel.readString();
    }

    /**
     * Copies the exchange payload and call fields, but not id, chatId, time, content, uid or the
     * sequence fields. A null argument leaves this object unchanged. taskId is narrowed to int
     * here just as in the parcel format.
     */
    public final void copyFrom(YYExchangeMessage msg) {
        if (msg != null) {
            this.action = msg.action;
            this.textMsg = msg.textMsg;
            this.urlOri = msg.urlOri;
            this.urlThumbnail = msg.urlThumbnail;
            this.trafficTotal = msg.trafficTotal;
            this.networkType = msg.networkType;
            this.taskId = (long) ((int) msg.taskId);
            this.callType = msg.callType;
            this.callEndreason = msg.callEndreason;
            this.path = msg.path;
        }
    }

    public YYExchangeMessage(Parcel pin) {
        readFromParcel(pin);
    }
}
