package me.sysalor.core;

/**
 * Both methods receive the raw response body as a string.
 */
public abstract class LoginCallBack {
    abstract public void onSuccess(String result);
    abstract public void onFailure(String result);

}
