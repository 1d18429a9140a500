package com.yy.sdk.config;

import android.os.Binder;
import android.os.IBinder;

/**
 * Service-side binder of IConfigService, filled by UserConfig. asInterface hands back the object
 * registered in this process; no IConfigService proxy exists for a binder from another process,
 * for which it returns null.
 */
public abstract class BaseConfig extends Binder implements IConfigService {
    private static final String DESCRIPTOR = "com.yy.sdk.config.IConfigService";

    public BaseConfig() {
        attachInterface(this, DESCRIPTOR);
    }

    public static IConfigService asInterface(IBinder obj) {
        return obj == null ? null : (IConfigService) obj.queryLocalInterface(DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    public abstract boolean hasCookie();

    public abstract String getDeviceId();

    public abstract void resetAppUserData();

    public abstract void setHuanjuId(String v);

    public abstract void setNickName(String v);

    public abstract void setBindStatus(int v);

    public abstract boolean canSearchMeByPhone();

    public abstract boolean canSearchMeById();

    public abstract boolean canRecommendFriend();

    public abstract void setNeedBuddyCheck(boolean v);

    public abstract void setCanSearchMeByPhone(boolean v);

    public abstract void setCurPhoneOnSvr(long v);

    public abstract String getUrl();

    public abstract void setUrl(String url);

    public abstract String getPasswordMd5();

    public abstract void setPassword(String password);

    public abstract boolean isEnableSaveDataFlow();

    public abstract void setGender(String gender);
}
