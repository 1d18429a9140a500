package com.yy.sdk.module.userinfo;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The user-info columns asked of the server: every key ContactConverter and SqlBuddyStorage read
 * from an AppUserInfoMap (data1 head icon url, data2 basic-info JSON, data3 privacy JSON, data6
 * business card).
 */
public final class UserInfoConsts {
    public static final String[] DEFAULT_FIELDS = {"nick_name", "telphone", "remark", "bind_status", "user_name",
            "account_mail", "data1", "data2", "data3", "data6"};
    public static final ArrayList<String> DEFAULT_COLUMNS = new ArrayList<>(Arrays.asList(DEFAULT_FIELDS));

    private UserInfoConsts() {
    }
}
