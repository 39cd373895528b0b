// Stand-in for the Kuaishou SDK's KsSplashScreenAd: its fragment shows the plain "AD" placeholder,
// reports show start, and show end after a short while.
package com.kwad.sdk.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import adstandin.AdPlaceholder;

public class KsSplashScreenAd {

    KsSplashScreenAd() {
    }

    public Fragment getFragment(SplashScreenAdInteractionListener listener) {
        SplashFragment fragment = new SplashFragment();
        fragment.listener = listener;
        return fragment;
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowStart();

        void onAdShowEnd();

        void onSkippedAd();
    }

    /** Public and static so the fragment manager accepts it; recreated from state it has no listener. */
    public static class SplashFragment extends Fragment {
        SplashScreenAdInteractionListener listener;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return AdPlaceholder.view(inflater.getContext(), () -> {
                if (listener != null) listener.onAdClicked();
            });
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            if (listener == null) return;
            AdPlaceholder.post(listener::onAdShowStart);
            AdPlaceholder.later(listener::onAdShowEnd);
        }
    }
}
