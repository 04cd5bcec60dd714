/*
 * Hashes UTF-8 text with SHA-1 and spells the digest out in hex.
 */
package zenmelio.view;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha1Util {

  /**
   * SHA-1 of the text's UTF-8 bytes, as lower-case hex.
   */
  public static String sha1(String text) throws NoSuchAlgorithmException {
    byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
    StringBuilder hex = new StringBuilder();
    for (byte b : digest) {
      // Each byte becomes exactly two digits, read as unsigned: -1 gives "ff" and 10 gives "0a",
      // so the 20-byte digest makes 40 characters.
      hex.append(String.format("%02x", b));
    }
    return hex.toString();
  }
}
