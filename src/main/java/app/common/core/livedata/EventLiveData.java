/*
 * Turns a LiveData into an event stream by wrapping every observer in Once, which records the
 * version at registration and forwards only later versions. setValue bumps the shared version
 * before dispatch. A value already set when an observer registers is therefore swallowed, although
 * LiveData would replay it, while each new setValue is passed on once.
 */
package app.common.core.livedata;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/**
 * 事件 LiveData：call() 发送一个不带数据的事件
 * <p>
 * A value goes once to the observers registered when it is set, never to one that registers afterwards.
 * Java, so that Kotlin observers keep LiveData's platform types: call() hands them null, also as a Void.
 */
public class EventLiveData<T> extends MutableLiveData<T> {

    /**
     * Counts setValue calls, so two sets with an equal value still count as two events.
     */
    private int version;

    public void call() {
        setValue(null);
    }

    @Override
    public void setValue(T value) {
        version++;
        super.setValue(value);
    }

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        super.observe(owner, new Once(observer));
    }

    @Override
    public void observeForever(@NonNull Observer<? super T> observer) {
        super.observeForever(new Once(observer));
    }

    /** Passes on only the values set after it registered; equal to the observer it wraps, so removeObserver finds it. */
    private class Once implements Observer<T> {
        private final Observer<? super T> observer;
        /**
         * Captured when the wrapper is built, so the value that is current at observe time is
         * skipped.
         */
        private int seen = version;

        Once(Observer<? super T> observer) {
            this.observer = observer;
        }

        @Override
        public void onChanged(T value) {
            // Drops LiveData's replay when nothing was set since the last delivery. A value set
            // while the owner was inactive still arrives on reactivation, because seen lags
            // version; of several such values, only the latest arrives.
            if (seen == version) return;
            seen = version;
            observer.onChanged(value);
        }

        @Override
        public boolean equals(Object other) {
            return other == observer || other instanceof EventLiveData.Once && ((EventLiveData<?>.Once) other).observer == observer;
        }

        @Override
        public int hashCode() {
            return observer.hashCode();
        }
    }
}
