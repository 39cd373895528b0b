/*
 * Process-wide flag initAdSdks sets after initializing the "gdt" SDK, preventing repeat
 * initialization.
 */
package app.ad.config;

public final class GdtInitFlag {
    public static volatile boolean initialized;
}
