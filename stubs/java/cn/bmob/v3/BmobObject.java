// Stand-in for the Bmob cloud backend SDK (a server that can't be had here): an in-process store keeping rows per class
// (table = simple class name) as JSON copies; every listener is answered on the main thread.
package cn.bmob.v3;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

public class BmobObject implements Serializable {
    static final Gson GSON = new Gson();
    /** table name -> rows; the lock for all store access */
    static final Map<String, List<JsonObject>> TABLES = new HashMap<>();

    private String objectId;
    private String createdAt;

    public String getObjectId() {
        return objectId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void save(final SaveListener<String> listener) {
        final String id = insert();
        post(() -> listener.done(id, null));
    }

    public void update(UpdateListener listener) {
        update(objectId, listener);
    }

    /** Writes this object's non-null fields into row objectId; the row keeps its id and createdAt. */
    public void update(String objectId, UpdateListener listener) {
        BmobException e = null;
        synchronized (TABLES) {
            JsonObject row = find(rows(getClass()), objectId);
            if (row == null) {
                e = notFound(objectId);
            } else {
                for (Map.Entry<String, JsonElement> f : GSON.toJsonTree(this).getAsJsonObject().entrySet()) {
                    if (!f.getKey().equals("objectId") && !f.getKey().equals("createdAt")) {
                        row.add(f.getKey(), f.getValue());
                    }
                }
            }
        }
        reply(listener, e);
    }

    public void delete(String objectId, UpdateListener listener) {
        BmobException e = null;
        synchronized (TABLES) {
            JsonObject row = find(rows(getClass()), objectId);
            if (row == null) {
                e = notFound(objectId);
            } else {
                rows(getClass()).remove(row);
            }
        }
        reply(listener, e);
    }

    /** Adds this object as a new row with a fresh objectId and createdAt; returns the id. */
    String insert() {
        synchronized (TABLES) {
            objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
            createdAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            rows(getClass()).add(GSON.toJsonTree(this).getAsJsonObject());
            return objectId;
        }
    }

    static List<JsonObject> rows(Class<?> cls) {
        List<JsonObject> rows = TABLES.get(cls.getSimpleName());
        if (rows == null) {
            TABLES.put(cls.getSimpleName(), rows = new ArrayList<>());
        }
        return rows;
    }

    static JsonObject find(List<JsonObject> rows, String objectId) {
        for (JsonObject row : rows) {
            if (row.has("objectId") && row.get("objectId").getAsString().equals(objectId)) {
                return row;
            }
        }
        return null;
    }

    private static BmobException notFound(String objectId) {
        return new BmobException(101, "对象不存在: " + objectId);
    }

    private static void reply(final UpdateListener listener, final BmobException e) {
        post(() -> listener.done(e));
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
