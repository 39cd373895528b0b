/*
 * Adapts View.OnClickListener to one listener that takes an int source id. One object can then
 * serve several views, and each wrapper carries its own fixed id.
 */
package app.skin.main.callback.click;

import android.view.View;

/**
 * Click listener of the bindings: forwards a click to the binding with the source id it was made
 * with, so one binding can tell its click targets apart.
 */
public final class OnClickListener implements View.OnClickListener {
  final Listener mListener;
  final int mSourceId;

  public OnClickListener(Listener listener, int sourceId) {
    mListener = listener;
    mSourceId = sourceId;
  }

  @Override
  public void onClick(View callbackArg_0) {
    // Passes the clicked view through unchanged, together with the id fixed at construction.
    mListener.onClick(mSourceId, callbackArg_0);
  }

  public interface Listener {
    void onClick(int sourceId, View callbackArg_0);
  }
}
