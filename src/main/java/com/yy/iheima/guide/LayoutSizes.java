/*
 * Returns a panel width of 600 when NetworkUtils reports a 2G network, otherwise 720.
 */
package com.yy.iheima.guide;

import android.content.Context;

import com.yy.iheima.util.NetworkUtils;

public final class LayoutSizes {

    public static int getPanelWidth(Context ctx) {
        return NetworkUtils.is2GNetwork(ctx) ?
600 : 720;
    }
}
