// Stand-in for LoadSir's com.kingja.loadsir.core.LoadSir (served by no registry): the registry of state callbacks.
package com.kingja.loadsir.core;

import android.view.View;

import com.kingja.loadsir.callback.Callback;

import java.util.ArrayList;
import java.util.List;

public class LoadSir {
    private static volatile LoadSir defaultLoadSir;
    private final List<Callback> callbacks;
    private final Class<? extends Callback> defaultCallback;

    private LoadSir(Builder builder) {
        callbacks = builder.callbacks;
        defaultCallback = builder.defaultCallback;
    }

    public static LoadSir getDefault() {
        if (defaultLoadSir == null) {
            synchronized (LoadSir.class) {
                if (defaultLoadSir == null) defaultLoadSir = new LoadSir(new Builder());
            }
        }
        return defaultLoadSir;
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    /** Wraps target in a frame that shows the state layouts over it. */
    public LoadService<?> register(View target, Callback.OnReloadListener onReloadListener) {
        LoadService<?> service = new LoadService<>(target, callbacks, onReloadListener);
        if (defaultCallback != null) service.showCallback(defaultCallback);
        return service;
    }

    public static class Builder {
        private final List<Callback> callbacks = new ArrayList<>();
        private Class<? extends Callback> defaultCallback;

        public Builder addCallback(Callback callback) {
            callbacks.add(callback);
            return this;
        }

        public Builder setDefaultCallback(Class<? extends Callback> callback) {
            defaultCallback = callback;
            return this;
        }

        /** Makes this configuration the one getDefault() returns. */
        public void commit() {
            // This replaces the default instance, so a LoadSir taken from getDefault() before
            // commit keeps its old, possibly empty callbacks; the real LoadSir updates the
            // existing default in place.
            defaultLoadSir = new LoadSir(this);
        }
    }
}
