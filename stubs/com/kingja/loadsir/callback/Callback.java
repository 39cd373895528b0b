// Stand-in for LoadSir's com.kingja.loadsir.callback.Callback (served by no registry): one load-state layout.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class Callback {

    /** The layout id shown for this state. */
    protected abstract int onCreateView();

    /** Returning true consumes a click on the state layout, so onReload is not called. */
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    /** Inflates this state's layout; a click on it reaches listener unless onReloadEvent takes it. */
    public View createView(ViewGroup parent, OnReloadListener listener) {
        View view = LayoutInflater.from(parent.getContext()).inflate(onCreateView(), parent, false);
        view.setOnClickListener(v -> {
            if (!onReloadEvent(v.getContext(), v) && listener != null) listener.onReload(v);
        });
        return view;
    }

    public interface OnReloadListener {
        void onReload(View v);
    }
}
