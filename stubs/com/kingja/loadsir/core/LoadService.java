// Stand-in for LoadSir's com.kingja.loadsir.core.LoadService (served by no registry): switches one view's load states.
package com.kingja.loadsir.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadService<T> {
    private final FrameLayout loadLayout;
    private final View target;
    private final List<Callback> callbacks;
    private final Callback.OnReloadListener onReloadListener;
    private final Map<Class<?>, View> stateViews = new HashMap<>();
    private View current;

    LoadService(View target, List<Callback> callbacks, Callback.OnReloadListener onReloadListener) {
        this.target = target;
        this.callbacks = callbacks;
        this.onReloadListener = onReloadListener;
        loadLayout = new FrameLayout(target.getContext());
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            parent.addView(loadLayout, index, params);
        }
        loadLayout.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public FrameLayout getLoadLayout() {
        return loadLayout;
    }

    /**
     * The views are switched on the calling thread, so calls must come from the main thread; the
     * real LoadSir posts the switch to the main thread when it is called from another one.
     */
    public void showCallback(Class<? extends Callback> callbackClass) {
        View view = stateViews.get(callbackClass);
        if (view == null) {
            view = find(callbackClass).createView(loadLayout, onReloadListener);
            stateViews.put(callbackClass, view);
        }
        if (current == view) return;
        if (current != null) loadLayout.removeView(current);
        loadLayout.addView(view);
        current = view;
        target.setVisibility(View.INVISIBLE);
    }

    public void showSuccess() {
        if (current != null) loadLayout.removeView(current);
        current = null;
        target.setVisibility(View.VISIBLE);
    }

    private Callback find(Class<? extends Callback> callbackClass) {
        for (Callback callback : callbacks) {
            if (callback.getClass() == callbackClass) return callback;
        }
        throw new IllegalArgumentException("No callback registered for " + callbackClass.getName());
    }
}
