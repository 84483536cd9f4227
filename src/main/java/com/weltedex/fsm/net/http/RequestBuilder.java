/*
 * Collects method, headers, timeouts and an optional body. open then applies them to a new
 * HttpConnection and sends the body, and the caller calls execute on the result to get the
 * response. The with-methods return the same builder so calls can be chained.
 */
package com.weltedex.fsm.net.http;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public final class RequestBuilder {
    private final URL url;
    private final String path;
    /**
     * No method of this class reassigns it.
     */
    private String method = "GET";
    private String body = null;
    private ArrayList<RequestHeader> headers;
    /**
     * Zero means no timeout for HttpURLConnection, and open applies both values as they are.
     */
    private int connectTimeout;
    private int readTimeout;

    public RequestBuilder(URL url, String path) {
        headers = new ArrayList<>();
        connectTimeout = 0;
        readTimeout = 0;

        this.url = url;
        this.path = path;
    }

    public RequestBuilder withJsonContentType() {
        return addHeader("Content-Type", "application/json");
    }

    public RequestBuilder withAccessToken(String token) {
        return addHeader("Authorization", "X-access-token " + token);
    }

    public RequestBuilder withAppVersion() {
        // Sends the fixed value "10".
        return addHeader("app-version", Integer.toString(10));
    }

    public RequestBuilder addHeader(String key, String value) {
        headers.add(new RequestHeader(this, key, value));
        return this;
    }

    public RequestBuilder withBody(String jsonString) {
        body = jsonString;
        return this;
    }

    public HttpConnection open() throws IOException {
        HttpConnection connection = new HttpConnection(url, path);
        HttpURLConnection urlConnection = connection.connection;
        if (method != null) {
            urlConnection.setRequestMethod(method);
        }

        // Headers are applied in insertion order; a repeated name replaces the earlier value,
        // because setRequestProperty overwrites.
        for (RequestHeader header : headers) {
            urlConnection.setRequestProperty(header.name, header.value);
        }
        urlConnection.setConnectTimeout(connectTimeout);
        urlConnection.setReadTimeout(readTimeout);

        // Writes the body last, because getOutputStream connects and request properties cannot be
        // changed after that. getBytes uses the platform default charset.
        if (body != null) {
            urlConnection.setDoOutput(true);
            OutputStream outputStream = urlConnection.getOutputStream();
            outputStream.write(body.getBytes());
            outputStream.close();
        }
        return connection;
    }

    @Override
    public String toString() {
        StringBuilder headerStr = new StringBuilder();
        boolean first = true;
        for (RequestHeader header : headers) {
            if (!first) {
                headerStr.append("\n");
            }
            first = false;
            headerStr.append(header);
        }
        // Prints method and path, then the headers one per line, a line with a single space, and
        // the body, which prints as null when unset.
        return String.format("%s %s\n%s\n \n%s",
                method, path, headerStr.toString(), body);
    }
}
