/*
 * Shows a full-screen bottom dialog with one text field and hands non-empty text to a publish
 * listener. The dialog has no dim and no background. Once the view exists, a delayed step focuses
 * the field, opens the soft keyboard and starts keyboard tracking. About 400 ms later, if the
 * keyboard is up, the listener gets the input panel's screen top, and the dialog is dismissed the
 * next time the keyboard hides. Tapping the close view or the empty root area hides the keyboard
 * and then dismisses.
 */
package com.pet.circle.main.fragment

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.hello.pet.R
import com.hello.pet.support.utils.KeyBoardUtil
import com.pet.circle.main.utils.setNoDoubleClickListener
import kotlinx.android.synthetic.main.pet_circle_input_fragment_layout.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PetCircleInputFragment @JvmOverloads constructor(
    private val hintText: String? = null,
    private val publishListener: OnPublishListener? = null
) : DialogFragment(), DialogInterface {

    /**
     * Empty, so cancelling through this DialogInterface does nothing; the fragment passes itself
     * as that interface when the keyboard closes.
     */
    override fun cancel() {

    }

    companion object {
        /**
         * onShowInputView receives the on-screen y position, in pixels, of the cl_input container.
         */
        interface OnPublishListener {
            fun onPublish(content: String)
            fun onShowInputView(top: Int)
        }
    }


    /**
     * Set only inside the delayed focus step, so hideSoftInput does nothing if the dialog is
     * closed before that step runs.
     */
    private var mInputManager: InputMethodManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.PetCircleBottomDialog)
        // A copy rebuilt by the system has no hint or publish listener and cannot publish, so it is closed.
        if (savedInstanceState != null && publishListener == null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.pet_circle_input_fragment_layout, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Padding, background, size and dim are cleared so the inflated root covers the whole
        // screen and can catch taps outside the input panel.
        dialog?.window?.decorView?.setPadding(0, 0, 0, 0)
        dialog?.window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        dialog?.window?.setDimAmount(0.0f)
    }

    private var keyBoardUtil: KeyBoardUtil? = null

    private var mRootView: View? = null
    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the listener keeps later keyboard changes from calling onDismiss once the view
        // is gone.
        keyBoardUtil?.keyboardVisibilityListener = null
    }

    private fun dismissDilaog() {
        // The keyboard is hidden first, while the EditText is still attached and has a window
        // token.
        hideSoftInput()
        dismissAllowingStateLoss()
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        mRootView = rootView;
        rootView.editText.hint = hintText
        // The 150 ms wait gives the dialog window time to attach before focus is requested and the
        // keyboard is asked for.
        rootView.editText.postDelayed({
            rootView.editText.requestFocus()
            mInputManager =
                rootView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            mInputManager?.showSoftInput(rootView.editText, InputMethodManager.SHOW_IMPLICIT)
            keyBoardListener()
        }, 150)
        rootView.btnPublish.setNoDoubleClickListener {
            val content = rootView.editText.text.toString()
            // Only an empty string is rejected, so text made of spaces is still published;
            // publishing does not close the dialog.
            if (!TextUtils.isEmpty(content)) {
                publishListener?.onPublish(content = content)
            }
        }
        rootView.viewClose.setOnClickListener {
            dismissDilaog()
        }
        rootView.setOnClickListener {
            dismissDilaog()
        }
    }

    /**
     * If the root view or cl_input is missing, location keeps its initial {0, 0} and the method
     * returns 0.
     */
    private fun getInputLocationScreen(): Int {
        val location = IntArray(2)
        val view = mRootView?.findViewById<ConstraintLayout>(R.id.cl_input)
        view?.getLocationOnScreen(location)
        return location[1]
    }

    private fun hideSoftInput() {
        mInputManager?.hideSoftInputFromWindow(mRootView?.findViewById<EditText>(R.id.editText)?.windowToken, 0)
    }

    private fun keyBoardListener() {
        // The delay runs off the main thread, and the view work switches back to Main;
        // lifecycleScope cancels the job if the fragment is destroyed first.
        lifecycleScope.launch(Dispatchers.IO) {
            delay(400)
            withContext(Dispatchers.Main) {
                keyBoardUtil = activity?.let {
                    KeyBoardUtil(it) {

                    }
                }
                // If the keyboard is not showing at this check, no listener is registered and
                // onShowInputView is never called.
                if (keyBoardUtil?.keyboardShowing == true) {
                    publishListener?.onShowInputView(getInputLocationScreen())
                    keyBoardUtil?.keyboardVisibilityListener = {
                        if (it.not()) {
                            // On the first hide, the fragment's own onDismiss is called and the
                            // listener is cleared, so it fires only once.
                            onDismiss(this@PetCircleInputFragment)
                            keyBoardUtil?.keyboardVisibilityListener = null
                        }
                    }
                }
            }
        }
    }
}
