/*
 * Stand-in for xUtils 2's PreferencesCookieStore (the library is not served by any registry here):
 * cookies by name, kept in SharedPreferences so that a session outlives a restart.
 */
package com.lidroid.xutils.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.HttpCookie;
import java.util.List;
import java.util.Map;

public class PreferencesCookieStore {

    private final SharedPreferences prefs;

    public PreferencesCookieStore(Context context) {
        prefs = context.getSharedPreferences("CookiePrefsFile", Context.MODE_PRIVATE);
    }

    /** Keeps the cookies of the given Set-Cookie headers; an expired one is removed. */
    public void addCookies(List<String> setCookieHeaders) {
        SharedPreferences.Editor editor = prefs.edit();
        for (String header : setCookieHeaders) {
            for (HttpCookie cookie : HttpCookie.parse(header)) {
                if (cookie.hasExpired()) {
                    editor.remove(cookie.getName());
                } else {
                    editor.putString(cookie.getName(), cookie.getValue());
                }
            }
        }
        editor.commit();
    }

    /** The Cookie header for a request, e.g. "sid=ab12; lang=zh", or null with no cookies. */
    public String getCookieHeader() {
        StringBuilder header = new StringBuilder();
        for (Map.Entry<String, ?> cookie : prefs.getAll().entrySet()) {
            header.append(header.length() == 0 ? "" : "; ").append(cookie.getKey()).append('=').append(cookie.getValue());
        }
        return header.length() == 0 ? null : header.toString();
    }
}
