// Stand-in for the Mintegral SDK's native ad data com.mbridge.msdk.out.Campaign: a placeholder ad
// named "AD" whose image is a single grey pixel (a data: URL, so it loads without a network).
package com.mbridge.msdk.out;

public class Campaign {
    private static final String IMAGE_URL =
            "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGPoAAAAigCJ/xNBzgAAAABJRU5ErkJggg==";

    Campaign() {
    }

    public String getImageUrl() {
        return IMAGE_URL;
    }

    public String getAppName() {
        return "AD";
    }

    /** The AdChoices badge size, in px. */
    public int getAdchoiceSizeWidth() {
        return 40;
    }

    public int getAdchoiceSizeHeight() {
        return 40;
    }
}
