/*
 * Builds a query string that authenticates a user by email. The token is the SHA-256 of the email,
 * the current Unix time in seconds and a fixed salt, written as lowercase hex. The query carries
 * the token, the URL-encoded email and the same timestamp, so the receiver can recompute the hash.
 */
package com.daltelin.util;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashGenerator {

    /**
     * Static and overwritten on every call, so it holds the timestamp of the most recent query
     * built.
     */
    static long timestamp;

    public static String getCredentialParamsAsQueryStrings(String userEmail) {
        try {
            java.security.MessageDigest md = MessageDigest.getInstance("SHA-256");

            timestamp = System.currentTimeMillis() / 1000;

            String actualToken = userEmail + timestamp + "YOUR_TOKEN_SALT";
            byte[] token = actualToken.getBytes("UTF-8");

            md.update(token);
            byte[] byteData = md.digest();

            // BigInteger drops leading zero bytes, so %064x pads the result back to the full 64
            // hex digits of a 32-byte digest.
            String tokenReturn = String.format("%064x", new java.math.BigInteger(1, byteData));


            return  "?token=" + tokenReturn + "&userEmail=" + java.net.URLEncoder.encode(userEmail, "UTF-8") + "&ts=" + timestamp;

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        // Reached only when SHA-256 or UTF-8 is unavailable, and then callers get null instead of
        // a query string.
        return null;
    }

}
