/*
 * Shares a ShareInfo to WeChat, WeChat Moments, QQ or Sina Weibo through ShareSDK's one-key share
 * dialog. doShare first checks that the matching client app is installed, and shows a toast and
 * returns if it is not. It then initialises the SDK and fills an OnekeyShare from the ShareInfo.
 * Results come back to the single static ShareHelper instance registered as the callback, whose
 * listener methods show a toast with a localised platform name and the outcome.
 */
package com.mia.whpd.share;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mia.whpd.utils.UIHelper;
import com.mia.whpd.utils.Utils;

import java.util.HashMap;

public class ShareHelper implements PlatformActionListener {
    private static final String PKG_NAME_WECHAT = "com.tencent.mm";
    private static final String PKG_NAME_QQ = "com.tencent.mobileqq";
    private static final String PKG_NAME_WEIBO = "com.sina.weibo";

    /**
     * One listener instance serves every share; it holds no fields, so reusing it across calls
     * needs no per-share setup.
     */
    private static ShareHelper sShareHelper = new ShareHelper();

    public static void doShare(Context context, String platform, ShareInfo shareInfo) {
        // A null or empty platform name, or a null shareInfo, ends the call without any toast.
        if (!TextUtils.isEmpty(platform) && shareInfo != null) {
            if (Wechat.NAME.equals(platform) || WechatMoments.NAME.equals(platform)) {
                boolean isAppInstalled = Utils.isAppInstalled(context, PKG_NAME_WECHAT);
                if (!isAppInstalled) {
                    UIHelper.showToast("微信没有安装.");
                    return;
                }
            } else if (QQ.NAME.equals(platform)) {
                boolean isAppInstalled = Utils.isAppInstalled(context, PKG_NAME_QQ);
                if (!isAppInstalled) {
                    UIHelper.showToast("QQ没有安装.");
                    return;
                }
            } else if (SinaWeibo.NAME.equals(platform)) {
                boolean isAppInstalled = Utils.isAppInstalled(context, PKG_NAME_WEIBO);
                if (!isAppInstalled) {
                    UIHelper.showToast("新浪微博没有安装.");
                    return;
                }
            } else {
                // Platforms other than the four checked above are dropped without a message, so
                // supporting another one needs a branch here as well as in getPlatformName.
                return;
            }

            ShareSDK.initSDK(context);
            OnekeyShare oks = new OnekeyShare();
            oks.disableSSOWhenAuthorize();
            oks.setPlatform(platform);
            oks.setTitle(shareInfo.getTitle());
            oks.setImageUrl(shareInfo.getImageUrl());
            oks.setUrl(shareInfo.getContentUrl());
            // Only Weibo gets the link appended to the text: content "Sale" with URL U gives
            // "Sale\nU". Other platforms carry the link through setUrl alone.
            if (SinaWeibo.NAME.equals(platform)) {
                oks.setText(shareInfo.getContent() + "\n" + shareInfo.getContentUrl());
            }else{
                oks.setText(shareInfo.getContent());
            }
            // The site name reuses the share content rather than a separate field, and the site
            // URL reuses the content URL.
            oks.setSite(shareInfo.getContent());
            oks.setSiteUrl(shareInfo.getContentUrl());
            oks.setCallback(sShareHelper);
            oks.show(context);
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Both WeChat variants map to the same label, so a Moments share and a friends share show
        // identical toasts.
        String platformName = getPlatformName(platform.getName());
        UIHelper.showToast(platformName + " 取消分享！");
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {

        String platformName = getPlatformName(platform.getName());
        UIHelper.showToast(platformName + " 分享成功！");
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        String platformName = getPlatformName(platform.getName());
        UIHelper.showToast(platformName + " 分享失败！");
    }

    /**
     * Maps a ShareSDK action code to a readable label and falls back to UNKNOWN for any code
     * without a case.
     */
    private static String actionToString(int action) {
        String actionText = "UNKNOWN";
        switch (action) {
            case 1:
                actionText = "ACTION_AUTHORIZING";
                break;
            case 2:
                actionText = "ACTION_GETTING_FRIEND_LIST";
                break;
            case 6:
                actionText = "ACTION_FOLLOWING_USER";
                break;
            case 5:
                actionText = "ACTION_SENDING_DIRECT_MESSAGE";
                break;
            case Platform.ACTION_SHARE:
                actionText = "ACTION_SHARE";
                break;
            case 7:
                actionText = "ACTION_TIMELINE";
                break;
            case 8:
                actionText = "ACTION_USER_INFOR";
                break;
        }
        return actionText;
    }

    /**
     * Names that match no branch pass through unchanged, so an unrecognised platform shows its raw
     * SDK name in the toast.
     */
    private String getPlatformName(String name) {
        String platformName = name;
        if (Wechat.NAME.equals(name) || WechatMoments.NAME.equals(name)) {
            platformName = "微信";
        } else if (QQ.NAME.equals(name)) {
            platformName = "QQ";
        } else if (SinaWeibo.NAME.equals(name)) {
            platformName = "新浪微博";
        }
        return platformName;
    }
}
