/*
 * Wraps a parsed reply whose JSON is null after a failed request; success then gives false, and
 * getList gives an empty array rather than null.
 */
package net.duohuo.core.net;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.util.SafeJsonUtil;

public class Result {
    JSONObject json;

    Result(JSONObject json) {
        this.json = json;
    }

    public boolean success() {
        return json != null && json.getBooleanValue("success");
    }

    public JSONObject json() {
        return json;
    }

    public JSONArray getList() {
        return SafeJsonUtil.getJSONArray(json, "list");
    }
}
