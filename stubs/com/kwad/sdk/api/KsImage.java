// Stand-in for the Kuaishou SDK's KsImage: one picture of a native ad.
package com.kwad.sdk.api;

public interface KsImage {
    boolean isValid();

    String getImageUrl();
}
