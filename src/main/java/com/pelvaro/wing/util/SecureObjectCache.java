package com.pelvaro.wing.util;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * SecureObjectCache provides a way of obscuring object references to avoid
 * object subversion errors.  Non-prediction is used to prevent attackers
 * from guessing valid IDs.
 * <br><br>
 * It is a cache because the 1:1 mapping is maintained.
 */
public final class SecureObjectCache
{
  /* Constants */
  private static final Random rng = new SecureRandom();

  /* Variables */
  private Map objectToId = new HashMap();
  /**
   * put always updates both maps together, keeping the mapping one-to-one; nothing is ever
   * removed.
   */
  private Map idToObject = new HashMap();
  private int idByteLength = 0;

  /* Constructors */

  /**  Construct a new SecureObjectCache.
   *
   * The idByteLength controls how many bytes will used to generate the ID.
   * This parameter is indirectly controlling the width of field you
   * might need later to hold this ID.  One should choose something wide
   * enough to protect against actual use (the odds of a collision have
   * to be astronomically small).
   *
   * @param idByteLength how many bytes wide is this ID allowed to be
   */
  public SecureObjectCache(int idByteLength) {
    this.idByteLength = idByteLength;
  }

  /* Methods */

  /**
   * Put a new object into the cache, receiving an ID string with
   * which to identify it.  If the object is already in the cache,
   * the same ID is returned.
   *
   * @param object obscures this object reference
   *
   * @return a string that identifies this object, but tells nothing
   * about what the object represents
   */
  public synchronized String put(Object object) {
    if (object == null) {
      throw new IllegalArgumentException("Object must be non-null");
    }

    // Lookup uses the object's equals and hashCode, so equal objects share one ID.
    String id = (String) objectToId.get(object);

    if (id == null) {
      id = generateId();

      objectToId.put(object, id);
      idToObject.put(id, object);
    }

    return id;
  }

  /**
   * Retrieve an object from the cache with its ID.
   *
   * @param id may uniquely identify an object that is cached
   *
   * @return the cached object (if any) to which the ID maps
   */
  public synchronized Object get(String id) {
    return idToObject.get(id);
  }

  /**
   * Return a random string that is the size we were configured for,
   * but that is not yet used as a key in idToObject.
   */
  private String generateId() {
    String      id = null;
    // idByteLength random bytes give 2^(8 * idByteLength) possible byte sequences, e.g. 16 bytes
    // give 2^128.
    byte[]      bytes = new byte[this.idByteLength];

    // Redraws until the ID is unused. put holds the lock, so no other thread can claim the ID
    // between this check and the insert.
    do {
      rng.nextBytes(bytes);
      id = CitrixCodec.encodeAtoP(bytes);
    } while (idToObject.containsKey(id));

    return id;
  }
}
