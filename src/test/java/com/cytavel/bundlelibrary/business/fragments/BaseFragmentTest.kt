package com.cytavel.bundlelibrary.business.fragments

import android.app.Application
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.cytavel.bundlelibrary.business.activity.RecordingPresenter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

class PresenterFragment : BaseFragment() {
    val presenter = RecordingPresenter()

    override fun getContentViewId(): Int = 0

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        rootView.id = View.generateViewId()
        setPresenter(presenter)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseFragmentTest {

    @Test
    fun presenterFollowsTheFragmentAndSkipsScreenEventsWhileHidden() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val fm = controller.get().supportFragmentManager
        val fragment = PresenterFragment()
        fm.beginTransaction().add(android.R.id.content, fragment).commitNow()
        assertEquals(listOf("create", "resume"), fragment.presenter.calls)

        fm.beginTransaction().hide(fragment).commitNow()
        controller.pause().resume()
        assertEquals(listOf("create", "resume", "stop"), fragment.presenter.calls)

        fm.beginTransaction().show(fragment).commitNow()
        controller.pause().stop().destroy()
        assertEquals(listOf("create", "resume", "stop", "resume", "pause", "stop", "destroy"),
            fragment.presenter.calls)
    }

    @Test
    fun hidingAParentReachesItsVisibleChildAndHoldsBackItsScreenEvents() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val parent = PresenterFragment()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, parent).commitNow()
        val child = PresenterFragment()
        parent.childFragmentManager.beginTransaction().add(parent.mRootView.id, child).commitNow()
        assertEquals(listOf("create", "resume"), child.presenter.calls)

        controller.get().supportFragmentManager.beginTransaction().hide(parent).commitNow()
        assertEquals(listOf("create", "resume", "stop"), child.presenter.calls)
        controller.pause()
        assertEquals(listOf("create", "resume", "stop"), child.presenter.calls)
    }
}
