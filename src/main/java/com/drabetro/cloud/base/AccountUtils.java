package com.drabetro.cloud.base;

import android.content.Context;

public class AccountUtils {
    /**
     * These names must match wherever the member id is written, or getMemberId always answers "".
     */
    public static final String PREFERENCES = "account";
    public static final String KEY_MEMBER_ID = "member_id";

    /**
     * The stored member id, or "" when no member is logged in.
     */
    public static String getMemberId(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(KEY_MEMBER_ID, "");
    }
}
