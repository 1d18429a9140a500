/*
 * Lazily starts three named HandlerThreads (daemon, request and camera) and hands out a Handler
 * bound to each one's looper. The class lock on each getter makes the first caller create the
 * thread and every later caller get the same Handler. The four module getters at the end all
 * return the request handler, so work posted through any of them runs one task at a time on a
 * single thread.
 */
package com.yy.sdk.util;

import android.os.Handler;
import android.os.HandlerThread;

public final class HandlerThreads 
{
    private static HandlerThread daemonThread;
    private static Handler daemonHandler;
    
    private static HandlerThread reqThread;
    private static Handler reqHandler;
    
    private static HandlerThread cameraThread;
    private static Handler cameraHandler;

    public synchronized static Handler getDaemonHandler()
    {
        if (daemonThread == null) {
            daemonThread = new HandlerThread("yycall-daemon");
            daemonThread.start();
        }
        if (daemonHandler == null) {
            // getLooper waits until the newly started thread has prepared its Looper, so the
            // Handler is not built before the looper exists.
            daemonHandler = new Handler(daemonThread.getLooper());
        }
        return daemonHandler;
    }
    
    public synchronized static Handler getReqHandler()
    {
        if (reqThread == null) {
            reqThread = new HandlerThread("yycall-req");
            reqThread.start();
        }
        if (reqHandler == null) {
            reqHandler = new Handler(reqThread.getLooper());
        }
        return reqHandler;
    }
    
    public synchronized static Handler getCameraHandler()
    {
        if (cameraThread == null) {
            cameraThread = new HandlerThread("yycall-camera");
            cameraThread.start();
        }
        if (cameraHandler == null) {
            cameraHandler = new Handler(cameraThread.getLooper());
        }
        return cameraHandler;
    }

    /** The modules' handlers: all run on the request thread. */
    public static Handler getHandler() { return getReqHandler(); }
    public static Handler getSignalHandler() { return getReqHandler(); }
    public static Handler getWorkerHandler() { return getReqHandler(); }
    public static Handler getServiceHandler() { return getReqHandler(); }
}
