/*
 * Builds and sends one HTTP request through a shared xUtils HttpUtils. Subclass setters add query
 * parameters to mParams through getParams(). send() then calls init(), where subclasses also set
 * their URL, so the URL is fixed only at send time. The request goes out with the current method
 * (GET unless changed), URL and params. If sending throws, a centred toast is shown and null is
 * returned instead of a handler.
 */
package me.sysalor.api;

import android.view.Gravity;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import me.sysalor.core.XApp;

public abstract class BaseApi {
    private static final HttpRequest.HttpMethod HTTP_METHOD_POST = HttpRequest.HttpMethod.POST;
    private static final HttpRequest.HttpMethod HTTP_METHOD_GET = HttpRequest.HttpMethod.GET;

    public HttpUtils mHttpUtils;
    public HttpRequest.HttpMethod mHttpMethod = HTTP_METHOD_GET;
    public RequestParams mParams;
    public String mUrl;

    public BaseApi(HttpUtils httpUtils) {
        this.mHttpUtils = httpUtils;
    }

    public RequestParams getParams() {
        // Lazily creates the parameter holder, so setters can be called in any order before
        // send().
        if (mParams == null) {
            mParams = new RequestParams();
        }
        return mParams;
    }

    /**
     * Drops every parameter added so far by replacing the holder rather than emptying it.
     */
    public RequestParams clearParams() {
        mParams = new RequestParams();
        return mParams;
    }

    public void setHttpMethod(HttpRequest.HttpMethod httpMethod) {
        mHttpMethod = httpMethod;
    }

    public void setUrl(String Url) {
        mUrl = Url;
    }

    /**
     * Hook that only guarantees mParams is non-null before sending; subclasses can override it to
     * add their own parameters.
     */
    protected void fillDefaultParams() {
        mParams = getParams();
    }

    protected void init() {
        // The HttpUtils is shared by every API built by XApi, so this setting applies to all
        // requests through it.
        mHttpUtils.configCurrentHttpCacheExpiry(0);
        fillDefaultParams();
    }

    public <T> HttpHandler<T> send(final RequestCallBack<T> callBack) {

        init();

        // Stays null when HttpUtils.send throws, so callers must allow a null handler.
        HttpHandler<T> httpHandler = null;
        try {
            httpHandler = mHttpUtils.send(mHttpMethod, mUrl, mParams, callBack);
        } catch (Exception e) {
            Toast toast = Toast.makeText(XApp.sApp, "网络错误", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        return httpHandler;
    }

    /**
     * Joins with List.toString's ", " separator, e.g. ["a","b"] gives "[a, b]", then "a, b"; null
     * or empty gives "".
     */
    public static String stringList2String(ArrayList<String> stringList) {
        String res = "";
        if (stringList == null || stringList.size() == 0) {
            return res;
        }
        res = stringList.toString();
        // strip the surrounding brackets of List.toString()
        res = res.substring(1, res.length() - 1);
        return res;
    }

    /**
     * Same joining as stringList2String, e.g. [3, 7] gives "3, 7".
     */
    public static String integerList2String(ArrayList<Integer> integerList) {
        String res = "";
        if (integerList == null || integerList.size() == 0) {
            return res;
        }
        res = integerList.toString();
        res = res.substring(1, res.length() - 1);
        return res;
    }
}
