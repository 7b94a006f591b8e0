/*
 * Holds the custom permission strings used for push messaging, grouped in a nested class so
 * callers refer to them through Permissions.PushPermissions.
 */
package com.mireno.game.merchant;

public final class Permissions {

    /**
     * 推送相关的自定义权限
     */
    public static final class PushPermissions {

        public static final String JPUSH_PERMISSION = "com.mireno.game.merchant.permission.JPUSH_MESSAGE";
        public static final String MIPUSH_PERMISSION = "com.mireno.game.merchant.permission.MIPUSH_RECEIVE";
        public static final String C2DM_PERMISSION = "com.mireno.game.merchant.permission.C2D_MESSAGE";
    }
}
