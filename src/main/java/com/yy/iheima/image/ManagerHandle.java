/*
 * Holds a reference to a VolleyManager and nothing else.
 */
package com.yy.iheima.image;

final class ManagerHandle {
    final VolleyManager manager;

    ManagerHandle(VolleyManager vManager) {
        manager = vManager;
    }

}
