/*
 * Declares BackpackViewModel as a BaseViewModel subclass with no members of its own.
 */
package skin.viewmodel

import android.app.Application
import com.obnevex.jetpackmvvm.base.viewmodel.BaseViewModel

class BackpackViewModel(application: Application) : BaseViewModel(application)
