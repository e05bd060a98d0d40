/*
 * Loads the router's route table from an asset file. The whole file is read into memory, decoded
 * as UTF-8 and parsed with fastjson. Each top-level key becomes a map entry whose value is that
 * module's array converted to RouteClassInfo objects.
 */
package com.torvivo.router.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvivo.router.model.RouteClassInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssetUtils {

    /**
     * Reads the route table, a JSON object in assets keyed by module name, each module a list of
     * route entries.
     */
    public static Map<String, List<RouteClassInfo>> getArouteInfo(Context context, String routePath) {
        // The map is returned even when the asset cannot be opened or read. Such an IOException is
        // only logged, so callers get an empty map, never null.
        Map<String, List<RouteClassInfo>> map = new HashMap<>();
        try (InputStream in = context.getAssets().open(routePath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // A read into a non-empty buffer returns -1 at end of stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            JSONObject table = JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            for (String module : table.keySet()) {
                // fastjson maps each array element onto RouteClassInfo's public aclass and url
                // fields by name.
                map.put(module, table.getJSONArray(module).toJavaList(RouteClassInfo.class));
            }
        } catch (IOException e) {
            LOG.e("AssetUtils", "route table " + routePath + ": " + e);
        }
        return map;
    }
}
