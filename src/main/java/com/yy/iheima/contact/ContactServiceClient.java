/*
 * Static helpers that forward contact requests to the remote service from ServiceGateway. With no
 * service, or when the call throws RemoteException, the listener gets failure code 9 through
 * CallbackPoster. Otherwise the outcome arrives later through a wrapper that posts success with 0
 * or failure with the remote state. The two upload calls flatten a string map into parallel key
 * and value arrays first. The work-control helpers do nothing, or return false, when no service is
 * available.
 */
package com.yy.iheima.contact;

import android.content.Context;
import android.os.RemoteException;

import com.yy.iheima.fgservice.FgWorkService;
import com.yy.iheima.outlets.CallbackPoster;
import com.yy.iheima.outlets.ConfigHelper;
import com.yy.iheima.outlets.ServiceGateway;
import com.yy.iheima.util.Logger;
import com.yy.sdk.app.RemoteClient;
import com.yy.sdk.service.ResultListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ContactServiceClient
{
    /**
     * The lookup result reaches the caller only through listener, never as a return value.
     */
    public static void queryContact(String phone, ResultListener listener)
    {
        RemoteClient service = ServiceGateway.getService();

        if (service == null) {
            CallbackPoster.notifyResult(listener, false, 9);
        } else {
            try {
                service.fetchInfo(phone, new SingleResultCallback(listener));
            } catch (RemoteException e) {
                CallbackPoster.notifyResult(listener, false, 9);
                e.printStackTrace();
            }
        }
    }

    /**
     * keys and values stay null when lines is null or empty.
     */
    public static void updateContacts(long delay, boolean useCache, HashMap<String, String> lines, ResultListener listener)
    {
        RemoteClient service = ServiceGateway.getService();

        if (service == null) {
            CallbackPoster.notifyResult(listener, false, 9);
        } else {
            String[] keys = null;
            String[] values = null;

            if ((lines != null) && (!lines.isEmpty())) {
                // Index i of keys pairs with index i of values, in HashMap iteration order; {a=1,
                // b=2} may become keys [a, b] and values [1, 2].
                int count = lines.size();
                keys = new String[count];
                values = new String[count];
                count = 0;

                Set<Map.Entry<String, String>> entrySet = lines.entrySet();
                for (Map.Entry entry : entrySet) {
                    keys[count] = ((String)entry.getKey());
                    values[count] = ((String)entry.getValue());
                    ++count;
                }
            }

            try {
                service.connectSession(
                    delay, 
                    useCache, 
                    new ContactListCallback(listener), 
                    keys, 
                    values);
            } catch (RemoteException e) {
                CallbackPoster.notifyResult(listener, false, 9);
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the same map flattening as updateContacts; contactNumbers and profile go straight to
     * sendTaggedData.
     */
    public static void uploadContactData(long delay, byte[] contactNumbers, boolean useCache, HashMap<String, String> lines, String profile, ResultListener listener)
    {
        RemoteClient service = ServiceGateway.getService();

        if (service == null) {
            CallbackPoster.notifyResult(listener, false, 9);
        } else {
            String[] keys = null;
            String[] values = null;

            if ((lines != null) && (!lines.isEmpty())) {
                int count = lines.size();
                keys = new String[count];
                values = new String[count];
                count = 0;

                Set<Map.Entry<String, String>> entrySet = lines.entrySet();
                for (Map.Entry entry : entrySet) {
                    keys[count] = ((String)entry.getKey());
                    values[count] = ((String)entry.getValue());
                    ++count;
                }
            }

            try {
                service.sendTaggedData(
                    delay, 
                    contactNumbers, 
                    useCache, 
                    new ContactDataCallback(listener), 
                    keys, 
                    values, 
                    profile);
            } catch (RemoteException e) {
                CallbackPoster.notifyResult(listener, false, 9);
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only if disconnect succeeded; a RemoteException skips resetContactSync and
     * returns false.
     */
    public static boolean startContactWork(Context context)
    {
        boolean bool = false;
        RemoteClient service = ServiceGateway.getService();

        if (service != null) {
            try {
                service.disconnect();

                FgWorkService.resetContactSync(context);
                bool = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return bool;
    }

    /**
     * Marks contacts for resync only when contact sync is enabled in config; force is passed
     * through.
     */
    public static void checkContactDirty(Context context, boolean force)
    {
        Logger.debug("yymeet-contact", "ClientLet.checkContactDirty,force:" + force + ",enabled:" + ConfigHelper.isSyncContact());
        if (ConfigHelper.isSyncContact())
            FgWorkService.markContactDirty(context, force);
    }

    /**
     * Returns without effect when no service is available; a RemoteException is only printed.
     */
    public static void stopContactWork()
    {
        RemoteClient service = ServiceGateway.getService();

        if (service != null)
            try {
                service.resume();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
    }
}
