/*
 * Static helpers that screens call to move between activities and to apply small view tweaks. Most
 * navigation methods build an explicit Intent for one activity class, copy their arguments into
 * extras under fixed string keys and start it. The receiving screen must read the same keys, so
 * renaming a key here needs the same change on that side. Methods that expect a result either cast
 * the Context to Activity or take a Fragment, so the result returns to that caller's
 * onActivityResult. The remaining helpers set window and background styling, show toasts, load
 * network images through Glide and render HTML in a WebView.
 */
package com.mia.whpd.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.mia.navi.Pot;
import com.mia.whpd.activity.AuthActivity;
import com.mia.whpd.activity.CameraChooseActivity;
import com.mia.whpd.activity.ChooseAlbumActivity;
import com.mia.whpd.activity.CommentActivity;
import com.mia.whpd.activity.CommonListActivity;
import com.mia.whpd.activity.EventBookSeatActivity;
import com.mia.whpd.activity.EventBookSubmitActivity;
import com.mia.whpd.activity.EventBookTimeActivity;
import com.mia.whpd.activity.EventDetailActivity;
import com.mia.whpd.activity.MapActivity;
import com.mia.whpd.activity.NewsActivity;
import com.mia.whpd.activity.NewsDetailActivity;
import com.mia.whpd.activity.ReadingActivity;
import com.mia.whpd.activity.RouteActivity;
import com.mia.whpd.activity.SearchActivity;
import com.mia.whpd.activity.UploadIdCardActivity;
import com.mia.whpd.activity.UserAboutActivity;
import com.mia.whpd.activity.UserFeedbackActivity;
import com.mia.whpd.activity.UserFindPwdActivity;
import com.mia.whpd.activity.UserForgetPwdActivity;
import com.mia.whpd.activity.UserLoginActivity;
import com.mia.whpd.activity.UserMessageActivity;
import com.mia.whpd.activity.UserMyCollectActivity;
import com.mia.whpd.activity.UserMyCommentActivity;
import com.mia.whpd.activity.UserMyOrderActivity;
import com.mia.whpd.activity.UserMyOrderDetailActivity;
import com.mia.whpd.activity.UserRegisterActivity;
import com.mia.whpd.activity.UserSettingActivity;
import com.mia.whpd.activity.UserUpdateAreaActivity;
import com.mia.whpd.activity.UserUpdateIconActivity;
import com.mia.whpd.activity.UserUpdateNameActivity;
import com.mia.whpd.activity.UserUpdatePwdActivity;
import com.mia.whpd.activity.UserUpdateSexActivity;
import com.mia.whpd.activity.VenueDetailActivity;
import com.mia.whpd.activity.VenueRoomBookSubmitActivity;
import com.mia.whpd.activity.VenueRoomBookTimeActivity;
import com.mia.whpd.activity.VenueRoomDetailActivity;
import com.mia.whpd.activity.WebViewActivity;

public class UIHelper {

    /**
     * Only on Lollipop and later does this clear the translucent flags, let content draw under
     * both system bars, make the navigation bar transparent and paint the status bar with the
     * given color; on older versions nothing changes. The translucent flags are cleared first
     * because setStatusBarColor has no visible effect while FLAG_TRANSLUCENT_STATUS is set.
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be added for the window to draw bar colors at all.
     * Any exception is printed and swallowed, so the caller gets no signal of failure.
     */
    @SuppressLint("NewApi")
    public static void setWindowStatusBarColor(Activity activity, int color) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                // With LAYOUT_FULLSCREEN and LAYOUT_HIDE_NAVIGATION the content extends behind the
                // status and navigation bars, so layouts must supply their own insets if views
                // should not sit under them.
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setNavigationBarColor(Color.TRANSPARENT);
                window.setStatusBarColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses setBackground on Jelly Bean and later and setBackgroundDrawable below it, so one call
     * works on every API level; a null drawable clears the background. Exceptions are printed and
     * swallowed.
     */
    @SuppressLint("NewApi")
    public static void setViewBackGround(View v, Drawable background) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                v.setBackground(background);
            } else {
                v.setBackgroundDrawable(background);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showSearchActivity(Context context, int searchType) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("searchType", searchType);
        context.startActivity(intent);
    }

    /**
     * The whole Bundle travels as one nested extra under "params", so the list screen must fetch
     * it as a Bundle under that key rather than reading top-level extras.
     */
    public static void showCommonListActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, CommonListActivity.class);
        intent.putExtra("params", bundle);
        context.startActivity(intent);
    }

    public static void showCommentActivity(Context context, String commentType, String commentRkId) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("commentType", commentType);
        intent.putExtra("commentRkId", commentRkId);
        context.startActivity(intent);
    }

    /**
     * context must be an Activity, or the cast throws ClassCastException; the chosen image comes
     * back to that activity's onActivityResult with requestCode.
     */
    public static void showCameraChooseActivity(Context context, String selectedImgPath, int requestCode) {
        Intent intent = new Intent(context, CameraChooseActivity.class);
        intent.putExtra("selectedImgPath", selectedImgPath);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Same Activity requirement and result path as the camera chooser above, with the previously
     * selected path passed under the same "selectedImgPath" key.
     */
    public static void showChooseAlbumActivity(Context context, String selectedImgPath, int requestCode) {
        Intent intent = new Intent(context, ChooseAlbumActivity.class);
        intent.putExtra("selectedImgPath", selectedImgPath);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void showNewsActivity(Context context) {
        Intent intent = new Intent(context, NewsActivity.class);
        context.startActivity(intent);
    }

    public static void showNewsDetail(Context context, String newsId, String newsType) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("newsId", newsId);
        intent.putExtra("newsType", newsType);
        context.startActivity(intent);
    }

    public static void showReadActivity(Context context) {
        Intent intent = new Intent(context, ReadingActivity.class);
        context.startActivity(intent);
    }

    /**
     * An implicit ACTION_VIEW intent, so the system picks whichever installed app handles the URI;
     * if none does, startActivity throws ActivityNotFoundException.
     */
    public static void showOnlineReadingDetail(Context context, String pdfUrl) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(pdfUrl));
        context.startActivity(intent);
    }

    /**
     * ACTION_CALL places the call at once instead of opening the dialer, and it requires the
     * CALL_PHONE permission to be granted. phoneNo is appended after "tel:" unchanged.
     */
    public static void showSystemCallView(Context context, String phoneNo) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNo));
        context.startActivity(intent);
    }

    /**
     * Starting through the fragment routes the result to the fragment's own onActivityResult
     * rather than the host activity's.
     */
    public static void showLoginActivity(Fragment fragment, Context context, int requestCode) {
        Intent intent = new Intent(context, UserLoginActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * A requestCode of 0 means no result is wanted, so any Context works. Any other value, for
     * example 5, casts context to Activity and delivers the login result to its onActivityResult
     * with code 5.
     */
    public static void showLoginActivity(Context context, int requestCode) {
        Intent intent = new Intent(context, UserLoginActivity.class);
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    public static void showRegisterActivity(Context context) {
        Intent intent = new Intent(context, UserRegisterActivity.class);
        context.startActivity(intent);
    }

    public static void showForgetPwdActivity(Context context) {
        Intent intent = new Intent(context, UserForgetPwdActivity.class);
        context.startActivity(intent);
    }

    /**
     * The extras use the keys "userMobileNo" and "code", not the parameter names, so the receiving
     * screen must read those keys.
     */
    public static void showFindPwdActivity(Context context, String phone, String vcode) {
        Intent intent = new Intent(context, UserFindPwdActivity.class);
        intent.putExtra("userMobileNo", phone);
        intent.putExtra("code", vcode);
        context.startActivity(intent);
    }

    /**
     * This and the following profile-edit launchers all require an Activity context and return
     * their result to it under requestCode.
     */
    public static void showUpdateUserIconActivity(Context context, int requestCode) {
        Intent intent = new Intent(context, UserUpdateIconActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * The current value is passed under a key matching the parameter name; the same pattern holds
     * for the sex and area launchers below.
     */
    public static void showUpdateUserNameActivity(Context context, int requestCode, String userName) {
        Intent intent = new Intent(context, UserUpdateNameActivity.class);
        intent.putExtra("userName", userName);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void showUpdateUserSexActivity(Context context, int requestCode, String userSex) {
        Intent intent = new Intent(context, UserUpdateSexActivity.class);
        intent.putExtra("userSex", userSex);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void showUpdateUserAreaActivity(Context context, int requestCode, String userArea) {
        Intent intent = new Intent(context, UserUpdateAreaActivity.class);
        intent.putExtra("userArea", userArea);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void showUpdateUserPwdActivity(Context context, int requestCode) {
        Intent intent = new Intent(context, UserUpdatePwdActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void showEventDetail(Context context, String eventId) {
        Intent intent = new Intent(context, EventDetailActivity.class);
        intent.putExtra("eventId", eventId);
        context.startActivity(intent);
    }

    public static void showEventBookTimeActivity(Context context) {
        Intent intent = new Intent(context, EventBookTimeActivity.class);
        context.startActivity(intent);
    }

    /**
     * The seat and submit launchers share the "bookEventId" and "bookTime" keys. The time launcher
     * above passes no extras.
     */
    public static void showEventBookSeatActivity(Context context, String bookEventId, String bookTime) {
        Intent intent = new Intent(context, EventBookSeatActivity.class);
        intent.putExtra("bookEventId", bookEventId);
        intent.putExtra("bookTime", bookTime);
        context.startActivity(intent);
    }

    /**
     * Adds both seat strings and the count; bookCount is stored as an int extra, so it must be
     * read with getIntExtra.
     */
    public static void showEventBookSubmitActivity(Context context, String bookEventId, String bookTime, String bookSeat, String bookShowSeat,
                                                   int bookCount) {
        Intent intent = new Intent(context, EventBookSubmitActivity.class);
        intent.putExtra("bookEventId", bookEventId);
        intent.putExtra("bookTime", bookTime);
        intent.putExtra("bookSeat", bookSeat);
        intent.putExtra("bookShowSeat", bookShowSeat);
        intent.putExtra("bookCount", bookCount);
        context.startActivity(intent);
    }

    public static void showVenueDetail(Context context, String venueId) {
        Intent intent = new Intent(context, VenueDetailActivity.class);
        intent.putExtra("venueId", venueId);
        context.startActivity(intent);
    }

    public static void showVenueRoomDetailActivity(Context context, String roomId) {
        Intent intent = new Intent(context, VenueRoomDetailActivity.class);
        intent.putExtra("roomId", roomId);
        context.startActivity(intent);
    }

    public static void showVenueRoomBookActivity(Context context, String roomId) {
        Intent intent = new Intent(context, VenueRoomBookTimeActivity.class);
        intent.putExtra("roomId", roomId);
        context.startActivity(intent);
    }

    /**
     * The identifier goes under "bookId", not "roomId" as in the two room launchers above.
     */
    public static void showVenueRoomBookSubmitActivity(Context context, String bookId, String bookTime) {
        Intent intent = new Intent(context, VenueRoomBookSubmitActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("bookTime", bookTime);
        context.startActivity(intent);
    }

    public static void gotoWebActivity(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void showUserMessageActivity(Context context) {
        Intent intent = new Intent(context, UserMessageActivity.class);
        context.startActivity(intent);
    }

    public static void showMyOrderActivity(Context context) {
        Intent intent = new Intent(context, UserMyOrderActivity.class);
        context.startActivity(intent);
    }

    public static void showMyCollectActivity(Context context) {
        Intent intent = new Intent(context, UserMyCollectActivity.class);
        context.startActivity(intent);
    }

    public static void showMyCommentActivity(Context context) {
        Intent intent = new Intent(context, UserMyCommentActivity.class);
        context.startActivity(intent);
    }

    /**
     * orderType is an int extra, unlike the string IDs used by the other detail launchers.
     */
    public static void showMyOrderDetailActivity(Context context, int orderType) {
        Intent intent = new Intent(context, UserMyOrderDetailActivity.class);
        intent.putExtra("orderType", orderType);
        context.startActivity(intent);
    }

    public static void showSettingActivity(Fragment fragment, Context context, int requestCode) {
        Intent intent = new Intent(context, UserSettingActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void showFeedbackActivity(Context context) {
        Intent intent = new Intent(context, UserFeedbackActivity.class);
        context.startActivity(intent);
    }

    public static void showAboutActivity(Context context) {
        Intent intent = new Intent(context, UserAboutActivity.class);
        context.startActivity(intent);
    }

    /**
     * putExtra only accepts Pot because it is Serializable or Parcelable; the map screen reads it
     * back under "pot".
     */
    public static void showMapActivity(Context context, Pot pot) {
        Intent intent = new Intent(context, MapActivity.class);
        intent.putExtra("pot", pot);
        context.startActivity(intent);
    }

    public static void showRouteActivity(Context context, Pot start, Pot end) {
        Intent intent = new Intent(context, RouteActivity.class);
        intent.putExtra("start", start);
        intent.putExtra("end", end);
        context.startActivity(intent);
    }

    /**
     * No Context parameter; the toast is built with AppConfig.getContext(), so it can be called
     * from code that holds no activity.
     */
    public static void showToast(String text) {
        Toast.makeText(AppConfig.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * The same default drawable serves as placeholder while loading and as the image on failure.
     * Loading through the application context ties the Glide request to the application's
     * lifecycle instead of the calling screen's. defaultResId must be a valid drawable resource,
     * or getDrawable throws.
     */
    public static void showNetImage(Context context, String imgUrl, int defaultResId, ImageView imgView) {
        Drawable drawable = context.getResources().getDrawable(defaultResId);
        Glide.with(context.getApplicationContext())
                .load(imgUrl)
                .placeholder(drawable)
                .error(drawable)
                .crossFade()
                .into(imgView);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static void showWebWithImgContent(WebView webview, String htmlData) {
    	
    	// The script is appended after the HTML so it runs once the img elements have been parsed.
    	// It stretches every image to the WebView width and keeps its aspect ratio through auto
    	// height.
    	String part = "<script type=\"text/javascript\">var imgs = document.getElementsByTagName('img');" +
    			"for(var i = 0; i < imgs.length; i++){" +
    			"imgs[i].style.width = '100%';"
                +"imgs[i].style.height = 'auto';"
                +"}"+
                "</script>";
    	// JavaScript must be on, or the appended script would not run and images would keep their
    	// own sizes.
    	webview.getSettings().setJavaScriptEnabled(true);
    	// A null base URL leaves relative links and image paths in htmlData without a base to
    	// resolve against, so content must use absolute URLs.
    	webview.loadDataWithBaseURL(null, htmlData + part, "text/html", "utf-8", null);
    }

    public static void showAuthActivity(Context context) {
        Intent intent = new Intent(context, AuthActivity.class);
        context.startActivity(intent);
    }

    /**
     * context must be an Activity; tag is an int extra passed along to the upload screen.
     */
    public static void showUploadIdCardActivity(Context context, int requestCode, int tag) {
        Intent intent = new Intent(context, UploadIdCardActivity.class);
        intent.putExtra("tag", tag);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
}
