package com.yy.sdk.call;

import android.os.IInterface;
import android.os.RemoteException;

import com.yy.sdk.call.data.CallStartUIInfo;

/**
 * The 1:1 call binder of the service (IYYClient code 4): call signalling and the UI event queue.
 */
public interface ICallManager extends IInterface {
    int startCall(boolean groupCall, int remoteUid, int callType, int initCallType) throws RemoteException;

    boolean stopCall(int reason, int ssrcId) throws RemoteException;

    int answerCall(boolean accept, int ssrcId, int type) throws RemoteException;

    void setUiListener(CallCallback callCallback) throws RemoteException;

    boolean joinChannel(int sid, int callType, int ssrcId) throws RemoteException;

    boolean regetMSList(int sid, int ssrcId) throws RemoteException;

    boolean leaveChannel(int sid, int ssrcId) throws RemoteException;

    boolean exChangeInfo(int toUid, String action, String value, int ssrcId) throws RemoteException;

    boolean ackCallMsg(int messageId) throws RemoteException;

    boolean onUIStarted(int ssrcId) throws RemoteException;

    boolean onUIPing(int ssrcId) throws RemoteException;

    boolean getIncomingCall(CallStartUIInfo uiInfo, int ssrcId) throws RemoteException;
}
