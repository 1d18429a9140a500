/*
 * Sends images and files to an upload server and downloads files, all through one shared
 * asynchronous HTTP client whose handlers report back through UploadListener. uploadImage and
 * uploadImageWithType each post one file. uploadImagePair posts the original now and the thumbnail
 * later, through PairUploadHandler and RetryUploadTask. downloadFile and uploadFileToUrl use
 * handlers that verify or delete files. A missing or empty local file is reported as result code
 * 3, and the handlers later report 1 for success or 2 for failure.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.yy.iheima.datatypes.YYMediaMessage;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

public final class ImageUploader {
    /**
     * Shared by every request here and by RetryUploadTask, so its settings apply to all uploads
     * and downloads.
     */
    static final com.loopj.android.http.AsyncHttpClient httpClient = new com.loopj.android.http.AsyncHttpClient();
    /**
     * Bound to the main looper; PairUploadHandler uses it to delay the thumbnail upload.
     */
    static final Handler mainHandler = new Handler(Looper.getMainLooper());

    static {
        // A setup call stood here; its argument was lost, so the client's defaults stand.
    }

    /**
     * @param json
     * @return NULL - invalid; else - URL
     */
    public static String getUrlFromJson(final String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                org.json.JSONObject json2 = new org.json.JSONObject(json);
                // optString yields an empty string when url is absent, so null comes back only for
                // empty input or unparsable JSON.
                return json2.optString("url");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * @param json
     * @return pair of "url" and "url_t"; both null if invalid
     */
    public static Pair parseUrlPair(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                org.json.JSONObject js = new org.json.JSONObject(json);
                String oriUrl = js.optString("url");
                String tnUrl = js.optString("url_t");
                // Either member may be an empty string when its key is absent.
                return new Pair(oriUrl, tnUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new Pair(null, null);
    }

    public static void uploadImage(byte[] hashKey, Context context, YYMediaMessage image, UploadListener listener) {
        com.loopj.android.http.RequestParams reqParams = new com.loopj.android.http.RequestParams();
        try {
            File file = new File(image.path);
            // A missing or empty file is reported as code 3 with its path, and no request is sent;
            // the listener must not be null here.
            if (!file.exists() || file.length() <= 0) {
                listener.onResult(3, image.path);
                return;
            }
            reqParams.put("file", file, "image/jpeg");

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            listener.onResult(3, image.path);
            return;
        }
        List<Header> headerList = new ArrayList<Header>();
        // The hash key is sent as a Base64 cookie without line breaks, then URI-encoded because
        // Base64 can contain +, / and =.
        String cookie = Base64.encodeToString(hashKey, Base64.NO_WRAP);
        String url = "http://fileserver.example/FileUploadDownload/uploadv2_t.php?cookie=" + Uri.encode(cookie);
        httpClient.post(context, url,
                headerList.toArray(new Header[headerList.size()])
                , reqParams, null
                , new PostResultHandler(listener));
    }

    public static void uploadImageWithType(byte[] hashKey, Context context, YYMediaMessage image, String mimeType, UploadListener listener) {
        com.loopj.android.http.RequestParams reqParams = new com.loopj.android.http.RequestParams();
        try {
            File file = new File(image.path);
            if (!file.exists() || file.length() <= 0) {
                listener.onResult(3, image.path);
                return;
            }
            // Works like uploadImage except for the caller's MIME type, a different upload path,
            // and a handler whose log line omits the status code.
            reqParams.put("file", file, mimeType);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            listener.onResult(3, image.path);
            return;
        }
        List<Header> headerList = new ArrayList<Header>();
        String cookie = Base64.encodeToString(hashKey, Base64.NO_WRAP);
        String url = "http://fileserver.example/FileUploadDownload/uploadv2.php?cookie=" + Uri.encode(cookie);
        httpClient.post(context, url,
                headerList.toArray(new Header[headerList.size()])
                , reqParams, null
                , new SimplePostResultHandler(listener));
    }

    public static void uploadImagePair(byte[] hashKey, Context context, String oriPath, String tnPath, UploadListener listener) {
        File oriFile = new File(oriPath);
        File tnFile = new File(tnPath);
        String cookie = Base64.encodeToString(hashKey, Base64.NO_WRAP);
        // Both files must exist and be non-empty; unlike the single uploads, a null listener is
        // allowed here, and the failure carries no path.
        if (!oriFile.exists() || oriFile.length() <= 0 || !tnFile.exists() || tnFile.length() <= 0) {
            if (listener != null) {
                listener.onResult(3, null);
            }
            return;
        }
        // Sizes are captured before sending so PairUploadHandler can report progress across both
        // uploads.
        long[] fileSizes = new long[] { oriFile.length(), tnFile.length() };

        com.loopj.android.http.RequestParams reqParams = new com.loopj.android.http.RequestParams();
        try {
            reqParams.put("file", oriFile, "image/jpeg");
        } catch (FileNotFoundException e) {
            if (listener != null) {
                listener.onResult(3, null);
            }
            return;
        }
        // The thumbnail goes to the handler rather than into this request; the handler sends it
        // after the original succeeds.
        PairUploadHandler handler = new PairUploadHandler(tnFile, context, cookie, listener, fileSizes);
        String url = "http://fileserver.example/FileUploadDownload/uploadv2.php?cookie=" + Uri.encode(cookie);
        httpClient.post(context, url, null, reqParams, null, handler);
    }

    public static void downloadFile(Context context, String url, File tempFile, String md5) {
        com.loopj.android.http.RequestParams reqParams = new com.loopj.android.http.RequestParams();
        List<Header> headerList = new ArrayList<Header>();

        // FileDownloadHandler writes the body to tempFile; an empty md5 skips its hash check.
        httpClient.get(context,
                url,
                headerList.toArray(new Header[headerList.size()])
                , reqParams
                , new FileDownloadHandler(tempFile, md5));
    }

    public static void uploadFileToUrl(String url, String filePath) {
        com.loopj.android.http.RequestParams reqParams = new com.loopj.android.http.RequestParams();
        File file = new File(filePath);
        try {
            // No MIME type is given; DeleteOnSuccessHandler removes the file once the post
            // succeeds, and a missing file ends the call without any callback.
            reqParams.put("file", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        httpClient.post(url, reqParams,
                new DeleteOnSuccessHandler(file));
    }
}
