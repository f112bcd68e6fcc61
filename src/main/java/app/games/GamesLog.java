/*
 * Static logging helpers that write through android.util.Log under a formatted tag when the shared
 * TaggedLogger allows the level. The numeric levels are Log's constants: 3 is DEBUG, 5 is WARN and
 * 6 is ERROR.
 */
package app.games;

import android.util.Log;

import logging.TaggedLogger;

public final class GamesLog {
  public static final TaggedLogger LOGGER = new TaggedLogger("Games");

  // Formats the message at debug level without writing it.
  public static void info(String tag, String message) {
    TaggedLogger logger = LOGGER;
    formatTag(tag);
    if (logger.isLoggable(3)) {
      logger.format(message);
    }

  }

  public static void error(String tag, String message) {
    TaggedLogger logger = LOGGER;
    String fullTag = formatTag(tag);
    if (logger.isLoggable(6)) {
      Log.e(fullTag, logger.format(message));
    }

  }

  public static void warn(String tag, String message) {
    TaggedLogger logger = LOGGER;
    String fullTag = formatTag(tag);
    if (logger.isLoggable(5)) {
      Log.w(fullTag, logger.format(message));
    }

  }

  /**
   * Same as warn, but also passes the throwable so its stack trace is logged.
   */
  public static void warnWithCause(String tag, String message, Throwable cause) {
    TaggedLogger logger = LOGGER;
    String fullTag = formatTag(tag);
    if (logger.isLoggable(5)) {
      Log.w(fullTag, logger.format(message), cause);
    }

  }

  public static String formatTag(String tag) {
    return String.format("", "PlayGamesServices", tag);
  }
}
