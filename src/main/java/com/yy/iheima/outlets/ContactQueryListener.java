/*
 * Listener with onResult taking a list and an int, plus a no-argument onEnd.
 */
package com.yy.iheima.outlets;

import java.util.List;

public interface ContactQueryListener
{
    void onEnd();

    void onResult(List list, int i);
}
