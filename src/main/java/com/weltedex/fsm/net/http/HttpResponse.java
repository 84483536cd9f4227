package com.weltedex.fsm.net.http;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// храним содержимое ответа в строке

public final class HttpResponse {
    private HttpURLConnection connection;
    public int code = -1;
    public String errorBody;
    public String body;

    /**
     * Reads everything up front and then disconnects, so code, body and errorBody are plain
     * snapshots. Reading the connection after this is not possible.
     */
    HttpResponse(HttpURLConnection urlConnection) throws IOException {
        connection = urlConnection;
        connection.connect();
        // Stays -1 if the reply is not valid HTTP.
        code = connection.getResponseCode();
        // Only a non-2xx response has an error body. For a 2xx response errorBody stays null.
        errorBody = readErrorBody();
        body = readBody();
        connection.disconnect();
    }

    /**
     * Lines are joined with their line breaks dropped, so multi-line text comes back as one line.
     * A null stream gives null.
     */
    private String readStream(InputStream stream) throws IOException {
        if (stream != null) {
            BufferedReader reader =
                    new BufferedReader(new InputStreamReader(stream));
            StringBuilder builder = new StringBuilder();

            String line = null;
            while ( (line = reader.readLine()) != null) {
                builder.append(line);
            }
            reader.close();
            return builder.toString();
        }
        return null;
    }

    private String readBody() throws IOException {
        String result = null;
        try {
            // An error reply has no body here: getInputStream() would throw for it, losing the
            // code, so body stays null.
            result = isSuccessful() ? readStream(connection.getInputStream()) : null;
        } catch (FileNotFoundException error) {
            // возвращаем null в качестве indication  что контент отсутствует
        }
        return result;
    }

    private String readErrorBody() throws IOException {
        String result = null;
        try {
            if (!isSuccessful()) {
                result = readStream(connection.getErrorStream());
            }
        } catch (FileNotFoundException error) {
            // возвращаем null в качестве indication  что контент отсутствует
        }
        return result;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    /**
     * body is null when the reply is not 2xx.
     */
    public JSONObject toJsonObject() throws JSONException {
        return new JSONObject(body);
    }

    public JSONArray toJsonArray() throws JSONException {
        return new JSONArray(body);
    }

    @Override
    public String toString() {
        return String.format("%d\n%s\nerror:%s",
                code, body, errorBody);
    }
}
