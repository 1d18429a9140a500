/*
 * A Binder-facing interface, since it extends IInterface, through which another component reads
 * and updates the user's session, profile and settings; every method declares RemoteException for
 * a failed cross-process call. Its getter and setter names match fields of SDKUserData and
 * AppUserData in this package, such as uid, cookie, token, bindStatus and canSeeMyPhone. Several
 * settings are write-only here, with a setter but no matching getter.
 */
package com.yy.sdk.config;

import android.os.IInterface;
import android.os.RemoteException;

public interface IConfigService extends IInterface {
    void clearSession() throws RemoteException;

    int getAppId() throws RemoteException;

    String getAppIdStr() throws RemoteException;

    String getAppSecret() throws RemoteException;

    /**
     * AppVersion implements Parcelable, which is what lets it be returned through a Binder
     * interface.
     */
    AppVersion getAppVersion() throws RemoteException;

    int getBindStatus() throws RemoteException;

    void setBindStatus(int bindStatus) throws RemoteException;

    byte[] getCookie() throws RemoteException;

    int getClientIp() throws RemoteException;

    long getCurPhoneOnSvr() throws RemoteException;

    long getCurPhoneOnSvrValue() throws RemoteException;

    String getEmail() throws RemoteException;

    String getGender() throws RemoteException;

    String getHuanjuId() throws RemoteException;

    String getLoginIMSI() throws RemoteException;

    /**
     * Returns an int while setLoginTS takes a long; SDKUserData.loginTS is also an int.
     */
    int getLoginTS() throws RemoteException;

    String getName() throws RemoteException;

    String getNickName() throws RemoteException;

    long getPhoneNo() throws RemoteException;

    String getToken() throws RemoteException;

    int getUid() throws RemoteException;

    boolean isCanSeeMyPhone() throws RemoteException;

    boolean isEnable1v1MediaCall() throws RemoteException;

    boolean isEnableGroupMediaCall() throws RemoteException;

    boolean isEnableKeypadTone() throws RemoteException;

    boolean isEnableLedTwinkle() throws RemoteException;

    boolean isEnableMsgDetailed() throws RemoteException;

    boolean isFirstActivated() throws RemoteException;

    boolean isKeepBackground() throws RemoteException;

    boolean isNeedBuddyCheck() throws RemoteException;

    boolean isSyncContact() throws RemoteException;

    void setAppIdStr(String appIdStr) throws RemoteException;

    void setAppSecret(String appSecret) throws RemoteException;

    /**
     * Write-only here; no getter for the broadcast action is declared in this interface.
     */
    void setBroadcastAction(String action) throws RemoteException;

    /**
     * Write-only here, as is setCanSearchMeById; neither has a matching getter.
     */
    void setCanRecommendFriend(boolean enabled) throws RemoteException;

    void setCanSearchMeById(boolean enabled) throws RemoteException;

    void setCanSeeMyPhone(boolean enabled) throws RemoteException;

    /**
     * The interface declares no getter for this value.
     */
    void setCurPhoneNo(long phoneNo) throws RemoteException;

    void setEnable1v1MediaCall(boolean enabled) throws RemoteException;

    void setEnableGroupMediaCall(boolean enabled) throws RemoteException;

    /**
     * This interface has no getter for group ring, group vibrate, message notify, message ring,
     * message vibrate, night mode or data-flow saving; only their setters are declared.
     */
    void setEnableGroupRing(boolean enabled) throws RemoteException;

    void setEnableGroupVibrate(boolean enabled) throws RemoteException;

    void setEnableKeypadTone(boolean enabled) throws RemoteException;

    void setEnableLedTwinkle(boolean enabled) throws RemoteException;

    void setEnableMsgDetailed(boolean enabled) throws RemoteException;

    void setEnableMsgNotify(boolean enabled) throws RemoteException;

    void setEnableMsgRing(boolean enabled) throws RemoteException;

    void setEnableMsgVibrate(boolean enabled) throws RemoteException;

    void setEnableNightMode(boolean enabled) throws RemoteException;

    void setEnableSaveDataFlow(boolean enabled) throws RemoteException;

    void setFirstActivated(boolean firstActivated) throws RemoteException;

    void setKeepBackground(boolean keepBackground) throws RemoteException;

    void setLoginIMSI(String imsi) throws RemoteException;

    void setLoginTS(long loginTS) throws RemoteException;

    void setName(String name) throws RemoteException;

    void setNickName(String nickName) throws RemoteException;

    void setPhoneNo(long phoneNo) throws RemoteException;

    void setSyncContact(boolean syncContact) throws RemoteException;

    void setToken(String token) throws RemoteException;

    void setUid(int uid) throws RemoteException;

    /** The user's data1: the head icon's URL. */
    void setUrl(String url) throws RemoteException;

    /**
     * Pairs with getEmail despite the different name.
     */
    void setUserEmail(String email) throws RemoteException;
}
