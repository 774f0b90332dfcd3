/*
 * Holds the Weibo OAuth settings that LoginActivity hands to WeiboAuth: the app key, the
 * authorization redirect page and the comma-separated scope list.
 */
package me.sysalor.login;

/**
 * 微博授权所需的应用配置。
 */
public interface Constants {
    /**
     * Passed to WeiboAuth along with REDIRECT_URL and SCOPE.
     */
    public static final String APP_KEY      = "YOUR_WEIBO_APP_KEY";

    /**
     * 授权回调页。
     */
    public static final String REDIRECT_URL = "http://app.example/oauth/weibo/callback";

    /**
     * Scope 是 OAuth2.0 授权机制中 authorize 接口的一个参数，多个 Scope 权限用逗号分隔。
     */
    public static final String SCOPE = 
            "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog,invitation_write";
}
