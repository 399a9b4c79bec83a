/*
 * Reads JSON values so callers never get null and can chain lookups without checks.
 */
package net.duohuo.core.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Objects;

/** Never null: a missing value gives "", an empty array or object. */
public class SafeJsonUtil {
    public static String getString(JSONArray array, String index) {
        // The index arrives as text and is parsed, so a non-numeric index throws
        // NumberFormatException.
        int i = Integer.parseInt(index);
        return i < array.size() ? Objects.toString(array.getString(i), "") : "";
    }

    public static String getString(JSONObject object, String key) {
        return Objects.toString(object.getString(key), "");
    }

    public static JSONArray getJSONArray(JSONObject object, String key) {
        // A null object is accepted and gives an empty array, which lets Result.getList work after
        // a failed request.
        Object value = object == null ? null : object.get(key);
        return value instanceof JSONArray ? (JSONArray) value : new JSONArray();
    }

    public static JSONObject getJSONObjectFromArray(JSONArray array, int index) {
        // An index past the end, or an element that is not an object, gives a new empty object;
        // index 3 of a three-element array does.
        Object value = index < array.size() ? array.get(index) : null;
        return value instanceof JSONObject ? (JSONObject) value : new JSONObject();
    }
}
