// Stand-in for the Bmob cloud backend SDK (a server that can't be had here): equality filters and one sort key over
// the in-process store; the table is the type argument of the FindListener subclass.
package cn.bmob.v3;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

public class BmobQuery<T> {
    private final Map<String, Object> where = new LinkedHashMap<>();
    private String order;

    public BmobQuery<T> addWhereEqualTo(String field, Object value) {
        where.put(field, value);
        return this;
    }

    /** field ascending, "-field" descending */
    public BmobQuery<T> order(String field) {
        order = field;
        return this;
    }

    @SuppressWarnings("unchecked")
    public void findObjects(final FindListener<T> listener) {
        // Unlike the Bmob SDK, which sends the query to its cloud server, this stub matches and
        // sorts the stored JSON rows in memory under the store's lock, then posts the listener to
        // the main looper.
        Type s = listener.getClass().getGenericSuperclass();
        Type t = s instanceof ParameterizedType ? ((ParameterizedType) s).getActualTypeArguments()[0] : null;
        if (!(t instanceof Class)) {
            BmobObject.post(() -> listener.done(null, new BmobException(9015, "查询的表未知")));
            return;
        }
        Class<T> cls = (Class<T>) t;
        List<JsonObject> hits = new ArrayList<>();
        final List<T> result = new ArrayList<>();
        synchronized (BmobObject.TABLES) {
            for (JsonObject row : BmobObject.rows(cls)) {
                if (matches(row)) {
                    hits.add(row);
                }
            }
            if (order != null) {
                final boolean desc = order.startsWith("-");
                final String key = desc ? order.substring(1) : order;
                Collections.sort(hits, (a, b) -> desc ? compare(b.get(key), a.get(key)) : compare(a.get(key), b.get(key)));
            }
            for (JsonObject row : hits) {
                result.add(BmobObject.GSON.fromJson(row, cls));
            }
        }
        BmobObject.post(() -> listener.done(result, null));
    }

    private boolean matches(JsonObject row) {
        for (Map.Entry<String, Object> w : where.entrySet()) {
            JsonElement want = w.getValue() == null ? JsonNull.INSTANCE : BmobObject.GSON.toJsonTree(w.getValue());
            JsonElement have = row.has(w.getKey()) ? row.get(w.getKey()) : JsonNull.INSTANCE;
            if (!want.equals(have)) {
                return false;
            }
        }
        return true;
    }

    /** missing first, numbers by value, anything else by its text */
    private static int compare(JsonElement a, JsonElement b) {
        boolean noA = a == null || a.isJsonNull(), noB = b == null || b.isJsonNull();
        if (noA || noB) {
            return noA == noB ? 0 : noA ? -1 : 1;
        }
        if (a.isJsonPrimitive() && b.isJsonPrimitive()
                && a.getAsJsonPrimitive().isNumber() && b.getAsJsonPrimitive().isNumber()) {
            return Double.compare(a.getAsDouble(), b.getAsDouble());
        }
        return (a.isJsonPrimitive() ? a.getAsString() : a.toString())
                .compareTo(b.isJsonPrimitive() ? b.getAsString() : b.toString());
    }
}
