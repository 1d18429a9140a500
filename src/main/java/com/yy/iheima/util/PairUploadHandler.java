/*
 * Drives a two-step upload of an original image and its thumbnail through one handler instance.
 * The first success stores the server reply and schedules RetryUploadTask, which posts the
 * thumbnail back to this same handler. The second success merges both replies into one JSON
 * result. index counts completed uploads and picks the slot in results, so an instance must serve
 * exactly one pair.
 */
package com.yy.iheima.util;

import android.content.Context;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONException;

final class PairUploadHandler extends com.loopj.android.http.TextHttpResponseHandler {
    final File file;
    final Context context;
    final String cookie;
    final UploadListener listener;
    private int index = 0;
    private String[] results = new String[2];
    final long[] sizes;

    /*package*/
    PairUploadHandler(File tnFile, Context ctx, String ck, UploadListener l, long[] fSizes) {
        this.file = tnFile;
        this.context = ctx;
        this.cookie = ck;
        this.listener = l;
        this.sizes = fSizes;
    }

    private static String buildResultJson(String[] results) {
        try {
            org.json.JSONObject json1 = new org.json.JSONObject(results[0]);
            org.json.JSONObject json2 = new org.json.JSONObject(results[1]);
            String url1 = json1.optString("url");
            String url2 = json2.optString("url");
            // Both replies must carry a url; for example, {"url":"a"} and {"url":"b"} give
            // {"ori_url":"a","tn_url":"b"}, while a missing url or an unparsable reply gives null.
            if (url1.length() == 0 || url2.length() == 0) {
                return null;
            }
            org.json.JSONObject json = new org.json.JSONObject();
            json.put("ori_url", url1);
            json.put("tn_url", url2);
            return json.toString();
        } catch (JSONException e) {            
        }
        return null;
    }

    @Override
    public void onSuccess(int code, Header[] headers, String content) {
        Logger.info("Async_http", "post success. result:" + content);
        results[index] = content;
        index++;
        if (index >= 2) {
            if (listener != null) {
                String text = buildResultJson(results);
                if (text != null) {
                    listener.onResult(1, text);
                } else {
                    // When the merged result cannot be built, the failure carries the thumbnail
                    // reply.
                    listener.onResult(2, content);
                }
            }
        } else {
            // try uploading thumbnail
            ImageUploader.mainHandler.postDelayed(new RetryUploadTask(this), 800);
        }
    }

    @Override
    public void onFailure(int code, Header[] headers, String response, Throwable error) {
        Logger.errorWithThrowable("Async_http", "post failed:" + response, error);
        if (listener != null) {
            // Any failure ends the sequence, so no thumbnail is scheduled after a failed original.
            listener.onResult(2, response);
        }
    }

    @Override
    public void onProgress(int progress, int total) {
        if (listener != null && total > 1024 * 4) {
            int sum = (int) (sizes[0] + sizes[1]);
            // Progress is cumulative: with sizes 100000 and 20000, 10000 bytes into the thumbnail
            // reports 110000 of 120000. Calls with a total of 4096 or less are ignored.
            int prog = (int) (index == 0 ? progress : (sizes[0] + progress));
            listener.onProgress(prog, sum);
        }
    }
}
