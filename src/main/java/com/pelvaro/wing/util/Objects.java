package com.pelvaro.wing.util;

/**
 * Objects provides useful static methods for working with objects.
 * It includes miscellaneous methods that are missing from
 * standard Java library.
 */
public final class Objects {
  /* Constructors */

  /**  Private constructor prevents instantiation.
   */
  private Objects() {
  }

  /* Public methods */

  /**
   * Compares two <code>Object</code>s for equality.
   * <br>
   * Both objects may be <code>null</code>.
   * If both objects are <code>null</code> equality check <code>true</code>
   * 
   * @param obj1 First <code>Object</code>, may be <code>null</code>.
   * @param obj2 Second <code>Object</code>, may be <code>null</code>.
   *
   * @return <code>true</code> if both <code>Object</code>s are <code>null</code>
	 *         or they are equal.
   * 
	 * @see java.lang.Object#equals(Object)
   */
  public static final boolean equals(Object obj1, Object obj2) {
    // Two nulls count as equal; a null first argument returns here, so equals is never called on
    // it.
    if (obj1 == null) {
      return (obj2 == null);
    }

    // obj2 may still be null here, and the result then rests on obj1's equals.
    return obj1.equals(obj2);
  }
}
