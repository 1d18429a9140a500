package com.yy.sdk.call;

import android.os.IInterface;
import android.os.RemoteException;

import com.yy.sdk.call.data.CallAcceptInfo;
import com.yy.sdk.call.data.CallAlertingInfo;
import com.yy.sdk.call.data.CallEndInfo;
import com.yy.sdk.call.data.CallExChangeInfo;
import com.yy.sdk.call.data.CallRejectInfo;
import com.yy.sdk.call.data.CallStartAVInfo;
import com.yy.sdk.call.data.CallStartUIInfo;
import com.yy.sdk.proto.call.PYYMediaServerInfo;

/**
 * CallCallback is used to receive notices.
 */
public interface CallCallback extends IInterface {

    /*
     * a call state changed
     * 
     * @param state the new call state.
     */
    public void onCallState(int state) throws RemoteException;

    /**
     * As an IInterface, each method may be called across processes, so each declares
     * RemoteException.
     */
    public void onCallAccepted(CallAcceptInfo mCallAccepted) throws RemoteException;

    /*
     * the remote entity is initiating a call.
     */
    public void onCallAlerting(CallAlertingInfo mCallAlerting) throws RemoteException;

    /*
     * Indicating a call is rejected.
     */
    public void onCallRejected(CallRejectInfo mCallRejectInfo) throws RemoteException;

    /*
     * Indicating a call was ended.
     */
    public void onCallEnded(CallEndInfo mCallEndInfo) throws RemoteException;

    public void onCallExchange(CallExChangeInfo mCallExChangeChangeInfo) throws RemoteException;

    public void onMediaServer(int leftOrRight, PYYMediaServerInfo media) throws RemoteException;
    
    public void onStartUI(CallStartUIInfo mCallStartUIInfo) throws RemoteException;
    
   public void onStartAV(CallStartAVInfo mCallStartAVInfo,PYYMediaServerInfo info) throws RemoteException;
   
   public void onAccept(int uid,boolean isTalk) throws RemoteException;
}
