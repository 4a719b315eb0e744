/*
 * Holds the logged-in user as a singleton, loaded lazily from the local database and merged field
 * by field with server updates. Saving the user also refreshes ChatUserCache with a ChatUser built
 * from the same fields. init() must run before getInstance(), isLogin() or checkIsLogin().
 */
package ehu.helpapp.main.cache;

import android.content.Intent;
import android.text.TextUtils;

import ehu.helpapp.app.BaseApplication;
import ehu.helpapp.main.entry.user.ChatUser;
import ehu.helpapp.main.entry.user.User;
import ehu.helpapp.main.usercenter.LoginActivity;

public class UserCache extends BaseEntryCache<User> {
    protected static UserCache instance;

    public static synchronized void init() {
        if (instance == null) {
            instance = new UserCache();
        }
    }

    /**
     * Unlike the store caches, this does not create the instance; it throws until init() has run.
     */
    public static UserCache getInstance() {
        if (instance == null) {
            throw new NullPointerException("instance is null,you need init before use this");
        }
        return instance;
    }

    public static boolean isLogin() {
        return instance.getEntry().isLogin();
    }

    @Override
    public User getEntry() {
        // A guid of 0 counts as no loaded user, so the database is read again; when it has no row,
        // a new empty entry is used.
        if (mEntry == null || mEntry.guid == 0) {
            mEntry = dbUtil.selectFrist(getThisClass());
            if (mEntry == null) {
                mEntry = newThisEntry();
            }
        }
        return mEntry;
    }

    @Override
    public void saveEntry() {
        super.saveEntry();
        ChatUser chatUser = new ChatUser();
        chatUser.setNickName(mEntry.nickName);
        chatUser.setChatUserName(mEntry.chatUserName);
        chatUser.setPhone(String.valueOf(mEntry.phone));
        // A chat password that is not a parseable long falls back to 0 before the transform below.
        long chatPw = 0;
        try {
            chatPw = Long.parseLong(mEntry.chatPassword);
        } catch (Exception ignored) {
        }
        chatUser.setChatPassword(String.valueOf(chatPw / 2 - 8080L));
        chatUser.setAvatar(mEntry.avatar);
        chatUser.setGuid(mEntry.guid);
        ChatUserCache.getInstance().setLoginUser(chatUser);
    }

    /**
     * Opens the login screen when not logged in. FLAG_ACTIVITY_NEW_TASK is needed because the
     * activity is started from the application context, not from an activity.
     */
    public static boolean checkIsLogin() {
        if (!isLogin()) {
            Intent intent = new Intent(BaseApplication.getInstance(), LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApplication.getInstance().startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * Merges a server update into the cached user: empty strings and zero numbers in newEntry keep
     * the current values. isSetPwd is taken from newEntry only while the current value is 1.
     */
    @Override
    protected void compareAndChangeEntry(User newEntry) {
        if (!TextUtils.isEmpty(newEntry.token)) {
            mEntry.token = newEntry.token;
        }
        if (newEntry.guid != 0) {
            mEntry.guid = newEntry.guid;
        }
        if (!TextUtils.isEmpty(newEntry.avatar)) {
            mEntry.avatar = newEntry.avatar;
        }
        if (!TextUtils.isEmpty(newEntry.nickName)) {
            mEntry.nickName = newEntry.nickName;
        }
        if (newEntry.phone != 0) {
            mEntry.phone = newEntry.phone;
        }
        if (mEntry.isSetPwd == 1) {
            mEntry.isSetPwd = newEntry.isSetPwd;
        }
    }

    @Override
    protected Class<User> getThisClass() {
        return User.class;
    }
}
