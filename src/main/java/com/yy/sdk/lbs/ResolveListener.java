/*
 * Receives one resolver's result for the comparison numbered seq.
 */
package com.yy.sdk.lbs;

import java.net.InetAddress;
import java.util.ArrayList;

interface ResolveListener {
    void onSuccess(int seq, ArrayList<InetAddress> addrs);

    void onFailure(int seq);
}
