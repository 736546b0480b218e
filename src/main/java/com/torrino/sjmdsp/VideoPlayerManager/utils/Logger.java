package com.torrino.sjmdsp.VideoPlayerManager.utils;

import android.util.Log;

public abstract class Logger {
  public static int v(String tag, String text) {
    return Log.v(tag, attachThreadId(text));
  }

  /**
   * Output looks like "12 message" when the thread id is 12.
   */
  private static String attachThreadId(String text){
    // Prefix the message with the current thread id.
    return Thread.currentThread().getId() + " " + text;
  }
}
