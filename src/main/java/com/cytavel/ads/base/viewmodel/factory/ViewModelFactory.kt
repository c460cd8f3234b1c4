/*
 * Gets a view model of the field's type from a ViewModelProvider tied to a view, fragment or
 * activity, so repeated calls for the same owner and type return the stored instance. The view
 * overload otherwise looks up the activity behind the view's context. When that activity is not a
 * FragmentActivity, it returns a placeholder that is not attached to any owner.
 */
package com.cytavel.ads.base.viewmodel.factory

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.blankj.utilcode.util.ActivityUtils
import com.cytavel.ads.base.viewmodel.BaseViewModel
import java.lang.reflect.Field

object ViewModelFactory {

    private fun realCreateViewModel(field: Field, owner: ViewModelStoreOwner): BaseViewModel {
        // The field's declared type is used directly as the view-model class passed to the
        // provider.
        val fieldIns = field.genericType as Class<BaseViewModel>
        return ViewModelProvider(owner)[fieldIns]
    }

    fun createViewModel(view: View, field: Field): BaseViewModel {
        val owner = when (view.context) {
            is Fragment -> view.context as ViewModelStoreOwner
            is FragmentActivity -> view.context as ViewModelStoreOwner
            else -> ActivityUtils.getActivityByContext(view.context) as? FragmentActivity
        }
        // No lifecycle owner available: hand back a detached placeholder instance
        owner ?: return object : BaseViewModel() {}
        // Only reached when an owner was resolved from the context.
        return realCreateViewModel(field, owner)
    }

    fun createViewModel(fragment: Fragment, field: Field): BaseViewModel {
        return realCreateViewModel(field, owner = fragment as ViewModelStoreOwner)
    }

    fun createViewModel(activity: FragmentActivity, field: Field): BaseViewModel {
        return realCreateViewModel(field, owner = activity as ViewModelStoreOwner)
    }
}
