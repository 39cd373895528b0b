/*
 * Callback the ad wrappers invoke, with no arguments, when an interstitial closes.
 */
package app.interstitial;

public interface CloseCallback {
    void back();
}
