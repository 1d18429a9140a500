package com.yy.sdk.app;

import com.yy.sdk.module.group.GroupItem;

/**
 * GroupItem handed to batchFetchMyGroups. It keeps a link back to the GroupQueryCallback that started the
 * fetch.
 */
final class GroupCallbackAdapter implements GroupItem {

    final GroupQueryCallback parent;

    GroupCallbackAdapter(GroupQueryCallback parent) {
        this.parent = parent;
    }
}
