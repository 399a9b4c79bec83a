/* Stand-in for the app's backend, which can't be had here: a loopback HTTP server answering from a data
 * file such as backend.json; start() returns its address. */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static java.nio.charset.StandardCharsets.UTF_8;

public class Backend {
    public static String start(String dataFile) throws Exception {
        JSONObject data = JSON.parseObject(Files.readString(Path.of(dataFile)));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String[] request = exchange.getRequestURI().toString().split("=", 2);
            JSONObject answer = new JSONObject();
            if (request[0].equals("//mag/circle/v2/contentDeclaration/list")) {
                answer.put("list", data.get("statements"));
            } else if (data.containsKey(request[0])) {
                answer.put("data", data.getJSONObject(request[0]).getOrDefault(URLDecoder.decode(request[1], UTF_8), List.of()));
            }
            answer.put("success", !answer.isEmpty());
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(answer.toJSONString().getBytes(UTF_8));
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }
}
