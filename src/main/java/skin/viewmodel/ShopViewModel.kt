/*
 * Declares ShopViewModel as a BaseViewModel subclass with no members of its own.
 */
package skin.viewmodel

import android.app.Application
import com.obnevex.jetpackmvvm.base.viewmodel.BaseViewModel

class ShopViewModel(application: Application) : BaseViewModel(application)
