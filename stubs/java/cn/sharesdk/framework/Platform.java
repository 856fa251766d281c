/*
 * Stand-in for ShareSDK's Platform: one social platform a share goes to, named by its NAME
 * constant (Wechat, WechatMoments, QQ, SinaWeibo).
 */
package cn.sharesdk.framework;

public abstract class Platform {
    /** The action code a share reports to PlatformActionListener. */
    public static final int ACTION_SHARE = 9;

    public abstract String getName();
}
