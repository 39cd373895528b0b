/*
 * Process-wide flag initAdSdks sets after initializing the "kuaishou" SDK, preventing repeat
 * initialization.
 */
package app.ad.config;

public final class KsInitFlag {
    public static volatile boolean initialized;
}
