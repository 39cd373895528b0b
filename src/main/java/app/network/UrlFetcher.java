/*
 * Implements Fetcher by opening an HttpURLConnection, setting GET and connecting before returning.
 * The caller closes the returned response to disconnect.
 */
package app.network;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class UrlFetcher implements Fetcher {
    @NonNull
    @Override
    public HttpResponse fetch(@NonNull String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("GET");
        connection.connect();
        return new ConnectionResponse(connection);
    }
}
