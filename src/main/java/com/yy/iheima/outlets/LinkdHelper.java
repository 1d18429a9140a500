/*
 * Static wrappers over the linkd service from ServiceGateway. Each method fetches the service
 * anew, and a missing service or a RemoteException yields a default of 0 or false instead of an
 * exception.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.linkd.ILinkd;

public final class LinkdHelper
{
    /**
     * LinkdClient treats the value 2 as connected.
     */
    public static int getConnState()
    {
        int status = 0;
        ILinkd linkd = ServiceGateway.getLinkdService();
        if (linkd != null) {
            try {
                status = linkd.getStatus();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return status;
    }

    /**
     * The connection result arrives through a new LinkdCallback passed to connect.
     */
    public static void requestConnect()
    {
        ILinkd linkd = ServiceGateway.getLinkdService();
        if (linkd == null) {
            CallbackPoster.notifyResult(null, false, 9);
            return;
        }
        try {
            linkd.connect(new LinkdCallback());
        } catch (RemoteException e) {
            CallbackPoster.notifyResult(null, false, 9);
            e.printStackTrace();
        }
    }

    public static boolean sendData(byte[] data)
    {
        boolean result = false;
        ILinkd linkd = ServiceGateway.getLinkdService();
        if (linkd != null) {
            try {
                result = linkd.sendData(data);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * timeout is passed as the second argument of sendDataWithFlag; the result is false when the
     * service is absent or throws.
     */
    public static boolean sendDataWithFlags(byte[] data, int timeout)
    {
        boolean result = false;
        ILinkd linkd = ServiceGateway.getLinkdService();
        if (linkd != null) {
            try {
                result = linkd.sendDataWithFlag(data, timeout);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
