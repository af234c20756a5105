/*
 * Holds an id, token, key and secret plus an optional extra string, with a static check that the
 * four required parts are filled.
 */
package com.ebay.kr.auction.used.model;

@Deprecated
public class Credentials {
    public String id;
    public String token;
    public String key;
    public String secret;
    public String extra;


    public Credentials() {
        super();
    }

    public Credentials(String id, String token, String key, String secret) {
        this(id, token, key, secret, null);
    }

    public Credentials(String id, String token, String key, String secret, String extra) {
        this.id = id;
        this.token = token;
        this.key = key;
        this.secret = secret;
        this.extra = extra;
    }

    /**
     * Returns false if any of id, token, key or secret is null or empty. The extra field is not
     * checked, so Credentials("a","b","c","d") is valid.
     */
    public static boolean isValid(Credentials credentials) {

        if (null == credentials.id || 0 == credentials.id.length()) return false;
        if (null == credentials.token || 0 == credentials.token.length()) return false;
        if (null == credentials.key || 0 == credentials.key.length()) return false;
        if (null == credentials.secret || 0 == credentials.secret.length()) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the id's hash when an id is present, otherwise the default identity hash.
        return (null != this.id) ? this.id.hashCode() : super.hashCode();
    }
}
