package com.yy.iheima.util;

import android.content.Context;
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
    static final com.a.a.a.a httpClient = new com.a.a.a.a();
    static final Handler mainHandler = new Handler(Looper.getMainLooper());

    static {
        httpClient.a();
    }

    /**
     * @param json
     * @return NULL - invalid; else - URL
     */
    public static String getUrlFromJson(final String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                org.json.b json2 = new org.json.b(json);
                return json2.n("url");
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
                org.json.b js = new org.json.b(json);
                String oriUrl = js.n("url");
                String tnUrl = js.n("url_t");
                return new Pair(oriUrl, tnUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new Pair(null, null);
    }

    public static void uploadImage(byte[] hashKey, Context context, YYMediaMessage image, UploadListener listener) {
        com.a.a.a.q reqParams = new com.a.a.a.q();
        try {
            File file = new File(image.path);
            if (!file.exists() || file.length() <= 0) {
                listener.onResult(3, image.path);
                return;
            }
            reqParams.a("file", file, "image/jpeg");

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            listener.onResult(3, image.path);
            return;
        }
        List<Header> headerList = new ArrayList<Header>();
        String cookie = Base64.encodeToString(hashKey, Base64.NO_WRAP);
        String url = "http://fileserver.example/FileUploadDownload/uploadv2_t.php?cookie=" + cookie;
        httpClient.b(context, url,
                headerList.toArray(new Header[headerList.size()])
                , reqParams
                , new PostResultHandler(listener));
    }

    public static void uploadImageWithType(byte[] hashKey, Context context, YYMediaMessage image, String mimeType, UploadListener listener) {
        com.a.a.a.q reqParams = new com.a.a.a.q();
        try {
            File file = new File(image.path);
            if (!file.exists() || file.length() <= 0) {
                listener.onResult(3, image.path);
                return;
            }
            reqParams.a("file", file, mimeType);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            listener.onResult(3, image.path);
            return;
        }
        List<Header> headerList = new ArrayList<Header>();
        String cookie = Base64.encodeToString(hashKey, Base64.NO_WRAP);
        String url = "http://fileserver.example/FileUploadDownload/uploadv2.php?cookie=" + cookie;
        httpClient.b(context, url,
                headerList.toArray(new Header[headerList.size()])
                , reqParams
                , new SimplePostResultHandler(listener));
    }

    public static void uploadImagePair(byte[] hashKey, Context context, String oriPath, String tnPath, UploadListener listener) {
        File oriFile = new File(oriPath);
        File tnFile = new File(tnPath);
        String cookie = Base64.encodeToString(hashKey, Base64.NO_WRAP);
        if (!oriFile.exists() || oriFile.length() <= 0 || !tnFile.exists() || tnFile.length() <= 0) {
            if (listener != null) {
                listener.onResult(3, null);
            }
            return;
        }
        long[] fileSizes = new long[] { oriFile.length(), tnFile.length() };

        com.a.a.a.q reqParams = new com.a.a.a.q();
        try {
            reqParams.a("file", oriFile, "image/jpeg");
        } catch (FileNotFoundException e) {
            if (listener != null) {
                listener.onResult(3, null);
            }
            return;
        }
        PairUploadHandler handler = new PairUploadHandler(tnFile, context, cookie, listener, fileSizes);
        String url = "http://fileserver.example/FileUploadDownload/uploadv2.php?cookie=" + cookie;
        httpClient.b(context, url, null, reqParams, handler);
    }

    public static void downloadFile(Context context, String url, File tempFile, String md5) {
        com.a.a.a.q reqParams = new com.a.a.a.q();
        List<Header> headerList = new ArrayList<Header>();

        httpClient.a(context,
                url,
                headerList.toArray(new Header[headerList.size()])
                , reqParams
                , new FileDownloadHandler(tempFile, md5));
    }

    public static void uploadFileToUrl(String url, String filePath) {
        com.a.a.a.q reqParams = new com.a.a.a.q();
        File file = new File(filePath);
        try {
            reqParams.a("file", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        httpClient.a(url, reqParams,
                new DeleteOnSuccessHandler(file));
    }
}
