package app.network;

import androidx.annotation.RestrictTo;

/**
 * App don't have to touch.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface LibraryOnly {
}
