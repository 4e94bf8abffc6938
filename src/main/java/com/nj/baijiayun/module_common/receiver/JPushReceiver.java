/*
 * Broadcast receiver for push-service intents that logs every extra and then branches on the
 * intent action. Registration, custom-message and notification-arrival actions are forwarded as
 * RxMessageBean events on the RxBus with types 1, 2 and 3. A notification tap hands the extras to
 * DeepLinkHelper and then opens the main screen by URI. Any exception inside the handler is caught
 * and dropped.
 */
package com.nj.baijiayun.module_common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baijiayun.basic.rxbus.RxBus;
import com.nj.baijiayun.module_common.helper.DeepLinkHelper;
import com.nj.baijiayun.module_common.taskbean.RxMessageBean;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            //打印接收的内容
            Bundle bundle = intent.getExtras();
            // Logs the extras before any branching; a null bundle throws a NullPointerException
            // here, which ends handling through the empty catch.
            dumpBundle(bundle);
            //registration id
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Log.e("JIGUANG-Example", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                // For registration, the event carries the registration id where the other types
                // carry the message text.
                RxBus.getInstanceBus().post(new RxMessageBean(1, regId, bundle.getString("cn.jpush.android.EXTRA")));
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                //自定义消息
                Log.e("JIGUANG-Example", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                // Type 2 marks a custom message; the message text and extra JSON are posted as
                // they are.
                dispatchPushMessage(context, bundle, 2);
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                /*收到通知*/
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Log.e("JIGUANG-Example", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                // Type 3 marks a notification that arrived but was not opened.
                dispatchPushMessage(context, bundle, 3);
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                /*用户点击打开了通知*/
                Log.e("JIGUANG-Example", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                // The extras are handed to DeepLinkHelper before the main screen is launched.
                DeepLinkHelper.handlePushExtra(bundle);
                openUri("zahb://main", context);
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                /*用户收到到RICH PUSH CALLBACK*/
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.e("JIGUANG-Example", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            }
        } catch (Exception e) {
        }
    }


    // 打印所有的 intent extra 数据
    private static String dumpBundle(Bundle bundle) {
        // Builds one log line per key. The notification id and the connection flag are read with
        // typed getters because they are not strings. The extra JSON is expanded into one line per
        // inner key.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // A missing or empty extra adds nothing, and malformed JSON is skipped the same
                // way through the catch below.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        // Example: an extra of {"a":"1","b":"2"} gives two lines, one ending in [a
                        // - 1] and one in [b - 2], each prefixed with the extra's key.
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    continue;
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        Log.e("接受的推送", sb.toString());
        return sb.toString();
    }

    private void dispatchPushMessage(Context context, Bundle bundle, int type) {
        // Bundle.getString returns null for a missing key, so either value can reach the event as
        // null.
        String message = bundle.getString("cn.jpush.android.MESSAGE");
        String extrasJson = bundle.getString("cn.jpush.android.EXTRA");
        RxBus.getInstanceBus().post(new RxMessageBean(type, message, extrasJson));
    }

    private void openUri(String uriStr, Context context) {
        PackageManager packageManager = context.getPackageManager();
        // A receiver's context is not an activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        Intent t = new Intent(Intent.ACTION_VIEW, Uri.parse(uriStr));
        t.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(t, 0);

        // The activity is started only when something resolves the URI, which avoids
        // ActivityNotFoundException when no activity handles it.
        if (!resolveInfo.isEmpty()) {
            context.startActivity(t);
        }
    }
}
