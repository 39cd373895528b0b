/*
 * Typed holder for the activity_web_view layout, exposing a back image and a WebView. Every
 * inflate and bind overload resolves to ViewDataBinding with R.layout.activity_web_view; the
 * overloads without a component pass DataBindingUtil's default one to the deprecated overloads
 * that accept it. ActivityWebViewBindingImpl locates the views and hands them to the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galdavik.pifu.R;

public abstract class ActivityWebViewBinding extends ViewDataBinding {
    @NonNull
  public final ImageView imageBack;

  @NonNull
  public final WebView webView;

  /**
   * Only stores the two views; ActivityWebViewBindingImpl calls it with a local field count of 0,
   * matching its onFieldChange that always returns false.
   */
  public ActivityWebViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageBack, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageBack = imageBack;
    this.webView = webView;
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_web_view, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_web_view, null, false, component);
  }

  public static ActivityWebViewBinding bind(@NonNull View view) {
    // Uses DataBindingUtil's default component, the same one the component-free inflate overloads
    // use.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWebViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects view to be the root inflated from activity_web_view.
    return (ActivityWebViewBinding)bind(component, view, R.layout.activity_web_view);
  }
}
