package com.pelvaro.wing.util;

import java.util.Base64;

/**
 * CitrixCodec provides static methods that encode bytes as text.
 */
public final class CitrixCodec {
  /* Constructors */

  /**  Private constructor prevents instantiation.
   */
  private CitrixCodec() {
  }

  /* Public methods */

  /**
   * Encodes bytes in standard Base64, with padding.
   *
   * @param bytes the bytes to encode
   * @return the ASCII bytes of the encoded text
   */
  public static byte[] b64Encode(byte[] bytes) {
    return Base64.getEncoder().encode(bytes);
  }

  /**
   * Encodes each byte as two letters from 'A' to 'P', the high four bits first.
   *
   * @param bytes the bytes to encode
   * @return a string twice as long as bytes
   */
  public static String encodeAtoP(byte[] bytes) {
    StringBuffer sb = new StringBuffer(bytes.length * 2);

    for (int i = 0; i < bytes.length; i++) {
      sb.append((char) ('A' + ((bytes[i] >> 4) & 0xf)));
      sb.append((char) ('A' + (bytes[i] & 0xf)));
    }
    return sb.toString();
  }
}
