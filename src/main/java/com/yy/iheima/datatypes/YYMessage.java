/*
 * Chat message base built on YYHistoryItem: public fields for sender, sequences, status, content
 * text and call and transfer data, plus parcel support that subclasses extend by appending their
 * own fields. The static helpers classify text by its "/{rm..." prefix. detectType returns a
 * numeric code, while createFromText and parseFromText build the matching subclass and let it
 * parse the text. createFromText always returns a message, whereas parseFromText returns null when
 * the chosen subclass rejects the text.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class YYMessage extends YYHistoryItem implements Parcelable {
    private static final long serialVersionUID = 5710018191384643134L;
    public static final Creator CREATOR = new MessageCreator();
    public int callEndreason;
    public int callType;
    public String content;
    public int direction;
    public int groupFlag;
    public long groupPreTime;
    public int networkType;
    public String path;
    public int prevSeq;
    public int seq;
    public int serverSeq;
    public byte[] signalData;
    public int status;
    public String thumbPath;
    public int trafficTotal;
    /**
     * Defaults to -1. YYExchangeMessage also carries it through the parcel as an int.
     */
    public long taskId = -1;
    public int uid;
    /**
     * Not written to the parcel, so a message rebuilt from a Parcel always reports false here.
     */
    private boolean mIsSignalMsg = false;

    YYMessage(Parcel parcel, byte marker) {
        this(parcel);
    }

    /**
     * prevSeq is set to 0 first, but readFromParcel then overwrites it with the parcelled value.
     */
    private YYMessage(Parcel parcel) {
        this.prevSeq = 0;
        readFromParcel(parcel);
    }

    protected YYMessage() {
        this.prevSeq = 0;
    }

    /**
     * Codes are picture 1, voice 2, video 3, notice 4, card 5, location 6, missed call 7 and
     * exchange 8. Null, empty or unrecognised text gives 0.
     */
    public static int detectType(String text) {
        if (!TextUtils.isEmpty(text)) {
            if (text.startsWith("/{rmpicture")) {
                return 1;
            }
            if (text.startsWith("/{rmvideo")) {
                return 3;
            }
            if (text.startsWith("/{rmvoice")) {
                return 2;
            }
            if (text.startsWith("/{rmnotice")) {
                return 4;
            }
            if (text.startsWith("/{rmcard")) {
                return 5;
            }
            if (text.startsWith("/{rmlocation")) {
                return 6;
            }
            if (text.startsWith("/{rmmisscall")) {
                return 7;
            }
            if (text.startsWith("/{rmexchange")) {
                return 8;
            }
        }
        return 0;
    }

    /**
     * Never returns null. Empty or unknown text yields a plain YYMessage, and parse results are
     * ignored, so a typed message with a malformed body keeps its defaults. For card, location and
     * missed-call text the parseText prefix checks cannot throw, because the branch has already
     * matched that prefix.
     */
    public static YYMessage createFromText(String text) {
        YYMessage message;
        if (TextUtils.isEmpty(text)) {
            message = new YYMessage();
        } else if (text.startsWith("/{rmpicture")) {
            message = new YYPictureMessage();
        } else if (text.startsWith("/{rmvideo")) {
            message = new YYVideoMessage();
        } else if (text.startsWith("/{rmvoice")) {
            message = new YYVoiceMessage();
        } else if (text.startsWith("/{rmnotice")) {
            message = new YYNoticeMessage();
            ((YYNoticeMessage) message).parseText(text);
        } else if (text.startsWith("/{rmcard")) {
            message = new YYCardMessage();
            ((YYCardMessage) message).parseText(text);
        } else if (text.startsWith("/{rmlocation")) {
            message = new YYLocationMessage();
            ((YYLocationMessage) message).parseText(text);
        } else if (text.startsWith("/{rmmisscall")) {
            message = new YYMissCallMessage();
            ((YYMissCallMessage) message).parseText(text);
        } else if (text.startsWith("/{rmexchange")) {
            message = new YYExchangeMessage();
            ((YYExchangeMessage) message).parseContent(text);
        } else {
            message = new YYMessage();
        }
        // YYExchangeMessage is a YYMediaMessage, so exchange text is parsed a second time here
        // after the call in its own branch.
        if (message instanceof YYMediaMessage) {
            ((YYMediaMessage) message).parseContent(text);
        }
        return message;
    }

    /**
     * Unlike createFromText, text must not be null, since startsWith is called on it directly;
     * empty text matches no prefix and gives a plain YYMessage. Returns null whenever the chosen
     * subclass reports a failed parse. For example, "/{rmexchange:{}" lacks source and type, so
     * parseContent returns false and the result is null.
     */
    public static YYMessage parseFromText(String text) {
        YYMessage message;
        if (text.startsWith("/{rmpicture")) {
            message = new YYPictureMessage();
        } else if (text.startsWith("/{rmvideo")) {
            message = new YYVideoMessage();
        } else if (text.startsWith("/{rmvoice")) {
            message = new YYVoiceMessage();
        } else if (text.startsWith("/{rmnotice")) {
            message = new YYNoticeMessage();
            if (!((YYNoticeMessage) message).parseText(text)) {
                return null;
            }
        } else if (text.startsWith("/{rmcard")) {
            message = new YYCardMessage();
            if (!((YYCardMessage) message).parseText(text)) {
                return null;
            }
        } else if (text.startsWith("/{rmlocation")) {
            message = new YYLocationMessage();
            if (!((YYLocationMessage) message).parseText(text)) {
                return null;
            }
        } else if (text.startsWith("/{rmmisscall")) {
            message = new YYMissCallMessage();
            if (!((YYMissCallMessage) message).parseText(text)) {
                return null;
            }
        } else if (text.startsWith("/{rmexchange")) {
            message = new YYExchangeMessage();
            if (!((YYExchangeMessage) message).parseContent(text)) {
                return null;
            }
        } else {
            message = new YYMessage();
        }
        // Runs for every YYMediaMessage subclass, including exchange messages already checked
        // above. The base parseContent returns true, so only overriding subclasses can reject
        // here.
        if ((message instanceof YYMediaMessage) && !((YYMediaMessage) message).parseContent(text)) {
            message = null;
        }
        return message;
    }

    public final void markSignalMsg() {
        mIsSignalMsg = true;
    }

    public final boolean isSignalMsg() {
        return mIsSignalMsg;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Order must match readFromParcel exactly. Subclasses call this first and append their fields,
     * so inserting a field here shifts every subclass field.
     */
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.uid);
        parcel.writeInt(this.seq);
        parcel.writeInt(this.direction);
        parcel.writeInt(this.status);
        parcel.writeString(this.content);
        parcel.writeString(this.path);
        parcel.writeLong(this.taskId);
        parcel.writeLong(this.groupPreTime);
        parcel.writeInt(this.groupFlag);
        parcel.writeString(this.thumbPath);
        parcel.writeInt(this.prevSeq);
        parcel.writeInt(this.serverSeq);
        parcel.writeInt(this.callType);
        parcel.writeInt(this.callEndreason);
        parcel.writeInt(this.networkType);
        parcel.writeInt(this.trafficTotal);
    }

    @Override
    public void readFromParcel(Parcel parcel) {
        super.readFromParcel(parcel);
        this.uid = parcel.readInt();
        this.seq = parcel.readInt();
        this.direction = parcel.readInt();
        this.status = parcel.readInt();
        this.content = parcel.readString();
        this.path = parcel.readString();
        this.taskId = parcel.readLong();
        this.groupPreTime = parcel.readLong();
        this.groupFlag = parcel.readInt();
        this.thumbPath = parcel.readString();
        this.prevSeq = parcel.readInt();
        this.serverSeq = parcel.readInt();
        this.callType = parcel.readInt();
        this.callEndreason = parcel.readInt();
        this.networkType = parcel.readInt();
        this.trafficTotal = parcel.readInt();
    }
}
