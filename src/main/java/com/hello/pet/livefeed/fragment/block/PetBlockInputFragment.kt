/*
 * A full-screen bottom dialog collects one line of text, up to 1000 characters, and reports its
 * lifecycle to an optional OnPublishListener. Calling show triggers onPublish, and the keyboard's
 * Send action passes non-empty text to onTextSubmit. Both the dialog's own dismissal and the
 * keyboard watcher reach the listener's onDismiss through the overridden onDismiss. After the view
 * is created, a delayed task focuses the field, raises the soft keyboard and then starts the
 * keyboard watcher. Once the watcher is running, hiding the keyboard also reports a dismissal.
 */
package com.hello.pet.livefeed.fragment.block

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.hello.pet.R
import com.hello.pet.support.utils.KeyBoardUtil
import com.cytavel.ads.ext.setDoubleClickListener
import kotlinx.android.synthetic.main.pet_block_input_fragment_layout.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implementing DialogInterface lets the fragment pass itself as the dialog argument when the
 * keyboard watcher calls onDismiss.
 */
class PetBlockInputFragment @JvmOverloads constructor(private val hintText: String? = null, private val publishListener: OnPublishListener? = null) : DialogFragment(), DialogInterface {

    /**
     * Enforced in afterTextChanged by truncating the text, not by an input filter.
     */
    private val maxLength: Int = 1000

    /**
     * Set only inside the delayed task, so hideSoftInput does nothing if the dialog is closed
     * within the first 250 ms.
     */
    private var inputMethodManager: InputMethodManager? = null


    private var keyBoardUtil: KeyBoardUtil? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.PetBlockBottomDialog)
        // Rebuilt by the system without the hint and listener its caller gave, so it closes.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.pet_block_input_fragment_layout, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the callback stops the keyboard watcher from calling onDismiss after the view
        // is gone.
        keyBoardUtil?.keyboardVisibilityListener = null
    }

    override fun onStart() {
        super.onStart()
        // Removing the window's padding and background and stretching it to full screen lets the
        // layout draw the bottom panel itself, while the root view covers the whole screen as a
        // tap target.
        dialog?.window?.decorView?.setPadding(0, 0, 0, 0)
        dialog?.window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }


    private var rootView: View? = null

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        this.rootView = rootView
        rootView.editText.hint = hintText
        // The 250 ms delay gives the window time to attach before focus and showSoftInput, and the
        // keyboard watcher starts only after that.
        rootView.editText.postDelayed({
            rootView.editText.requestFocus()
            inputMethodManager = rootView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            inputMethodManager?.showSoftInput(rootView.editText, InputMethodManager.SHOW_FORCED)
            startKeyBoardListener()
        }, 250)
        rootView.editText.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEND -> {
                    val submitStr = rootView.editText.text.toString()
                    if (!TextUtils.isEmpty(submitStr)) {
                        publishListener?.let {
                            it.onTextSubmit(submitStr)
                        }
                    }
                }
                else -> {
                }
            }

            // Returning false lets the editor's default handling run; the text is not cleared and
            // the dialog stays open after a submit.
            return@setOnEditorActionListener false
        }

        rootView.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // For example, a paste that brings the length to 1005 is cut to the first 1000
                // characters with the cursor at the end. The setText call re-enters this method,
                // but the length is then 1000, so it does not loop.
                if ((s?.length ?: 0) > maxLength) {
                    rootView.editText.setText(s.toString().substring(0, maxLength))
                    rootView.editText.setSelection(rootView.editText.length())
                }
            }
        })
        rootView.viewClose.setDoubleClickListener {
            dismissInput()
        }

        rootView.setDoubleClickListener {
            dismissInput()
        }
    }

    // Waits for the keyboard to appear, then dismisses once it is hidden again
    private fun startKeyBoardListener() {
        lifecycleScope.launch(Dispatchers.IO) {
            // Together with the earlier 250 ms, the keyboard is checked about 750 ms after the
            // view is created. If it is not showing then, no listener is installed and hiding it
            // never dismisses.
            delay(500)
            withContext(Dispatchers.Main) {
                // Built on the main thread; with no attached activity keyBoardUtil stays null and
                // nothing is watched.
                keyBoardUtil = activity?.let { KeyBoardUtil(it) {} }
                if (keyBoardUtil?.keyboardShowing == true) {
                    keyBoardUtil?.keyboardVisibilityListener = { keyboardVisible ->
                        if (keyboardVisible == false) {
                            // Going through this fragment's onDismiss makes publishListener
                            // receive onDismiss. The listener is then cleared so this fires at
                            // most once.
                            onDismiss(this@PetBlockInputFragment)
                            keyBoardUtil?.keyboardVisibilityListener = null
                        }
                    }
                }
            }
        }

    }

    override fun onDismiss(dialog: DialogInterface) {
        // Super runs first so the dialog is closed before the listener hears of it.
        super.onDismiss(dialog)
        publishListener?.onDismiss(dialog)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        // onPublish fires after super.show has committed the fragment transaction.
        publishListener?.onPublish()
    }

    override fun cancel() {
    }

    /**
     * The keyboard is hidden first, while the edit text still has a window token.
     */
    private fun dismissInput() {
        hideSoftInput()
        dismissAllowingStateLoss()
    }

    private fun hideSoftInput() {
        inputMethodManager?.let {
            it.hideSoftInputFromWindow(rootView?.editText?.windowToken, 0)

        }
    }


    companion object {
        /**
         * Every method has an empty default body, so implementers override only the events they
         * need.
         */
        interface OnPublishListener {

            fun onPublish() {}

            fun onDismiss(dialog: DialogInterface) {}

            fun onTextSubmit(text: String) {}
        }
    }

}
