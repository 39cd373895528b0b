/*
 * Lets layouts bind a boolean to visibility with "visible": true shows the view, false hides it as
 * GONE.
 */
package app.base.ui.binding;

import android.view.View;

import androidx.databinding.BindingAdapter;

/**
 * View attributes set from bindings.
 */
public class ViewBindingAdapters {
  @BindingAdapter("visible")
  public static void setVisible(View view, boolean visible) {
    view.setVisibility(visible ? View.VISIBLE : View.GONE);
  }
}
