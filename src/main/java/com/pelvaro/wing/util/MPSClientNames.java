package com.pelvaro.wing.util;

import com.pelvaro.authentication.tokens.AccessToken;
import com.pelvaro.authentication.tokens.GuestToken;
import com.pelvaro.authentication.tokens.UPNCredentials;
import com.pelvaro.authentication.tokens.UserDomainPasswordCredentials;
import com.pelvaro.authentication.tokens.WindowsToken;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Utility functions to generate MPS client names of at most MAX_LEN
 * characters.
 */

public final class MPSClientNames {
    /**
     * generateUnique and fromUserAndDomain yield at most this many characters, and isValid accepts
     * names of 1 to 20 characters.
     */
    public static final int MAX_LEN = 20;

    private static final Random rng = new SecureRandom();

    private static final String BAD_CLIENTNAME_CHARS = "\"/\\[]:;|=,+*?<>";

    private MPSClientNames() {
    }

    /**
     * Generates a unique MPS client name.
     * Name will be truncated to appropriate length.
     * 
     * @return String - A new ID that is unique and unpredictable.
     */
    public static final String generateUnique() {

        // 17 random characters plus the 3-character "WI_" prefix make exactly MAX_LEN.
        final int MAX_LENGTH = MAX_LEN - "WI_".length();

        // 15 bytes are a multiple of 3, so standard Base64 gives 20 characters with no '='
        // padding.
        byte[] bytes = new byte[15]; // 120 bits

        rng.nextBytes(bytes);

        String num = new String(CitrixCodec.b64Encode(bytes));

        // replace '+' and '/' of the Base64 alphabet
        StringBuffer sb = new StringBuffer(num);
        // '+' and '/' are not allowed in client names. The replacements '-' and '_' are the extra
        // characters that isValidUniqueName accepts.
        for (int i = 0; i < sb.length(); i++) {
            switch (sb.charAt(i)) {
            case '+':
                sb.setCharAt(i, '-');
                break;
            case '/':
                sb.setCharAt(i, '_');
                break;
            default:
                break;
            }
        }

        // truncate and add a prefix "WI_"
        sb.setLength(MAX_LENGTH);

        sb.insert(0, "WI_");

        return sb.toString();

    }

    /**
     * Get the client name from an access token.
     * 
     * @param accessToken
     *            AccessToken instance representing user credentials.
     * @return client name optimized for the underlying implementation type.
     */
    public static String fromAccessToken(AccessToken accessToken) {
    
        if (accessToken instanceof GuestToken) {
            return MPSClientNames.forGuestUser();
        } else if (accessToken instanceof UserDomainPasswordCredentials) {
            UserDomainPasswordCredentials upc = (UserDomainPasswordCredentials) accessToken;
            return MPSClientNames.fromUserAndDomain(upc.getUser(), upc
                    .getDomain());
        } else if (accessToken instanceof UPNCredentials) {
            UPNCredentials upn = (UPNCredentials) accessToken;
            return MPSClientNames.fromUserAndDomain(upn.getUPN(), "");
        } else if (accessToken instanceof WindowsToken) {
            // Explicitly handle WindowsTokens.
            WindowsToken windowsToken = (WindowsToken) accessToken;
            return MPSClientNames.fromUserAndDomain(windowsToken
                    .getShortUserName(), windowsToken
                    .getShortDomain());
        } else {
            return MPSClientNames.fromUserAndDomain(accessToken
                    .getUserIdentity(), "");
        }
    }

    /**
     * This builds "DOMAIN-USER" in upper case. If the two names together have fewer than MAX_LEN
     * characters, the result is the full join. Otherwise both are cut, and a '-' and five checksum
     * characters follow, so the result is exactly MAX_LEN long.
     */
    public static String fromUserAndDomain(String user, String domain) {

        boolean truncated = false;
        StringBuffer sb = new StringBuffer(MAX_LEN);

        if (user == null)
            user = "";
        if (domain == null)
            domain = "";

        user = user.toUpperCase();
        domain = domain.toUpperCase();

        // INVARIANT when truncated: li+ld+7 = MAX_LEN
        
        int user_len = user.length();
        int domain_len = domain.length();
        int li = user_len; // initially, user length
        int ld = domain_len; // initially, domain length
        
        // Truncation starts at a combined 20, because "DOMAIN-USER" would then be 21 characters.
        if (li + ld >= MAX_LEN) {
            truncated = true;
            // try to allocate up to 8 chars to user. If there are any extra,
            // give it to the domain.
            if (ld > 5 && li > 8) {
                // When both names are long, the total is 5 + 1 + 8 + 1 + 5 = 20.
                ld = 5;
                li = 8;
            } else if (ld > 5) {
                // A short user keeps its full length. The 7 is the two dashes plus five checksum
                // characters, so user 3 with domain 20 gives ld = 13 - 3 = 10.
                ld = MAX_LEN - 7 - li;
                // cover the case where the user is really short
            } else {
                // A domain of at most 5 characters keeps its full length and the user gets the
                // rest. For example, domain 4 gives li = 9.
                li = MAX_LEN - 7 - ld;
                // cover the case where the domain is already <=5 chars
            }
        }

        // After truncation li and ld never exceed the real lengths, since they were at least 20
        // together and now add up to 13.
        sb.append(domain.substring(0, ld));
        sb.append('-');
        sb.append(user.substring(0, li));

        // exit early if not truncated
        if (!truncated)
            return sb.toString();

        sb.append('-');

        int i;

        // add a five character checksum of the full user and domain names,
        // built from the XOR of their bytes, the sum of their bytes and the
        // count of their set bits
        int xor_sum = 0;
        int byte_sum = 0;
        int bit_sum = 0;

        // The sums run over the full upper-cased names, not the cut parts, so names that share a
        // truncated prefix usually still differ.
        for (i = 0; i < user_len; i++) {
            int xb = user.charAt(i);
            // This folds the char's high byte into its low byte, which keeps xb within 0-255.
            xb = (xb ^ (xb >>> 8)) & 0xff;
            if (xb < 0)
                xb = xb + 256;

            xor_sum = xor_sum ^ xb;
            byte_sum += xb;
            // bit_sum adds the number of set bits in the low byte.
            bit_sum = bit_sum + ((xb & (1 << 0)) >>> 0)
                    + ((xb & (1 << 1)) >>> 1) + ((xb & (1 << 2)) >>> 2)
                    + ((xb & (1 << 3)) >>> 3) + ((xb & (1 << 4)) >>> 4)
                    + ((xb & (1 << 5)) >>> 5) + ((xb & (1 << 6)) >>> 6)
                    + ((xb & (1 << 7)) >>> 7);
        }

        for (i = 0; i < domain_len; i++) {
            int xb = domain.charAt(i);

            if (xb < 0)
                xb = xb + 256;

            xor_sum = xor_sum ^ xb;
            byte_sum += xb;
            bit_sum = bit_sum + ((xb & (1 << 0)) >>> 0)
                    + ((xb & (1 << 1)) >>> 1) + ((xb & (1 << 2)) >>> 2)
                    + ((xb & (1 << 3)) >>> 3) + ((xb & (1 << 4)) >>> 4)
                    + ((xb & (1 << 5)) >>> 5) + ((xb & (1 << 6)) >>> 6)
                    + ((xb & (1 << 7)) >>> 7);
        }

        // There are five 5-bit values. They are bits 3-7 of xor_sum, then bits 0-2 of xor_sum with
        // bits 6-7 of byte_sum above them, then bits 1-5 of byte_sum. The last two are bit 0 of
        // byte_sum with bits 4-7 of bit_sum above it, and bits 0-3 of bit_sum. Each value lies
        // within 0-31.
        sb = sb.append(fivebitsToChar((xor_sum & (31 << 3)) >>> 3))
                .append(
                        fivebitsToChar(((xor_sum & 7) + (
                                (byte_sum & (3 << 6)) >>> 3)))).append(
                        fivebitsToChar((byte_sum & 63) >>> 1)).append(
                        fivebitsToChar(((byte_sum & 1) + ((bit_sum & (15 << 4)) >>> 3))))
                .append(fivebitsToChar(bit_sum & 15));

        return sb.toString();

    }

    /**
     * Create client name for guest users.
     * 
     * @return The new unique client name.
     */
    public static String forGuestUser() {
        /*
         * Create uniqueness of 'anon' token based on system time to ms.
         */
        String timeStamp = "" + System.currentTimeMillis();
        int tl = timeStamp.length();
        // The guest name is "anon" plus the time in milliseconds. Digits are dropped from the
        // front only when tl + 5 exceeds MAX_LEN. For example, 17 digits keep the last 16, giving
        // 20 characters, while 13 digits give a 17-character name.
        if (tl + 5 > MAX_LEN)
            timeStamp = timeStamp.substring(tl + 5 - (MAX_LEN) - 1);

        return "anon" + timeStamp;
    }

    /**
     * Indicates if the supplied name is a valid MPS client name.
     * 
     * @param clientName
     * @return true if the client names is valid.
     */
    public static boolean isValid(String clientName) {

        // A valid name is 1-20 characters long and has none of BAD_CLIENTNAME_CHARS and no control
        // characters.
        return (clientName != null &&
                clientName.length() >= 1 && 
                clientName.length() <= MAX_LEN &&
                Strings.indexOfAny(clientName, BAD_CLIENTNAME_CHARS) == -1 &&
                !Strings.hasControlChars (clientName));
        
    }
    
    /**
     * Indicates whether the supplied name is not only a valid client name but 
     * is a valid MPS client name that can be used as a unique id.
     * 
     * @param clientName
     * @return true if the client name is a valid unique name
     */
    public static boolean isValidUniqueName(String clientName) {        
        return (clientName != null && clientName.length() >= 1 &&
                clientName.length() <= MAX_LEN &&
                Strings.isValidString (
                    clientName, false, true, true, "_-"));
    }

    /**
     * Convenience method for bit shuffling.
     * 
     * @param i
     *            5 bits to convert to a character in the set {[a-z], [0-9]}.
     */
    private static char fivebitsToChar(int i) {
        // The inputs here are 0-31. Values 0-25 map to 'a'-'z' and 26-31 map to '0'-'5'.
        i = i & 63;
        if (i < 26) {
            return (char) ('a' + i);
        } else {
            return (char) ('0' + (i - 26));
        }
    }

}
