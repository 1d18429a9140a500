/*
 * Sends the first login packet once the connection is up. It fills a PrepareLoginLinkd from the
 * manager's user data and the device, encodes it as uri 512279, and stores it as the client's
 * loginRequest so that LoginRetryTask can resend it. If the send fails, the connection closes with
 * reason 11.
 */
package com.yy.sdk.linkd;

import com.yy.sdk.config.SDKUserData;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.proto.linkd.PrepareLoginLinkd;
import com.yy.sdk.protocol.ProtocolUtil;
import com.yy.sdk.util.DeviceIds;
import com.yy.sdk.util.Logger;
import com.yy.sdk.util.Md5Util;

import java.nio.ByteBuffer;

final class LoginTimeoutTask implements Runnable {
    final LinkdClient client;

    LoginTimeoutTask(LinkdClient client2) {
        this.client = client2;
    }

    @Override
    public final void run() {
        SDKUserData uData = this.client.mConfig.getUserData();
        PrepareLoginLinkd msg = new PrepareLoginLinkd();
        msg.uid = uData.uid;
        msg.cookie = uData.cookie;
        msg.secret = uData.appSecret;
        msg.userName = uData.name;
        msg.deviceId = DeviceIds.getDeviceId(this.client.context);
        msg.userFlag = ProtocolUtil.toUserFlag(ProtocolUtil.toBytes(Md5Util.getNetworkName(this.client.context)));
        // Status is 7 when the manager already counts as logged in, and 0 otherwise.
        if (this.client.mConfig.isLoggedIn()) {
            msg.status = 7;
        } else {
            msg.status = 0;
        }
        // Without a stored password value the field stays null; otherwise it is derived from that
        // value through Md5Util.
        if (uData.encryptedPasswordMd5 == null) {
            msg.passwordMd5 = null;
        } else {
            msg.passwordMd5 = Md5Util.toHexString(Md5Util.toHexString(Md5Util.encrypt(uData.encryptedPasswordMd5, Md5Util.key)));
        }
        msg.sdkVersion = 16910080;
        msg.displayType = 0;
        msg.lang = Md5Util.randomBytes();
        Logger.debug("yysdk-linkd", msg.toString());
        ByteBuffer payload = PacketCodec.encode(512279, msg);
        this.client.loginRequest = new LoginRequest(payload, LoginRequest.defaultTimeout, LoginRequest.defaultMaxRetries);
        // The check is armed before sending, so closeConnection after a failed send also cancels
        // it.
        this.client.cancelLoginTimeout();
        this.client.scheduleLoginTimeout();
        if (!this.client.sendBuffer(payload)) {
            Logger.error("yysdk-linkd", "linkd conn login failed.");
            this.client.closeConnection(11);
        }
    }
}
