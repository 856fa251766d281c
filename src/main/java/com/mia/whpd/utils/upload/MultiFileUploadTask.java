/*
 * Sends all given files and parameters to one address in a single MultiFileUpload request on a
 * background thread, then passes the raw response string to the subclass's onResult on the UI
 * thread.
 */
package com.mia.whpd.utils.upload;

import android.os.AsyncTask;

import java.util.Map;

public abstract class MultiFileUploadTask extends AsyncTask<Void, Void, String> {
    private Map<String, String> requestParams;
    private FileParams fileParams[];
    private String address;
    private MultiFileUpload multiFileUpload;

    public MultiFileUploadTask(Map<String, String> requestParams, FileParams[] fileParams, String address) {
        this.requestParams = requestParams;
        this.fileParams = fileParams;
        this.address = address;
        multiFileUpload = new MultiFileUpload();
    }

    @Override
    protected String doInBackground(Void... params) {
        // The response is not parsed here; status checks are left to onResult.
        return multiFileUpload.uploadFiles(requestParams, fileParams, address);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        onResult(result);
    }

    public abstract void onResult(String result);
}
