/*
 * Uploads several files off the UI thread, each in its own request with the same parameters and
 * address, and hands the per-file results to onResult on the UI thread. Each response is parsed
 * through JsonUtil: only a success status stores its result string, at the same index as the file.
 */
package com.mia.whpd.utils.upload;

import android.os.AsyncTask;

import com.mia.whpd.utils.JsonUtil;

import java.util.Map;

public abstract class AuthMultiFileUploadTask extends AsyncTask<Void, Void, String[]> {
    private Map<String, String> requestParams;
    private FileParams fileParams[];
    private String address;
    private MultiFileUpload multiFileUpload;

    public AuthMultiFileUploadTask(Map<String, String> requestParams, FileParams fileParams[], String address) {
        this.requestParams = requestParams;
        this.fileParams = fileParams;
        this.address = address;
        multiFileUpload = new MultiFileUpload();
    }

    @Override
    protected String[] doInBackground(Void... params) {
        int size = fileParams.length;
        String[] result = new String[size];
        for (int i = 0; i < size; i++) {
            String data = multiFileUpload.uploadFiles(requestParams, new FileParams[] { fileParams[i] }, address);
            String status = JsonUtil.getStatus(data);
            if (JsonUtil.STATUS_SUCCESS.equals(status)) {
                // Entries for failed uploads stay null, so callers must check each element.
                result[i] = JsonUtil.getStringResult(data);
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(String[] result) {
        super.onPostExecute(result);
        onResult(result);
    }

    public abstract void onResult(String[] result);
}
