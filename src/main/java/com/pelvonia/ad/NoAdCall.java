/*
 * Callback that receives a reason string through back.
 */
package com.pelvonia.ad;

import androidx.annotation.Keep;

@Keep
public interface NoAdCall {

    /**
     * 广告位不可用
     */
    public void back(String reason);
}
