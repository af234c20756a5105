/*
 * Runs one blocking HTTP exchange for an ABRequest with HttpURLConnection, adding the JWT
 * app-token header and JSON headers, and returns the status and body text. Non-GET requests stream
 * the request's getParam() string as UTF-8. An OutOfMemoryError becomes a synthetic status 1000,
 * while IOExceptions reach the caller. The connection is disconnected on every path.
 */
package io.jalvato.networking;

import io.jalvato.JalvaTo;
import io.jalvato.Logger;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/*
 * Executes HTTP requests.
 */
class ABHttpClient {
    private static final int BUFFER_SIZE = 512;

    public ABResponse call(ABRequest request) throws IOException {
        HttpURLConnection conn = null;

        try {
            URL endpoint = new URL(request.getUrl());
            conn = (HttpURLConnection) endpoint.openConnection();
            conn.setRequestMethod(request.getMethod());
            // The token is read when the call is made, so a value set after a request was queued
            // still applies.
            conn.setRequestProperty("Authorization", "JWT " + JalvaTo.appToken);
            conn.setRequestProperty("Accept", "application/json");
            conn.setRequestProperty("Accept-Encoding", "utf-8");
            conn.setRequestProperty("Content-Type", "application/json");

            // For non-GET requests
            if (!request.getMethod().equals("GET")) {
                conn.setDoOutput(true);
                // A chunk length of 0 selects the default chunk size, so the body length does not
                // need to be known in advance.
                conn.setChunkedStreamingMode(0);

                // Send string to output buffer with UTF-8 encoding
                OutputStream out = new BufferedOutputStream(conn.getOutputStream(), BUFFER_SIZE);
                out.write(request.getParam().getBytes("utf-8"));
                out.flush();
                out.close();
            }

            // Read response
            int status = conn.getResponseCode();
            // Status 400 and above reads the error stream, which can be null when there is no
            // body. In that case an empty body is returned.
            InputStream in = (status >= 400) ? conn.getErrorStream() : conn.getInputStream();
            if (in == null)
                return new ABResponse(status, "");
            BufferedReader br = new BufferedReader(new InputStreamReader(in));

            StringBuilder sb = new StringBuilder();
            String line;
            // readLine strips line terminators, so a multi-line body comes back joined without
            // newlines.
            while ((line = br.readLine()) != null)
                sb.append(line);
            br.close();

            return new ABResponse(status, sb.toString());
        } catch (OutOfMemoryError e) {
            Logger.wtf("Out of memory error occured.", e);

            // 1000 is not a real HTTP status, but ABResponse.isFailed still counts it as a
            // failure.
            return new ABResponse(1000);
        } finally {
            if (conn != null)
                conn.disconnect();
        }
    }
}
