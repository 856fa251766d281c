/*
 * Sends string requests through the shared Volley queue of the application. Each call first
 * cancels any queued request with the same URL, so for each URL only the newest request delivers a
 * callback.
 */
package com.mia.whpd.http;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;
import com.mia.whpd.PDApplication;

import java.util.Map;

public class HttpManager {

    /** GET */
    public static void doRequestGet(String url, Listener<String> listener,
            ErrorListener errorListener) {
        // The URL is the tag, so the cancel matches the requests set up below.
        PDApplication.getRequestQueue().cancelAll(url);
        StringRequest request = new StringRequest(Method.GET, url, listener, errorListener);
        request.setTag(url);
        PDApplication.getRequestQueue().add(request);
    }

    /** POST */
    public static void doRequestPost(String url, final Map<String, String> params,
            Listener<String> listener, ErrorListener errorListener) {
        PDApplication.getRequestQueue().cancelAll(url);
        StringRequest request = new StringRequest(Method.POST, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The caller's map is sent as the form body; null means no body.
                return params;
            }
        };
        request.setTag(url);
        PDApplication.getRequestQueue().add(request);
    }

}
