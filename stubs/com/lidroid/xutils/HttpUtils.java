/*
 * Stand-in for xUtils 2's HttpUtils (the library is not served by any registry here). Each request
 * goes out on a background thread with HttpURLConnection, its parameters in the query string, and
 * its callback runs on the main looper. Where the system property mapi.server is set (such as
 * http://127.0.0.1:8080), every request goes there instead, with its path and query kept.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.PreferencesCookieStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

    static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "HttpUtils");
        thread.setDaemon(true);
        return thread;
    });

    private PreferencesCookieStore cookieStore;

    public void configCookieStore(PreferencesCookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }

    /** Accepted for its callers; no answer is cached, so every request goes out. */
    public void configCurrentHttpCacheExpiry(long expiry) {
    }

    @SuppressWarnings("unchecked")
    public <T> HttpHandler<T> send(final HttpRequest.HttpMethod method, String url, RequestParams params,
                                   final RequestCallBack<T> callBack) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        String query = params == null ? "" : params.getQueryString();
        final String target = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
        callBack.onStart();
        EXECUTOR.execute(() -> {
            try {
                final String body = new String(fetch(method.name(), target, cookieStore), StandardCharsets.UTF_8);
                mainHandler.post(() -> callBack.onSuccess(new ResponseInfo<T>((T) body)));
            } catch (final HttpException e) {
                mainHandler.post(() -> callBack.onFailure(e, e.getMessage()));
            }
        });
        return new HttpHandler<T>();
    }

    /** The url moved to the server that mapi.server names, if any. */
    static String onServer(String url) {
        String server = System.getProperty("mapi.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        URI uri = URI.create(url);
        return server + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
    }

    /** Sends one request and gives the body of a 2xx answer; cookies go through the store if any. */
    static byte[] fetch(String method, String url, PreferencesCookieStore cookies) throws HttpException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(onServer(url)).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            String cookieHeader = cookies == null ? null : cookies.getCookieHeader();
            if (cookieHeader != null) {
                connection.setRequestProperty("Cookie", cookieHeader);
            }
            int code = connection.getResponseCode();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (cookies != null && "Set-Cookie".equalsIgnoreCase(header.getKey())) {
                    cookies.addCookies(header.getValue());
                }
            }
            if (code < 200 || code >= 300) {
                throw new HttpException("HTTP " + code + " from " + url, null);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        } catch (IOException e) {
            throw new HttpException(e.toString(), e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
