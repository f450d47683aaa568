/*
 * Static lookups that pass a key, with optional arguments, to MessageLogger.formatrb for
 * formatting.
 */
package com.elbelio.software.ejb.http;

import com.elbelio.software.ejb.server.MessageLogger;

public class WebJ2EELogMessageRB { WebJ2EELogMessageRB() {
  }
  public static String get(String key) {
    return MessageLogger.formatrb(key);
  }

  public static String getMessage(String key, Object[] args) {
    return MessageLogger.formatrb(key, args);
  }
}
