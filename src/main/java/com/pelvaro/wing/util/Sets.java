package com.pelvaro.wing.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * Static methods used for set manipulation.
 */
public class Sets {

  /* Constructors */

  private Sets() {
  } //prevents instantiation

  public static void addAll(Set set, Collection stuff) {
    // Elements are added in iteration order, and ones already present leave the set unchanged.
    // stuff must be non-null.
    Iterator iter = stuff.iterator();

    while (iter.hasNext()) {
      set.add(iter.next());
    }
  }
}
