/*
 * Child views of a header row, stored as its view tag.
 */
package com.yy.iheima.msgcenter;

import android.view.View;
import android.widget.TextView;

final class SystemMsgViewHolder {
    public View divider;
    public TextView label;
}
