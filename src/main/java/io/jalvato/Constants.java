/*
 * The single place the SDK's server base URL is kept, read only through getHost.
 */
package io.jalvato;

public class Constants {
    private static final String HOST = "https://core.events.example";

    /**
     * Base URL of the SDK's server, without a trailing "/".
     */
    public static String getHost() {
        return HOST;
    }
}
