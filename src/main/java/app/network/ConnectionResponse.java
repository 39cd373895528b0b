/*
 * Adapts an HttpURLConnection to HttpResponse. Success is judged from the status code, the body
 * comes from the input stream, failures are described from the error stream, and close
 * disconnects.
 */
package app.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

public class ConnectionResponse implements HttpResponse {
    @NonNull
    private final HttpURLConnection connection;

    public ConnectionResponse(@NonNull HttpURLConnection connection) {
        this.connection = connection;
    }

    @NonNull
    private String readErrorBody(HttpURLConnection connection) throws IOException {
        InputStream errorStream = connection.getErrorStream();
        if (errorStream == null) {
            // A failed response without a body has no error stream.
            return "";
        }
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(errorStream));
        try {
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line).append('\n');
            }
            return builder.toString();
        } catch (Exception e) {
            throw e;
        } finally {
            try {
                reader.close();
            } catch (Exception ignored) {
            }
        }
    }

    @Nullable
    @Override
    public String contentType() {
        return connection.getContentType();
    }

    @Nullable
    @Override
    public String errorMessage() {
        // Returns null for a 2xx status, otherwise the URL, the status code and the error body. If
        // getting any of these throws IOException, the exception's message is returned instead.
        try {
            return isSuccessful() ? null :
                    "Unable to fetch " + connection.getURL() + ". Failed with " +
                            connection.getResponseCode() + "\n"
                            + readErrorBody(connection);
        } catch (IOException e) {
            Logger.warning("get error failed ", e);
            return e.getMessage();
        }
    }

    @NonNull
    @Override
    public InputStream inputStream() throws IOException {
        return connection.getInputStream();
    }

    @Override
    public void close() {
        connection.disconnect();
    }

    @Override
    public boolean isSuccessful() {
        try {
            // Integer division maps 200..299 to 2, e.g. 204/100 is 2 but 301/100 is 3. An
            // IOException counts as failure.
            return connection.getResponseCode() / 100 == 2;
        } catch (IOException e) {
            return false;
        }
    }
}
