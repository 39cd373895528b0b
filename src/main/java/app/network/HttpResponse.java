package app.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * A fetched response. It extends Closeable, so callers close it when done. ConnectionResponse
 * returns a null errorMessage when isSuccessful is true.
 */
public interface HttpResponse extends Closeable {
    /**
     * May be null if the the server doesn't know about the type
     */
    @Nullable
    String contentType();

    /**
     * Gets the error message for isSuccessful == false cases.
     */
    @Nullable
    String errorMessage();

    /**
     * Returns the response body input stream.
     */
    @NonNull
    InputStream inputStream() throws IOException;

    /**
     * Returns <code>true</code> if the response code is in the range <code>[200..300)</code>.
     */
    boolean isSuccessful();
}
