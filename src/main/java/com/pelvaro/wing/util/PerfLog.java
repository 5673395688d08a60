package com.pelvaro.wing.util;

/**
 * This class represents a performance log -- a progression of timestamped
 * events with associated names for performing server performance
 * measurements.  It is intended to be used from a single thread, but
 * calling close is allowed from a different thread.
 *
 * This class is used in conjunction with the PerfTimer class.
 *
 * @see PerfTimer
 */
public final class PerfLog
{
  /* Update toString() when new Variables have been added */

  /* Variables */
  private PerfTimer timer = null;
  private String    name = null;
  private long      startTime = 0;
  private int       startIdx = 0;

  /* Constructors */
  PerfLog(PerfTimer timer, String name) {
    this.timer = timer;
    this.name = name;
    startTime = System.currentTimeMillis();
    // The start index marks where this log's entries begin in the timer's list, so entries
    // recorded before it opened are not rendered.
    startIdx = timer.registerNewLog();
  }

  /* Methods */
  protected void finalize() {
    // Closes a log that was never closed, so the timer's open-log count still falls.
    close();
  }

  /**
   * Get the elapsed time in msecs from the beginning of the log.
   */
  public long elapsed() {
    if (timer == null) {
      throw new IllegalStateException("Attempt to use closed performance log");
    }

    return System.currentTimeMillis() - startTime;
  }

  /**
   * Close the performance log.
   */
  public void close() {
    // A null timer marks the log closed. Repeated close calls do nothing, while elapsed and
    // toString throw afterwards.
    if (timer != null) {
      timer.unregisterLog();
      timer = null;
    }
  }

  /**
   * Create a string representation of the performance log.
   */
  public String toString() {
    if (timer == null) {
      throw new IllegalStateException("Attempt to use closed performance log");
    }

    String result = "PerfLog - " + name + ": e=" + elapsed() +
                      System.getProperty("line.separator", "\n");

    return result + this.timer.renderLog(startTime, startIdx);
  }
};
