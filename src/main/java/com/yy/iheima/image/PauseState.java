/*
 * Lock and flag that BrokenEffectView.process waits on for the first chunk; it starts paused until
 * resume() clears it.
 */
package com.yy.iheima.image;

final class PauseState {
    final BrokenEffectView view;
    public boolean paused;
    
    PauseState(BrokenEffectView brokenEffectView) {
        this.view = brokenEffectView;
        this.paused = true;
    }
}
