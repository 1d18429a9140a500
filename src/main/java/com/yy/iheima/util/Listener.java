/*
 * Empty marker interface; NotifyRunnable stores an instance alongside a history flag.
 */
package com.yy.iheima.util;

public interface Listener {
}
