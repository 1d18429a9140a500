/*
 * Parcelable form of one message-center cursor row, built by column index and passed to the
 * picture screens as an intent extra. Header rows keep the raw content as the message. Picture
 * rows parse the content after the exchange prefix as JSON for message, thumbnail URL and open
 * flag. Equality and hash use only the cursor position.
 */
package com.yy.iheima.msgcenter;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;

public class PicMsgItem implements Parcelable {
    public static final Parcelable.Creator CREATOR = new PicMsgItemCreator();

    public int itemType;
    public int chatType;
    public int count;
    public long messageId;
    public int extraCount;
    public int flag;
    public String message;
    public String thumbUrl;
    public String sharedKey;
    public int openFlag;
    public int owner;
    public int position;

    public PicMsgItem() {
    }

    public PicMsgItem(Cursor cursor) {
        // Indexes follow LoadMessagesTask's columns: 1 chat_id, 2 call_endreason, 3 call_type, 4
        // content, 5 count, 6 item_type, 8 shared_2; _id and time are not read.
        messageId = cursor.getLong(1);
        flag = cursor.getInt(2);
        chatType = cursor.getInt(3);
        String content = cursor.getString(4);
        count = cursor.getInt(5);
        itemType = cursor.getInt(6);
        sharedKey = cursor.getString(8);
        position = cursor.getPosition();
        if (itemType == 0 || itemType == 2) {
            message = content;
        } else if (content != null && content.length() >= "/{rmexchange:".length()) {
            try {
                org.json.JSONObject json = new org.json.JSONObject(content.substring("/{rmexchange:".length()));
                message = json.optString("msg");
                thumbUrl = json.optString("urlt");
                openFlag = json.optInt("open");
            } catch (JSONException e) {
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the read order in PicMsgItem(Parcel) field for field.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(itemType);
        out.writeInt(count);
        out.writeLong(messageId);
        out.writeInt(extraCount);
        out.writeInt(chatType);
        out.writeInt(flag);
        out.writeString(message);
        out.writeString(thumbUrl);
        out.writeString(sharedKey);
        out.writeInt(openFlag);
        out.writeInt(owner);
        out.writeInt(position);
    }

    @Override
    public boolean equals(Object other) {
        // Items at the same position are equal even if other fields differ; adapter selection
        // relies on this to match freshly built items.
        if (this == other) return true;
        if ((other == null) || (getClass() != other.getClass())) return false;
        PicMsgItem item = (PicMsgItem) other;
        if (position != item.position) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return position;
    }

    public PicMsgItem(Parcel in) {
        itemType = in.readInt();
        count = in.readInt();
        messageId = in.readLong();
        extraCount = in.readInt();
        chatType = in.readInt();
        flag = in.readInt();
        message = in.readString();
        thumbUrl = in.readString();
        sharedKey = in.readString();
        openFlag = in.readInt();
        owner = in.readInt();
        position = in.readInt();
    }
}
