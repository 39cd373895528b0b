/*
 * Declares a blocking fetch of a URL that returns its HTTP response, meant for worker threads.
 */
package app.network;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.io.IOException;

public interface Fetcher {

    @WorkerThread
    @NonNull
    HttpResponse fetch(@NonNull String url) throws IOException;
}
