/*
 * Looks up the fragment's NavController and turns the IllegalStateException, thrown when the
 * fragment is not inside a NavHostFragment, into null.
 */
package com.obnevex.jetpackmvvm.ext

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

/**
 * 当前 Fragment 的 NavController，不在导航图中时为 null
 */
fun Fragment.nav(): NavController? = try {
    NavHostFragment.findNavController(this)
} catch (e: IllegalStateException) {
    null
}
