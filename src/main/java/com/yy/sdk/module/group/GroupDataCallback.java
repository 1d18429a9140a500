/*
 * Callback that reports either a failure or a result held in a HashMap.
 */
package com.yy.sdk.module.group;

import java.util.HashMap;

interface GroupDataCallback {
    void onFailure();

    void onResult(HashMap hashMap);
}
