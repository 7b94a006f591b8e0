/*
 * Keeps the signed-in user as shared static state, along with app-wide constants. setCurrentUser
 * replaces the user, saves its id, token and role to preferences and hands the token to
 * ServerConfig. getCurrentUser never returns null. Both methods lock on the class, so a read waits
 * until a running set call has finished.
 */
package com.mireno.game.merchant.base;

import app.base.model.FlaggedEntity;
import app.base.model.StatusEntity;
import com.cyneno.ServerConfig;
import com.cyneno.common.PrefsHelper;

public class AppState {
    private static FlaggedEntity currentUser = new FlaggedEntity();
    /** 缩略图裁剪尺寸 */
    public static final String THUMBNAIL_SUFFIX = "?imageView2/1/w/150";
    /**
     * These two are not final, so any code may reassign them at run time; both start at
     * Double.MAX_VALUE.
     */
    public static double DEFAULT_MAX_VALUE = Double.MAX_VALUE;
    public static double DEFAULT_MAX_LIMIT = Double.MAX_VALUE;
    public static final byte KIND_ONE = 1;
    public static final byte KIND_TWO = 2;

    public static final String START_TIME_KEY = "start.time";
    public static final String END_TIME_KEY = "end.time";
    public static final String EXTRA_SHOW_TAB_KEY = "extra.show.tab";
    public static final String EXTRA_FILTER_KEY = "extra.filter";
    public static final int REQUEST_CODE = 10086;

    public static class ItemType{
        public static final int ITEM_1 = 0x1;
        public static final int ITEM_2 = 0x2;
        public static final int ITEM_3 = 0x3;
    }

    public final static int FLAG_1 = 0x01;
    public final static int FLAG_2 = 0x02;
    public final static int FLAG_4 = 0x04;
    public static final int FLAG_8 = 0x08;
    public static final int FLAG_16 = 0x10;
    public static final int FLAG_32 = 0x20;
    public static final int FLAG_256 = 0x100;

    public final static int MODE_1 = 0x01;
    public static final int MODE_2 = 0x02;
    public static final int MODE_3 = 0x03;
    public static final int MODE_4 = 0x04;
    public static final int MODE_5 = 0x05;
    public static final int MODE_6 = 0x06;

    /**
     * The id comes from getTotal and the token from getTitle; the token is written to preferences
     * under "user.token" and also given to ServerConfig. With null, the stored id and role become
     * -1, the token becomes an empty string and the session token becomes null.
     */
    public static final synchronized void setCurrentUser( FlaggedEntity statusEntity){
        currentUser = statusEntity;
        if(statusEntity != null){
            PrefsHelper.putInt("user.id", statusEntity.getTotal());
            PrefsHelper.putString("user.token", statusEntity.getTitle());
            PrefsHelper.putInt("user.role", statusEntity.getRole());

            ServerConfig.setSessionToken(statusEntity.getTitle());
        } else{
            PrefsHelper.putInt("user.id", -1);
            PrefsHelper.putString("user.token", "");
            PrefsHelper.putInt("user.role", -1);

            ServerConfig.setSessionToken(null);
        }
    }

    /**
     * After setCurrentUser(null), the first call here installs a new StatusEntity, so callers can
     * read fields without a null check; this replacement is not written to preferences.
     */
    public static final synchronized FlaggedEntity getCurrentUser(){
        if(currentUser == null){
            currentUser = new StatusEntity();
        }
        return currentUser;
    }
}
