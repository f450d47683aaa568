/*
 * Keeps a coarse millisecond clock: if the system property webserver.logger.wall_clock.enable is
 * true, class loading starts one thread that copies System.currentTimeMillis into a shared
 * volatile field every refreshInterval milliseconds. getCurrentTime returns that cached value
 * until destroyClock sets the shared terminate flag, and from then on reads the system clock
 * directly.
 */
package com.elbelio.software.was.tracer;

public class WallClock extends Thread {

  private static WallClock wallClock = null;
  private static volatile long currentTime = System.currentTimeMillis();
  private static volatile boolean terminate = false;
  private static boolean enabled = true;
  private static int refreshInterval = 50;

  static {
    terminate = false;
    enabled = Boolean.getBoolean("webserver.logger.wall_clock.enable");
    if(enabled) {
      // Only read when the clock is enabled; a missing property keeps the default of 50, a
      // non-numeric one throws during class initialization.
      refreshInterval = Integer.parseInt(System.getProperty("webserver.logger.wall_clock.refresh_interval", "50"));
      wallClock = new WallClock();
      wallClock.start();
    }
  }

  public static long getCurrentTime() {
    // After destroyClock the refresh loop stops updating, so the cached value would freeze; the
    // live clock is read instead.
    if(enabled && terminate == false) {
      return currentTime;
    } else {
      return System.currentTimeMillis();
    }   
  }

  public static void destroyClock() {
    terminate = true;
    wallClock = null;
  }

  public void run() {
    while (terminate == false) {
      currentTime = System.currentTimeMillis();
      try {
        sleep(refreshInterval);
      } catch(InterruptedException ie) {
        HntrLibLogger.exception(1L, ie);
      }
    }
  }
}
