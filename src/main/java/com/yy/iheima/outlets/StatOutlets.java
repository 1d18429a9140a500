/*
 * Reports an event count to the stat manager of the bound service.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.stat.IStatManager;

public final class StatOutlets {
    public static void reportStat(int eventType, int count) throws YYServiceNotBoundException {
        // Throws before any remote call when the service is not bound or has no stat manager; a
        // RemoteException after that is only printed.
        if (!ServiceGateway.isBound() || ServiceGateway.getStatManager() == null)
            throw new YYServiceNotBoundException();
        IStatManager statManager = ServiceGateway.getStatManager();
        try {
            statManager.reportExchangeCount(eventType, count);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
