/*
 * Holds an HTTP status and body text. Any status of 400 or more, including the synthetic 1000,
 * counts as failed. The one-argument constructor leaves body null.
 */
package io.jalvato.networking;

/*
 * POJO class to keep HTTP response data.
 */
public class ABResponse {
    public int status;
    public String body;

    public ABResponse(int status) {
        this.status = status;
    }

    public ABResponse(int status, String body) {
        this.status = status;
        this.body = body;
    }

    public boolean isFailed() {
        return this.status >= 400;
    }
}
