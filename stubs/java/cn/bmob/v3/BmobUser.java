// Stand-in for the Bmob cloud backend SDK (a server that can't be had here): a user row in the in-process store;
// sign-up keeps the password aside (never in the row), login succeeds for a stored username/password pair.
package cn.bmob.v3;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

public class BmobUser extends BmobObject {
    /** objectId -> password */
    private static final Map<String, String> PASSWORDS = new HashMap<>();
    private static String currentId;

    private String username;
    private transient String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** Stores this user as a new row and logs it in; a taken or empty username is refused. */
    public <T> void signUp(SaveListener<T> listener) {
        BmobException e = null;
        synchronized (TABLES) {
            if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
                e = new BmobException(301, "用户名或密码为空");
            } else if (findUser() != null) {
                e = new BmobException(202, "用户名已存在");
            } else {
                String id = insert();
                PASSWORDS.put(id, password);
                currentId = id;
            }
        }
        answer(listener, e);
    }

    public <T> void login(SaveListener<T> listener) {
        BmobException e = null;
        synchronized (TABLES) {
            JsonObject row = username == null ? null : findUser();
            String id = row == null ? null : row.get("objectId").getAsString();
            if (id == null || password == null || !password.equals(PASSWORDS.get(id))) {
                e = new BmobException(101, "用户名或密码不正确");
            } else {
                currentId = id;
            }
        }
        answer(listener, e);
    }

    /** A fresh copy of the logged-in user's row as cls, or null when nobody is logged in or the row is gone. */
    public static <T> T getCurrentUser(Class<T> cls) {
        synchronized (TABLES) {
            JsonObject row = currentId == null ? null : find(rows(cls), currentId);
            return row == null ? null : GSON.fromJson(row, cls);
        }
    }

    private JsonObject findUser() {
        for (JsonObject row : rows(getClass())) {
            if (row.has("username") && row.get("username").getAsString().equals(username)) {
                return row;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private <T> void answer(final SaveListener<T> listener, final BmobException e) {
        final T user = e == null ? (T) getCurrentUser(getClass()) : null;
        post(() -> listener.done(user, e));
    }
}
