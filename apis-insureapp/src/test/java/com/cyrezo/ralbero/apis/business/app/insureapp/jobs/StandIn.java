package com.cyrezo.ralbero.apis.business.app.insureapp.jobs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.web.client.RestTemplate;

/** Reads back what the app sent to the stand-in server (bash stubs/start.sh). */
final class StandIn {

    /** The stand-in server, as the app's settings name it (apis.standin.base). */
    static final String BASE = System.getProperty("apis.standin.base", "http://127.0.0.1:8090");

    private static final RestTemplate REST = new RestTemplate();

    private StandIn() {
    }

    /** Records under the path prefix whose body or query holds the marker. */
    static List<JSONObject> records(String path, String marker) {
        String text = REST.getForObject(BASE + "/__records?path={p}", String.class, path);
        JSONArray all = JSON.parseArray(text);
        return all.stream().map(o -> (JSONObject) o)
                .filter(r -> (r.getString("body") + "|" + r.getString("query") + "|" + r.getString("path")).contains(marker))
                .collect(Collectors.toList());
    }
}
