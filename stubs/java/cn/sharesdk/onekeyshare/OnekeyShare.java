/*
 * Stand-in for ShareSDK's OnekeyShare (the one-key share screen). show() shares straight to the
 * platform set with setPlatform, without a screen: it logs the share (tag "OnekeyShare", info
 * level: platform, title, text, url, image url, site, site url) and reports it, posted on the
 * main thread, to the callback's onComplete with Platform.ACTION_SHARE and an empty result map.
 * With no platform, an unknown one, or ShareSDK.initSDK not called, it logs an error and reports
 * nothing.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
    private static final String TAG = "OnekeyShare";

    private String mPlatform;
    private String mTitle;
    private String mText;
    private String mUrl;
    private String mImageUrl;
    private String mSite;
    private String mSiteUrl;
    private boolean mSsoDisabled;
    private PlatformActionListener mCallback;

    public void disableSSOWhenAuthorize() {
        mSsoDisabled = true;
    }

    public void setPlatform(String platform) {
        mPlatform = platform;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setSite(String site) {
        mSite = site;
    }

    public void setSiteUrl(String siteUrl) {
        mSiteUrl = siteUrl;
    }

    public void setCallback(PlatformActionListener callback) {
        mCallback = callback;
    }

    public void show(Context context) {
        final Platform platform = ShareSDK.getPlatform(mPlatform);
        if (platform == null) {
            Log.e(TAG, "no platform \"" + mPlatform + "\" (unknown, or ShareSDK.initSDK not called)");
            return;
        }
        Log.i(TAG, "share to " + platform.getName() + ": title=" + mTitle + ", text=" + mText
                + ", url=" + mUrl + ", imageUrl=" + mImageUrl + ", site=" + mSite + ", siteUrl=" + mSiteUrl
                + (mSsoDisabled ? ", sso off" : ""));
        final PlatformActionListener callback = mCallback;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
                }
            });
        }
    }
}
