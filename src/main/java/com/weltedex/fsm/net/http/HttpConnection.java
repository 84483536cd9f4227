/*
 * Wraps an HttpURLConnection for a path resolved against a base URL, set up to read a response,
 * bypass caches and follow redirects. RequestBuilder configures the field directly before execute
 * reads the reply into an HttpResponse.
 */
package com.weltedex.fsm.net.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpConnection {
    HttpURLConnection connection;

    public HttpConnection(URL url, String path) throws IOException {
        URL uri = new URL(url, path);
        connection = (HttpURLConnection) uri.openConnection();
        connection.setDoInput(true);
        connection.setUseCaches(false);
        connection.setDefaultUseCaches(false);
        connection.setInstanceFollowRedirects(true);
        connection.setAllowUserInteraction(false);
    }

    public HttpResponse execute() throws IOException {
        return new HttpResponse(connection);
    }
}
