/*
 * Caches one pick-user row's views and bound item, stored as the row view's tag.
 */
package com.yy.iheima.buddy;

import android.widget.CheckBox;
import android.widget.TextView;

final class ViewHolder {

    public TextView nameView;     // 联系人名字
    public CheckBox checkBox;     // 联系人多选框
    public PickUserItem item;     // 此条目绑定的item
}
