/*
 * Turns uri strings into ACTION_VIEW intents that carry an optional map of Serializable values
 * under the XUriParams extra, and starts them. The receiving side reads the map back with
 * getParams. The shorter overloads pass null params and no forced new task.
 */
package me.sysalor.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.Serializable;
import java.util.HashMap;

public class XUri {

    public static void toUriAct(Context ctx, String uriStr) {
        toUriAct(ctx, uriStr, null);
    }

    public static void toUriAct(Context ctx, String uriStr, HashMap<String, Serializable> params) {
        toUriAct(ctx, uriStr, params, false);
    }

    public static void toUriAct(Context ctx, String uriStr, HashMap<String, Serializable> params, boolean newTask) {
        Intent intent = getIntent(uriStr, params);
        // Outside an activity there is no task to join, so the screen needs a new one.
        if (newTask || !(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // If no activity matches the uri, startActivity throws ActivityNotFoundException.
        ctx.startActivity(intent);
    }

    public static Intent getIntent(HashMap<String, Serializable> params) {
        // No action or data is set, so the caller must add a target before starting it.
        Intent intent = new Intent();
        intent.putExtra("XUriParams", params);
        return intent;
    }

    public static Intent getIntent(String uriStr) {
        return getIntent(uriStr, null);
    }

    public static Intent getIntent(String uriStr, HashMap<String, Serializable> params) {
        Uri uri = Uri.parse(uriStr);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.putExtra("XUriParams", params);
        return intent;
    }

    public static HashMap<String, Serializable> getParams(Intent intent) {
        // Returns null when the extra is absent or was put as null.
        HashMap<String, Serializable> params = (HashMap<String, Serializable>) intent.getSerializableExtra("XUriParams");
        return params;
    }

}
