/*
 * Uploads one local file per call as a multipart/form-data POST on a background AsyncTask and
 * reports the server's reply through an UploadListener. uploadFile checks the file and URL, then
 * starts a FileUploadTask. The task's background step builds the part headers, opens the
 * connection, streams the header, file bytes and closing delimiter, and reads the body on HTTP
 * 200. Back on the main thread it calls the listener and appends each non-empty reply to uploadId.
 * Several uploads through one instance therefore build a comma-separated list.
 */
package com.mia.whpd.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * @Description 文件上传工具类
 */
public class UploadUtils {
    /**
     * Created once when the class loads and shared by every request; the same value must appear in
     * the Content-Type header and in every body delimiter.
     */
    private static final String BOUNDARY = UUID.randomUUID().toString();
    private static final String PREFIX = "--";
    private static final String LINE_END = "\r\n";
    private static final String CONTENT_TYPE = "multipart/form-data";

    /**
     * Grows only inside onPostExecute and only when a listener is set, so without a listener it
     * stays empty.
     */
    private String uploadId = "";

    private UploadListener listener;

    public interface UploadListener {
        void onUpload(boolean success, File file, String result);
    }

    public String getUploadId() {
        return uploadId;
    }

    public UploadListener getListener() {
        return listener;
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    public boolean uploadFile(File file, String urlStr) {
        return uploadFile(null, file, urlStr);
    }

    /**
     * Returns true as soon as the task is started, not when the upload succeeds. It returns false
     * for a null or missing file or an empty URL, and the real outcome arrives only through the
     * listener.
     */
    public boolean uploadFile(Map<String, String> params, File file, String urlStr) {
        boolean result = false;
        if (file != null && file.exists() && !TextUtils.isEmpty(urlStr)) {
            new FileUploadTask(params, file, urlStr).execute();
            result = true;
        }
        return result;
    }

    /**
     * Non-static inner class so onPostExecute can reach the outer instance's listener and
     * uploadId.
     */
    class FileUploadTask extends AsyncTask<Void, Integer, String> {
        private Map<String, String> params;  //请求参数
        private File file;
        private String url;

        public FileUploadTask(Map<String, String> params, File file, String url) {
            this.params = params;
            this.file = file;
            this.url = url;
        }

        @Override
        protected String doInBackground(Void... data) {
            return upload(params, file, url);
        }

        /**
         * Runs on the main thread. An empty reply, whether from a non-200 status or an exception,
         * is reported as failure. Each success extends uploadId: replies "12" then "15" give
         * "12,15".
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (listener != null) {
                if (!TextUtils.isEmpty(result)) {
                    listener.onUpload(true, file, result);
                    if (TextUtils.isEmpty(uploadId)) {
                        uploadId = result;
                    } else {
                        uploadId += "," + result;
                    }
                } else {
                    listener.onUpload(false, file, result);
                }
            }
        }
    }

    /**
     * 组装上传信息
     *
     * @param params    上传参数
     * @param file      文件
     * @return 打包文件信息
     */
    private String obtainUploadInfo(Map<String, String> params, File file) {
        StringBuffer sb = new StringBuffer();

        // With null params the body holds only the file part.
        if (params != null) {
            Set<String> keySet = params.keySet();
            for (String key : keySet) {
                sb.append(PREFIX + BOUNDARY + LINE_END);
                sb.append("Content-Disposition: form-data; name=\"" + key + "\"" + LINE_END);
                sb.append(LINE_END);
                // A null value is concatenated as the text "null".
                sb.append(params.get(key) + LINE_END);
            }
        }

        sb.append(PREFIX + BOUNDARY + LINE_END);
        sb.append("Content-Disposition: form-data; name=\"file\"; fileName=\"" + file.getName() + "\"" + LINE_END);
        sb.append("Content-Type: application/octet-stream; charset=UTF-8" + LINE_END);
        // The blank line ends the part headers; the raw file bytes are written directly after it.
        sb.append(LINE_END);

        return sb.toString();
    }

    private String obtainUploadEndInfo() {
        StringBuffer sb = new StringBuffer();

        // The CRLF ends the file data before the closing delimiter "--" + BOUNDARY + "--".
        sb.append(LINE_END);
        sb.append(PREFIX + BOUNDARY + PREFIX + LINE_END);

        return sb.toString();
    }

    /**
     * Returns null if opening fails, including on a malformed URL, since MalformedURLException is
     * an IOException. Both read and connect time out after 10 seconds.
     */
    private HttpURLConnection obtainHttpUrlConnection(String urlStr, File file) {
        HttpURLConnection conn = null;
        try {
            // 请求头
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(10000);
            conn.setDoInput(true); // 允许从服务器读入数据
            conn.setDoOutput(true); // 允许向服务器写数据
            // Post 请求不能使用缓存
            conn.setUseCaches(false);
            // 设定请求的方法为"POST"，默认是GET
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("connection", "keep-alive");
            // This boundary must match the one used in the body, or the server cannot split the
            // parts.
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return conn;
    }

    /**
     * Writes header, file and end in that order. The result stays "" on a null connection, empty
     * pieces, a non-200 status or any IOException.
     */
    private String upload(HttpURLConnection conn, String uploadInfo, String end, File file) {
        String result = "";
        if (conn != null && file != null && !TextUtils.isEmpty(uploadInfo) && !TextUtils.isEmpty(end)) {
            try {
                OutputStream out = conn.getOutputStream();
                if (out != null) {
                    out.write(uploadInfo.getBytes("UTF-8"));
                    // 发送文件
                    sendFile(out, file);
                    // 请求完成后的boundary
                    out.write(end.getBytes("UTF-8"));
                    out.close();
                    // 获得响应码
                    int res = conn.getResponseCode();
                    if (res == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = conn.getInputStream();
                        InputStreamReader isr = new InputStreamReader(inputStream);
                        BufferedReader br = new BufferedReader(isr);
                        String temp = "";
                        String line = null;
                        // readLine strips line breaks, so a body of "a\nb" becomes "ab".
                        while ((line = br.readLine()) != null) {
                            temp += line;
                        }
                        result = temp;
                        br.close();
                        isr.close();
                        inputStream.close();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Copies the file in 1024-byte chunks, writing only the bytes each read returned, so the last
     * partial chunk is not padded.
     */
    private boolean sendFile(OutputStream outputSteam, File uploadFile) {
        boolean result = false;
        InputStream is = null;
        try {
            is = new FileInputStream(uploadFile);
            // 读取文件内容, 并上传文件
            byte[] b = new byte[1024];
            int temp = 0;
            while ((temp = is.read(b)) != -1) {
                outputSteam.write(b, 0, temp);
            }
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
                // a failed close counts as a failed send
                result = false;
            }
        }
        return result;
    }

    /**
     * Called from doInBackground, so all network and file I/O happens off the main thread.
     */
    private String upload(Map<String, String> params, File file, String urlStr) {
        String result = "";
        String uploadInfo = obtainUploadInfo(params, file);
        String uploadEndInfo = obtainUploadEndInfo();
        HttpURLConnection conn = obtainHttpUrlConnection(urlStr, file);
        if (conn != null) {
            result = upload(conn, uploadInfo, uploadEndInfo, file);
        }
        return result;
    }
}
