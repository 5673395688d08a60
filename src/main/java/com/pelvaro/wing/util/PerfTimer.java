package com.pelvaro.wing.util;

import com.pelvaro.wing.platform.ThreadLocalSlot;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * This class is used to implement a performance logger.  It stores its data
 * in a thread local slot so that separate performance logs can be kept for
 * separate threads.
 */
public final class PerfTimer
{
  /**
   * Each thread gets its own PerfTimer through this slot, created on first use.
   */
  private static ThreadLocalSlot slot = new ThreadLocalSlot();

  /* Variables */
  private List times = null;
  private int numLogs = 0;

  /* Constructors */
  private PerfTimer() {
    times = new LinkedList();
  }

  /* Methods */

  public static PerfLog startLog(String name) {
    return new PerfLog(current(), name);
  }

  public static void record(String label) {
    current().doRecord(label);
  }

  /**
   * Synchronized because close, and with it unregisterLog, may run on another thread. The current
   * list size becomes the new log's start index.
   */
  synchronized int registerNewLog() {
    numLogs++;
    return times.size();
  }

  synchronized void unregisterLog() {
    numLogs--;
  }

  /**
   * d is the time since the previous entry, or since the log start for the first; t is the time
   * since the log start. A start of 1000 with entries at 1010 and 1025 gives d=10,t=10 then
   * d=15,t=25.
   */
  String renderLog(long startTime, int startIdx) {
    // Iterate over the timer times, printing as we go
    String result = "";
    long lastTime = startTime;
    String sep = System.getProperty("line.separator", "\n");

    Iterator i = times.listIterator(startIdx);

    while (i.hasNext()) {
      Entry e = (Entry) i.next();

      result = result + "  " + e.getLabel() + ":" + "d=" + (e.getTime() - lastTime) +
                        ",t=" + (e.getTime() - startTime) +
                        sep;
      lastTime = e.getTime();
    }

    return result;

  }

  private void doRecord(String label) {
    // Entries are kept only while a log is open. A record call with none open empties the list, so
    // later start indexes count from zero again.
    if (numLogs > 0) {
      times.add(new Entry(label, System.currentTimeMillis()));
    } else {
      // Clear out old times if no more PerfLogs active
      if (!times.isEmpty()) {
        times.clear();
      }
    }
  }

  private static PerfTimer current() {
    PerfTimer result = (PerfTimer) slot.getData();

    if (result == null) {
      result = new PerfTimer();
      slot.setData(result);
    }
    return result;
  }

  private static class Entry
  {
    private String label;
    private long time;

    public Entry(String label, long time) {
      this.label = label;
      this.time = time;
    }

    public String getLabel() {
      return label;
    }

    public long getTime() {
      return time;
    }
  }
};
