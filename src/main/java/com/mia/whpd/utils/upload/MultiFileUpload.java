/*
 * Builds and sends a multipart/form-data POST by hand over HttpURLConnection. uploadFiles writes
 * each text field part, then each file part, whose bytes writeFile streams from disk, then the
 * closing boundary. Only after closing the body does it read the status code and the reply. Every
 * part and the Content-Type header share one boundary, made fresh for each call.
 */
package com.mia.whpd.utils.upload;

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
import java.util.UUID;

/**
 * Blocking multipart POST of text fields and files, laid out like UploadUtils' request: one part
 * per field, then one part named "file" per file. Call it off the UI thread.
 */
public class MultiFileUpload {
    private static final String PREFIX = "--";
    private static final String LINE_END = "\r\n";

    /**
     * Returns the response body of an HTTP 200 reply with line breaks removed, or "" when the
     * request fails or the server answers anything else. Files that don't exist are left out.
     */
    public String uploadFiles(Map<String, String> params, FileParams[] files, String url) {
        // Random for each call, so the delimiter is very unlikely to occur inside a field value or
        // inside file bytes, where it would cut a part short.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Ten seconds to connect and for each wait on a read. A timeout is an IOException, so
            // the method then returns the empty result.
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(10000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

            OutputStream out = conn.getOutputStream();
            if (params != null) {
                for (String key : params.keySet()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(PREFIX).append(boundary).append(LINE_END);
                    sb.append("Content-Disposition: form-data; name=\"").append(key).append("\"").append(LINE_END);
                    sb.append(LINE_END);
                    // A null value is written as the text "null", because StringBuilder.append
                    // does that.
                    sb.append(params.get(key)).append(LINE_END);
                    out.write(sb.toString().getBytes("UTF-8"));
                }
            }
            if (files != null) {
                for (FileParams fileParams : files) {
                    File file = fileParams == null ? null : fileParams.file;
                    // Null entries, missing paths and directories are skipped silently, so the
                    // request can carry fewer files than were given.
                    if (file == null || !file.isFile()) {
                        continue;
                    }
                    StringBuilder sb = new StringBuilder();
                    sb.append(PREFIX).append(boundary).append(LINE_END);
                    sb.append("Content-Disposition: form-data; name=\"file\"; fileName=\"").append(file.getName())
                            .append("\"").append(LINE_END);
                    sb.append("Content-Type: application/octet-stream; charset=UTF-8").append(LINE_END);
                    sb.append(LINE_END);
                    out.write(sb.toString().getBytes("UTF-8"));
                    writeFile(out, file);
                    // CRLF ends the file bytes, because the next boundary must start on a new
                    // line.
                    out.write(LINE_END.getBytes("UTF-8"));
                }
            }
            // The closing delimiter is the boundary followed by two dashes; it tells the server
            // that no part follows.
            out.write((PREFIX + boundary + PREFIX + LINE_END).getBytes("UTF-8"));
            out.close();

            // Any status other than 200, including other 2xx codes, gives the empty result, and
            // the body is not read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder result = new StringBuilder();
            String line;
            // readLine drops line breaks, so a reply of several lines is joined with no separator
            // between them.
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            reader.close();
            return result.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Copies the file in 4096-byte chunks, so it is never held in memory at once, and closes the
     * file even when a write fails.
     */
    private void writeFile(OutputStream out, File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
        }
    }
}
