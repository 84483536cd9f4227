/*
 * Builds and sends a multipart/form-data POST in stages. The constructor opens the connection and
 * its output stream, each addFormField or addFilePart call writes one part framed by the boundary,
 * and finish writes the closing delimiter and returns the connection. Calls must follow that
 * order, because every part streams straight into the request as it is added.
 */
package com.weltedex.fsm.net.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class MultipartRequest {
    private final String boundary;
    private HttpURLConnection connection;
    private PrintWriter writer;
    private String charset;
    private OutputStream outputStream;

    public MultipartRequest(String requestUrl, String charset, String token) throws IOException {
        this.charset = charset;

        // creates a unique boundary based on time stamp
        boundary = "===" + System.currentTimeMillis() + "===";

        URL url = new URL(requestUrl);
        connection = (HttpURLConnection) url.openConnection();
        connection.setUseCaches(false);
        connection.setDoOutput(true); // indicates POST method
        connection.setDoInput(true);
        connection.setRequestProperty("Authorization", token);
        connection.setRequestProperty("Content-Type","multipart/form-data; boundary=\"" + boundary + "\"");
        connection.setRequestProperty("User-Agent", "AppAgent");

        // Getting the output stream connects the request, so the headers above must be set first
        // and none can be added afterwards.
        outputStream = connection.getOutputStream();
        // Auto-flush is on, but append does not trigger it, which is why each method calls flush
        // itself.
        writer = new PrintWriter(new OutputStreamWriter(outputStream, charset),
                true);
    }

    public void addFormField(String name, String value) {

        // Each part starts with --boundary and CRLF, then its headers, a blank line and the value.
        writer.append("--" + boundary).append("\r\n");
        writer.append("Content-Disposition: form-data; name=\"" + name + "\"").append("\r\n");
        writer.append("Content-Type: text/plain; charset=" + charset).append("\r\n");
        writer.append("\r\n");
        writer.append(value).append("\r\n");
        writer.flush();
    }

    public void addFilePart(String fieldName, File uploadFile, String contentType)
            throws IOException {
        String fileName = uploadFile.getName();

        writer.append("--" + boundary).append("\r\n");
        writer.append(
                "Content-Disposition: form-data; name=\"" + fieldName
                        + "\"; filename=\"" + fileName + "\"")
                .append("\r\n");
        writer.append("Content-Type: " + contentType)
                .append("\r\n");
        writer.append("Content-Transfer-Encoding: binary").append("\r\n");
        writer.append("\r\n");
        // Pushes the headers out through the writer before raw bytes go to the same stream
        // directly; without this the file could land ahead of its own headers.
        writer.flush();

        FileInputStream inputStream = new FileInputStream(uploadFile);
        try {
            byte[] buffer = new byte[4096];
            int bytesRead = -1;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                // File bytes bypass the writer, so they are sent unchanged rather than re-encoded
                // in charset.
                outputStream.write(buffer, 0, bytesRead);
            }
            outputStream.flush();
        } finally {
            inputStream.close();
        }

        // Ends the file content with CRLF so the next boundary starts on its own line.
        writer.append("\r\n");
        writer.flush();
    }

    /**
     * Writes the closing delimiter "--boundary--" right after the last part's CRLF and closes the
     * writer, which also closes the request stream. The response is not read here; the caller
     * reads it from the returned connection.
     */
    public HttpURLConnection finish() {
        writer.append("--" + boundary + "--").append("\r\n");
        writer.close();
        return connection;
    }
}
