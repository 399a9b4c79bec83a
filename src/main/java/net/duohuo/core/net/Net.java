/*
 * Builds a GET request from a URL plus encoded query parameters, fetches it on a new thread,
 * parses the body as one JSON object and posts a Result to the main looper. The static base is
 * read when get runs, so setting it redirects every later request, such as to a local server.
 */
package net.duohuo.core.net;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

import static java.nio.charset.StandardCharsets.UTF_8;

public class Net {
    /** Where set ("http://host:port"), it replaces each URL's scheme and host. */
    public static String base;
    String url;
    String query = "";

    public static Net url(String url) {
        Net net = new Net();
        net.setUrl(url);
        return net;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void param(String name, String value) {
        if (value != null) {
            // Only the first parameter is prefixed with "?", and a null value is dropped, so
            // param("id", null) leaves the query as it was.
            query += (query.isEmpty() ? "?" : "&") + name + "=" + URLEncoder.encode(value, UTF_8);
        }
    }

    /** Sends a GET off the main thread; the Result comes on the main thread. */
    public void get(Task<Result> task) {
        String target = (base == null ? url : url.replaceFirst("^\\w+://[^/]*", base)) + query;
        new Thread(() -> {
            JSONObject json = null;
            try (InputStream in = new URL(target).openStream()) {
                json = JSON.parseObject(in, JSONObject.class);
            } catch (Exception e) {
                // no answer or no JSON object
            }
            Result result = new Result(json);
            new Handler(Looper.getMainLooper()).post(() -> task.onResult(result));
        }).start();
    }
}
