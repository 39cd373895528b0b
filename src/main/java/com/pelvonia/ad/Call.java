/*
 * Callback with one method, back, that takes no arguments.
 */
package com.pelvonia.ad;

import androidx.annotation.Keep;

@Keep
public interface Call {

    public void back();
}
