package com.yy.iheima.square;

import android.widget.Button;

/** view holder used inside adapter for the action card */
final class ActionViewHolder {
    public Button primaryButton;
    public Button secondaryButton;
    final SquareListAdapter owner;

    /**
     * Both buttons are assigned and wired once, when the action card is inflated.
     */
    private ActionViewHolder(SquareListAdapter owner) {
        this.owner = owner;
    }

    ActionViewHolder(SquareListAdapter owner, byte unused) {
        this(owner);
    }
}
