/*
 * Declares a source that supplies a non-null File.
 */
package app.network;

import androidx.annotation.NonNull;

import java.io.File;

public interface FileSource {

    @NonNull
    File getFile();
}
