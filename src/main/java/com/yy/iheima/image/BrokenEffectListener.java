/*
 * Callback a BrokenEffectView makes when its effect reports event 2.
 */
package com.yy.iheima.image;

public interface BrokenEffectListener {
    
    void onFinished();
}
