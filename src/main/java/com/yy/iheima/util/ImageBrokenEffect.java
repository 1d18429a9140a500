/*
 * Java wrapper around a native effect library that is loaded when the class initializes. init,
 * release, setConfig and process forward straight to native methods. Native code calls back into
 * nativeCallback, which wraps each chunk of pixel values in a PixelBuffer and hands it to the
 * registered ChunkProcessor.
 */
package com.yy.iheima.util;

import android.util.Log;

public class ImageBrokenEffect {

  private final static String TAG = ImageBrokenEffect.class.getSimpleName();

  private ChunkProcessor callback = null;

  final public static int RESULT_OK = 0;
  final public static int RESULT_FAILED = -1;

  final public static int EVENT_FIRST = 0;
  final public static int EVENT_NEXT = 1;
  final public static int EVENT_END = 2;

  final public static int NOTIFY_PLAY_BREAK = -1;
  final public static int NOTIFY_CONTINUE_PLAY = 0;

  static {
    try {
      System.loadLibrary("yymosaiceffect");
    } catch (Exception e) {
      Log.e(TAG, "fail to load library", e);
    }
  }

  public int init() {
    return nativeInit();
  }

  public void release() {
    nativeRelease();
  }

  /**
   * The arguments are passed by position to nativeSetConfig, whose parameters are named width,
   * height and invert.
   */
  public void setConfig(int values, int start, int end) {
    nativeSetConfig(values, start, end);
  }

  public void process(int[] values, int start, int end, int step,
                      int count, int cut_x, int cut_y, int flip) {
    nativeProcess(values, start, end, step, count, cut_x, cut_y, flip);
  }

  /**
   * Only one processor is held, so registering again replaces it. Passing null makes later
   * callbacks return NOTIFY_PLAY_BREAK.
   */
  public void registerCallback(ChunkProcessor callback) {
    this.callback = callback;
  }

  // invoked from native code
  private int nativeCallback(int event, int total, int[] values, int start, int end, int step, int count) {
    if (callback != null) {
      // A new PixelBuffer is built for each callback; it refers to the same values array received
      // from native code, not a copy.
      PixelBuffer buffer = new PixelBuffer();
      buffer.values = values;
      buffer.start = start;
      buffer.end = end;
      buffer.step = step;
      buffer.count = count;
      // The processor's return value goes back to the native caller unchanged.
      return callback.process(event, total, buffer);
    }
    return NOTIFY_PLAY_BREAK; // need break of play
  }

  private native int nativeInit();

  private native void nativeRelease();

  private native void nativeSetConfig(int width, int height, int invert);

  private native void nativeProcess(int[] values, int start, int end, int step,
                                    int count, int cut_x, int cut_y, int flip);
}
