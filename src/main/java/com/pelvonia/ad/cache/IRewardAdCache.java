/*
 * Callback pair through which a reward ad cache attempt reports failure with a message, or
 * success.
 */
package com.pelvonia.ad.cache;

import androidx.annotation.Keep;

@Keep
public interface IRewardAdCache {
    @Keep
    public void error(String msg);
    @Keep
    public void success();
}
