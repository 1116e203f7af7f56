package com.qualedex.application

import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.databinding.HomeFragmentBinding
import databinding.FeedbackBinding
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BindingTest {

    /** DataBindingUtil goes through DataBinderMapperImpl to each layout's binding class, whose fields are the views
     *  that its screen reads. */
    @Test
    fun layoutsInflateToTheirBindingClassesWithTheViewsTheirScreensRead() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val inflater = LayoutInflater.from(activity)
        fun inflate(layout: Int) = DataBindingUtil.inflate<ViewDataBinding>(inflater, layout, null, false)

        assertTrue(inflate(R.layout.fragment_home) is HomeFragmentBinding)
        val feedback = inflate(R.layout.activity_feedback) as FeedbackBinding
        assertSame(feedback.root.findViewById(R.id.contentInput), feedback.contentInput)
        assertSame(feedback.root.findViewById(R.id.contactInput), feedback.contactInput)
        assertSame(feedback.root.findViewById(R.id.btnSubmit), feedback.submitButton)
    }
}
