// Stand-in for the Kuaishou SDK's KsAppDownloadListener: app download progress of a download ad.
package com.kwad.sdk.api;

public interface KsAppDownloadListener {
    void onIdle();

    void onDownloadStarted();

    void onProgressUpdate(int percent);

    void onDownloadFailed();

    void onDownloadFinished();

    void onInstalled();
}
