// Stand-in for the maps API's network data source: an HTTP GET of one URL.
package com.nokia.maps.core;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DataSource {

    private HttpURLConnection connection;
    private InputStream stream;

    DataSource() {
    }

    public void connect(String url) throws IOException {
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("GET");
        int status = connection.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + status + " from " + url);
        }
    }

    public InputStream openStream() throws IOException {
        if (connection == null) {
            throw new IOException("not connected");
        }
        stream = connection.getInputStream();
        return stream;
    }

    public void close() {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // nothing left to read
        }
        if (connection != null) {
            connection.disconnect();
        }
        stream = null;
        connection = null;
    }
}
