package me.sysalor.core;

/**
 * Both methods receive the raw response body as a string; onFailure gets the error message
 * instead when the request itself failed.
 */
public abstract class LoginCallBack {
    abstract public void onSuccess(String result);
    abstract public void onFailure(String result);

}
