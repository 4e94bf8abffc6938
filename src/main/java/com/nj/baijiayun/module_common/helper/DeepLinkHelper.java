/*
 * Routes the app from incoming deep-link URIs and push notifications to ARouter destinations. The
 * scheme and host kept in static fields must be set through setSchemeAndHost before
 * isSchemeAndHostMatch can return true. parseUriParams flattens a URI into a string map, and
 * handleRoute reads the same keys from a Bundle to pick a path. Both handleRoute's "info" path and
 * handlePushExtra end in navigateByType, which maps a numeric type and an id to a detail screen.
 */
package com.nj.baijiayun.module_common.helper;

import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.nj.baijiayun.logger.log.AppLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DeepLinkHelper {
    /**
     * Process-wide match target. Both fields stay null until setSchemeAndHost runs, so matching
     * fails until then.
     */
    private static String scheme;
    private static String host;


    /**
     * Returns false when either configured value is empty. Otherwise the URI's scheme and host
     * must equal the configured ones exactly, including case.
     */
    public static boolean isSchemeAndHostMatch(Uri uri) {
        if (StringUtils.isEmpty(scheme) || StringUtils.isEmpty(host)) {
            return false;
        }
        String uriScheme = uri.getScheme();
        String uriHost = uri.getHost();
        return scheme.equals(uriScheme) && host.equals(uriHost);
    }

    public static void setSchemeAndHost(String scheme1, String host1) {
        scheme = scheme1;
        host = host1;
    }

    public static Map<String, String> parseUriParams(Uri uri) {
        String query = uri.getQuery();

        // Logs the raw query at error level for tracing; the value is not used otherwise.
        AppLogger.e(query);
        Map<String, String> params = new HashMap<>();
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        // Only the first value of a repeated parameter is kept, because getQueryParameter returns
        // the first occurrence.
        for (String name : queryParameterNames) {
            String value = uri.getQueryParameter(name);
            if (value != null) {
                params.put(name, value);
            }
        }

        List<String> pathSegments = uri.getPathSegments();
        // Each segment overwrites the same "path" key, so only the last one survives: for /a/spell
        // the map holds path=spell. It also replaces any query parameter named path.
        for (String segment : pathSegments) {
            params.put("path", segment);
        }
        return params;
    }

    /**
     * Expects string values for path, type and type_id, and for "spell" also spell_id and
     * group_id. Without a path nothing happens, and an unrecognised path is ignored.
     */
    public static void handleRoute(Bundle params) {
        String path = params.getString("path");
        if (path != null) {
            // Whenever a path is present, type must be a decimal string. A missing or non-numeric
            // value makes Integer.parseInt throw NumberFormatException before any route is chosen.
            int type = Integer.parseInt(params.getString("type"));
            String typeId = params.getString("type_id");
            switch (path) {
                case "spell":
                    // A group-buy link needs a signed-in user. Otherwise the login screen opens
                    // with isAgainLogin set, and this call returns without retrying the link.
                    if (com.nj.baijiayun.module_common.helper.UserManager.getInstance().getCurrentUser() == null) {
                        ARouter.getInstance()
                                .build("/public/LoginActivity")
                                .withBoolean("isAgainLogin",true)
                                .navigation();
                        return;
                    }
                    int spellId = Integer.parseInt(params.getString("spell_id"));
                    int groupId = Integer.parseInt(params.getString("group_id"));
                    // The order screen receives every id as an int, so type_id, spell_id and
                    // group_id must all be numeric.
                    Bundle bundle = new Bundle();
                    bundle.putInt("shop_type", type);
                    bundle.putInt("shop_id", Integer.parseInt(typeId));
                    // shop_price is always 1 here, whatever the link carries.
                    bundle.putInt("shop_price", 1);
                    bundle.putInt("shop_spell_id", spellId);
                    bundle.putInt("shop_group_id", groupId);
                    ARouter.getInstance().build("/order/again").with(bundle).navigation();
                    break;
                case "info":
                    navigateByType(type, typeId);
                    break;
            }

        }
    }

    /**
     * Types 1 and 4 pass the id on as a string, while types 2 and 3 parse it to int, so a
     * non-numeric id throws only for those two. Any other type, including 0, opens nothing.
     */
    private static void navigateByType(int type, String id) {
        switch (type) {
            case 1:
                //course info
                ARouter.getInstance()
                        .build("/course/info")
                        .withString("course_id", id)
                        .navigation();
                break;
            case 2:
                //library
                ARouter.getInstance()
                        .build("/library/detail")
                        .withInt("extra_library_id", Integer.parseInt(id))
                        .navigation();
                break;
            case 3:
                //book
                ARouter.getInstance()
                        .build("/books/detail")
                        .withInt("extra_id", Integer.parseInt(id))
                        .navigation();
                break;
            case 4:
                //news
                ARouter.getInstance()
                        .build("/public/news")
                        .withString("news_id", id)
                        .navigation();
                break;

        }
    }

    /**
     * Gson target for the push payload: "a" holds the destination type and "b" the numeric id.
     */
    public static class PushExtra {
        // JSON keys are the serialized field names
        @SerializedName("a")
        private int type;
        @SerializedName("b")
        private int id;

        public int getType() {
            return type;
        }

        public int getId() {
            return id;
        }
    }

    public static void handlePushExtra(Bundle extras) {
        // The push payload is JSON under this JPush key; a missing payload does nothing, missing
        // fields stay 0, and type 0 does nothing.
        String ext = extras.getString("cn.jpush.android.EXTRA");
        Gson gson = new Gson();
        PushExtra pushExtra = gson.fromJson(ext, PushExtra.class);
        if (pushExtra == null) {
            return;
        }
        // The int id becomes its decimal string, so {"a":3,"b":42} opens /books/detail with
        // extra_id 42.
        navigateByType(pushExtra.getType(), String.valueOf(pushExtra.getId()));
    }
}
