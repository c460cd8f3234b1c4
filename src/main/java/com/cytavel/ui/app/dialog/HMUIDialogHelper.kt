/*
 * Gives callers one fluent builder per dialog layout, plus helpers that find or dismiss a dialog
 * from any view that carries it. Each nested builder owns one provider builder from the v2
 * package. Its init block sets the orientation and close-button defaults, and each setter forwards
 * to a provider method, which is often differently named, then returns the builder for chaining.
 * Calling create() hands the accumulated configuration to the provider, which builds the
 * HMUIAlertDialog. Setters may be called in any order before create(), and later calls to the same
 * setter go to the provider again.
 */
package com.cytavel.ui.app.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import com.hello.pet.R
import com.cytavel.ui.app.dialog.v2.AlertDialogContentViewProvider
import com.cytavel.ui.app.dialog.v2.AlertDialogProvider10
import com.cytavel.ui.app.dialog.v2.AlertDialogProvider11
import com.cytavel.ui.app.dialog.v2.AlertDialogProvider1_2_4_X
import com.cytavel.ui.app.dialog.v2.AlertDialogProvider3
import com.cytavel.ui.app.dialog.v2.AlertDialogProvider5
import com.cytavel.ui.app.dialog.v2.AlertDialogProvider6_7
import com.cytavel.ui.app.dialog.v2.AlertDialogProvider8
import com.cytavel.ui.app.dialog.v2.AlertDialogProvider9
import com.cytavel.ui.app.dialog.v2.AlertDialogWebViewProvider

/**
 * 弹框辅助类
 *
 */
class HMUIDialogHelper {
    /**
     * Static helpers that recover a dialog from a view through its R.id.hmui_tag_dialog tag, so
     * click handlers inside the dialog need no reference to it.
     */
    companion object {
        /**
         * 通过view找到当前弹框
         */
        @JvmStatic
        fun findDialog(view: View): HMUIAlertDialog {
            // The view must carry an HMUIAlertDialog under this tag. An unset tag or a value of
            // another type makes the non-null cast throw instead of returning null.
            return view.getTag(R.id.hmui_tag_dialog) as HMUIAlertDialog
        }

        /**
         * 通过view隐藏当前弹框
         */
        @JvmStatic
        fun dismissDialog(view: View) {
            // Uses the same tag lookup and cast as findDialog, so the same precondition holds, and
            // then dismisses the dialog it found.
            val dialog = view.getTag(R.id.hmui_tag_dialog) as HMUIAlertDialog
            dialog.dismiss()
        }
    }

    /**
     * 通用弹框
     *
     */
    class WebBuilder (context:Context){
        /**
         * The only state this builder keeps; every setter writes into it and create() reads from
         * it.
         */
        private val providerBuilder = AlertDialogWebViewProvider.Builder(context)
        /**
         * Defaults to a horizontal layout with the close button hidden. setCancelable(true) later
         * turns the same provider flag back on.
         */
        init {
            providerBuilder.apply {
                setOrientation(LinearLayout.HORIZONTAL)
                setShowCloseButton(false)
            }
        }

        fun create() : HMUIAlertDialog {
            return providerBuilder.create()
        }

        /**
         * Despite the name, the Int goes to setBackgroundColor, so callers must pass a colour
         * value rather than a resource id.
         */
        fun setTitleRes(color: Int): WebBuilder {
            providerBuilder.setBackgroundColor(color)
            return this;
        }

        /**
         * The string is forwarded to setUserAgent, not to any title. A null agent is passed
         * through unchanged.
         */
        fun setTitle(agent: String?): WebBuilder {
            providerBuilder.setUserAgent(agent)
            return this;
        }


        /**
         * This toggles only the close button's visibility through setShowCloseButton; it does not
         * change whether touches outside dismiss the dialog.
         */
        fun setCancelable(cancelable: Boolean): WebBuilder {
            providerBuilder.setShowCloseButton(cancelable)
            return this;
        }

        fun setUrl(url: String): WebBuilder {
           providerBuilder.setUrl(url)
            return this;
        }

    }

    /**
     * 通用弹框
     *
     */
    class Builder01 (context:Context){
        /**
         * Shares the AlertDialogProvider1_2_4_X builder with Builder02, BuilderX01 and Builder04;
         * these differ only in their init defaults and in which setters they expose.
         */
        private val providerBuilder = AlertDialogProvider1_2_4_X.Builder(context)
        init {
            providerBuilder.apply {
                setOrientation(LinearLayout.HORIZONTAL)
                setShowCloseButton(false)
            }
        }

        fun create() : HMUIAlertDialog {
            return providerBuilder.create()
        }

        /**
         * Forwards to addButton rather than a replacing setter. This class stores no button list,
         * so what repeated calls do is up to the provider.
         */
        fun setButton(hmuiButton : IDialogContentProvider.ButtonParams): Builder01 {
            providerBuilder.addButton(hmuiButton)
            return this;
        }

        /**
         * The message text goes to the provider's setTitle, and setTitle below goes to the
         * provider's setText, so the two names are swapped relative to the provider.
         */
        fun setMessage(charSequence: CharSequence) : Builder01 {
            providerBuilder.setTitle(charSequence)
            return this;
        }

        /**
         * Shows or hides the close button; the init block hides it, so passing true is the only
         * way to show it.
         */
        fun setCancelable(cancelable: Boolean): Builder01 {
            providerBuilder.setShowCloseButton(cancelable)
            return this;
        }

        /**
         * Forwards to the provider's setText; see setMessage for how the two text slots map.
         */
        fun setTitle(charSequence: CharSequence) : Builder01 {
            providerBuilder.setText(charSequence)
            return this;
        }

        /**
         * Outside-touch dismissal maps to the provider's setCancelable, while this builder's own
         * setCancelable maps to the close button.
         */
        fun setOutsideCancelable(outsideCancelable: Boolean): Builder01 {
            providerBuilder.setCancelable(outsideCancelable)
            return this;
        }
    }

    /**
     * 通用弹框，Title、Content都内容
     *
     */
    class Builder02(context: Context) {
        /**
         * Same provider type, defaults and forwarding as Builder01, so the two builders produce
         * the same dialog for the same calls.
         */
        private val providerBuilder = AlertDialogProvider1_2_4_X.Builder(context)
        init {
            providerBuilder.apply {
                setOrientation(LinearLayout.HORIZONTAL)
                setShowCloseButton(false)
            }
        }

        fun create() : HMUIAlertDialog {
            return providerBuilder.create()
        }

        fun setButton(hmuiButton : IDialogContentProvider.ButtonParams): Builder02 {
            providerBuilder.addButton(hmuiButton)
            return this;
        }

        fun setMessage(charSequence: CharSequence) : Builder02 {
            providerBuilder.setTitle(charSequence)
            return this;
        }

        fun setCancelable(cancelable: Boolean): Builder02 {
            providerBuilder.setShowCloseButton(cancelable)
            return this;
        }

        fun setTitle(charSequence: CharSequence) : Builder02 {
            providerBuilder.setText(charSequence)
            return this;
        }

        fun setOutsideCancelable(outsideCancelable: Boolean): Builder02 {
            providerBuilder.setCancelable(outsideCancelable)
            return this;
        }
    }


    /**
     * 通用弹框+对象
     *
     */
    class Builder03(context: Context) {
        /**
         * Uses a vertical layout with the close button hidden. There is no setter for the close
         * button or outside dismissal, so those stay at the init and provider defaults.
         */
        private val providerBuilder = AlertDialogProvider3.Builder(context)
        init {
            providerBuilder.apply {
                setOrientation(LinearLayout.VERTICAL)
                setShowCloseButton(false)
            }
        }

        fun create() : HMUIAlertDialog {
            return providerBuilder.create()
        }

        /**
         * Passes the drawable to withImageDrawable; the image is the only addition over the plain
         * message-and-buttons dialog.
         */
        fun setImage(imageDrawable: Drawable) : Builder03 {
            providerBuilder.withImageDrawable(imageDrawable)
            return this
        }

        fun setButton(hmuiButton : IDialogContentProvider.ButtonParams): Builder03 {
            providerBuilder.addButton(hmuiButton)
            return this
        }

        fun setMessage(charSequence: CharSequence) : Builder03 {
            providerBuilder.setTitle(charSequence)
            return this
        }
    }

    /**
     * 通用弹框X01
     *
     */
    class BuilderX01(context: Context) {
        /**
         * Unlike the other 1_2_4_X builders, this one starts vertical with the close button shown,
         * so setCancelable(false) is needed to hide it.
         */
        private val providerBuilder = AlertDialogProvider1_2_4_X.Builder(context)
        init {
            providerBuilder.apply {
                setOrientation(LinearLayout.VERTICAL)
                setShowCloseButton(true)
            }
        }

        fun create() : HMUIAlertDialog {
            return providerBuilder.create()
        }

        fun setButton(hmuiButton : IDialogContentProvider.ButtonParams): BuilderX01 {
            providerBuilder.addButton(hmuiButton)
            return this
        }

        fun setMessage(charSequence: CharSequence) : BuilderX01 {
            providerBuilder.setTitle(charSequence)
            return this
        }

        fun setCancelable(cancelable: Boolean): BuilderX01 {
            providerBuilder.setShowCloseButton(cancelable)
            return this
        }

        fun setTitle(charSequence: CharSequence) : BuilderX01 {
            providerBuilder.setText(charSequence)
            return this
        }

        fun setOutsideCancelable(outsideCancelable: Boolean): BuilderX01 {
            providerBuilder.setCancelable(outsideCancelable)
            return this
        }
    }

    /**
     * 通用弹框4
     *
     */
    class Builder04 (context: Context){
        /**
         * Exposes only message, buttons and close button. The provider's setText and setCancelable
         * are never called from here, so they keep the provider's defaults.
         */
        private val providerBuilder = AlertDialogProvider1_2_4_X.Builder(context)
        init {
            providerBuilder.apply {
                setOrientation(LinearLayout.HORIZONTAL)
                setShowCloseButton(false)
            }
        }

        fun create() : HMUIAlertDialog {
            return providerBuilder.create()
        }

        fun setButton(hmuiButton : IDialogContentProvider.ButtonParams): Builder04 {
            providerBuilder.addButton(hmuiButton)
            return this;
        }

        fun setMessage(charSequence: CharSequence) : Builder04 {
            providerBuilder.setTitle(charSequence)
            return this;
        }

        fun setCancelable(cancelable: Boolean): Builder04 {
            providerBuilder.setShowCloseButton(cancelable)
            return this;
        }
    }

    /**
     * 通用弹框+协议文案
     *
     */
    class Builder05(context: Context) {
        /**
         * Builds on AlertDialogProvider5, which adds protocol text with its own click listener on
         * top of the message and buttons.
         */
        private val providerBuilder = AlertDialogProvider5.Builder(context)
        init {
            providerBuilder.apply {
                setOrientation(LinearLayout.HORIZONTAL)
                setShowCloseButton(false)
            }
        }

        fun create() : HMUIAlertDialog {
            return providerBuilder.create()
        }

        fun setButton(hmuiButton : IDialogContentProvider.ButtonParams): Builder05 {
            providerBuilder.addButton(hmuiButton)
            return this
        }

        fun setMessage(charSequence: CharSequence) : Builder05 {
            providerBuilder.setTitle(charSequence)
            return this
        }

        /**
         * Despite the name, no buttons are added. first, last and the listener all go to
         * withProtocolText; buttons come only from setButton.
         */
        fun setButtons(first: CharSequence, last: CharSequence, onClickListener: View.OnClickListener): Builder05 {
            providerBuilder.withProtocolText(first, last, onClickListener)
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder05 {
            providerBuilder.setShowCloseButton(cancelable)
            return this
        }

        /**
         * Sets body text through withContentText, whereas the 1_2_4_X builders route setTitle to
         * setText.
         */
        fun setTitle(charSequence: CharSequence) : Builder05 {
            providerBuilder.withContentText(charSequence)
            return this
        }
    }
    /**
     * 通用弹框6
     *
     */
    class Builder06 (context: Context){
        /**
         * Shares AlertDialogProvider6_7 with Builder07. The only difference in setup is that
         * Builder07 also requests a full-width image.
         */
        private val providerBuilder = AlertDialogProvider6_7.Builder(context)
        init {
            providerBuilder.apply {
                setOrientation(LinearLayout.HORIZONTAL)
                setShowCloseButton(false)
            }
        }

        fun create() : HMUIAlertDialog {
            return providerBuilder.create()
        }

        /**
         * Forwards the drawable to withImageDrawable; how it is sized follows the provider's
         * default, since withUseFullWidthImage is not called here.
         */
        fun setImage(imageDrawable: Drawable) : Builder06 {
            providerBuilder.withImageDrawable(imageDrawable)
            return this;
        }
        fun setButton(hmuiButton : IDialogContentProvider.ButtonParams): Builder06 {
            providerBuilder.addButton(hmuiButton)
            return this;
        }

        fun setMessage(charSequence: CharSequence) : Builder06 {
            providerBuilder.setTitle(charSequence)
            return this;
        }

        fun setCancelable(cancelable: Boolean): Builder06 {
            providerBuilder.setShowCloseButton(cancelable)
            return this;
        }

        fun setTitle(charSequence: CharSequence) : Builder06 {
            providerBuilder.withContentText(charSequence)
            return this;
        }

        /**
         * Controls outside-touch dismissal through the provider's setCancelable, separately from
         * the close button set by setCancelable above.
         */
        fun setOutsideCancelable(outsideCancelable: Boolean): Builder06 {
            providerBuilder.setCancelable(outsideCancelable)
            return this;
        }
    }

    /**
     * 通用弹框7
     *
     */
    class Builder07 (context: Context){
        /**
         * Same provider as Builder06, but there is no setCancelable, so the close button hidden in
         * init cannot be shown from this builder.
         */
        private val providerBuilder = AlertDialogProvider6_7.Builder(context)
        init {
            providerBuilder.apply {
                setOrientation(LinearLayout.HORIZONTAL)
                setShowCloseButton(false)
                // Switches the provider to its full-width image mode; this line is what
                // distinguishes Builder07 from Builder06.
                withUseFullWidthImage(true)
            }
        }

        fun create() : HMUIAlertDialog {
            return providerBuilder.create()
        }

        fun setImage(imageDrawable: Drawable) : Builder07 {
            providerBuilder.withImageDrawable(imageDrawable)
            return this;
        }
        fun setButton(hmuiButton : IDialogContentProvider.ButtonParams): Builder07 {
            providerBuilder.addButton(hmuiButton)
            return this;
        }

        fun setMessage(charSequence: CharSequence) : Builder07 {
            providerBuilder.setTitle(charSequence)
            return this;
        }

        fun setOutsideCancelable(outsideCancelable: Boolean): Builder07 {
            providerBuilder.setCancelable(outsideCancelable)
            return this;
        }

        fun setTitle(charSequence: CharSequence) : Builder07 {
            providerBuilder.withContentText(charSequence)
            return this;
        }
    }

    /**
     * 通用弹框+对象
     *
     */
    class Builder08(context: Context) {
        /**
         * Wraps AlertDialogProvider8 with image, content text, title, buttons and close-button
         * control, but it has no outside-dismissal setter.
         */
        private val providerBuilder = AlertDialogProvider8.Builder(context)
        init {
            providerBuilder.apply {
                setOrientation(LinearLayout.HORIZONTAL)
                setShowCloseButton(false)
            }
        }

        fun create() : HMUIAlertDialog {
            return providerBuilder.create()
        }

        fun setImage(imageDrawable: Drawable) : Builder08 {
            providerBuilder.withImageDrawable(imageDrawable)
            return this
        }

        fun setButton(hmuiButton : IDialogContentProvider.ButtonParams): Builder08 {
            providerBuilder.addButton(hmuiButton)
            return this
        }

        fun setMessage(charSequence: CharSequence) : Builder08 {
            providerBuilder.setTitle(charSequence)
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder08 {
            providerBuilder.setShowCloseButton(cancelable)
            return this;
        }

        /**
         * Goes to withContentText; setMessage above fills the provider's title slot.
         */
        fun setTitle(charSequence: CharSequence) : Builder08 {
            providerBuilder.withContentText(charSequence)
            return this
        }

    }

    /**
     * 通用弹框+对象
     *
     */
    class Builder09(context: Context) {
        /**
         * Input dialog on AlertDialogProvider9 with the close button shown. It has no
         * setCancelable, so that button always stays visible.
         */
        private val providerBuilder = AlertDialogProvider9.Builder(context)
        init {
            providerBuilder.apply {
                setOrientation(LinearLayout.HORIZONTAL)
                setShowCloseButton(true)
            }
        }

        fun create() : HMUIAlertDialog {
            return providerBuilder.create()
        }

        /**
         * The Int goes to setInputType, so callers must pass an input-type value, not a resource
         * id.
         */
        fun setTitleRes(editTitle: Int): Builder09 {
            providerBuilder.setInputType(editTitle)
            return this;
        }

        /**
         * Takes an Editable and forwards it to the provider's setText as the field's content.
         */
        fun setText(charSequence: Editable): Builder09 {
            providerBuilder.setText(charSequence)
            return this;
        }

        /**
         * Registers a TextWatcher with the provider; it is separate from the lambda set through
         * setTextChangeListener, and the two can be used together.
         */
        fun addTextWatcher(textWatcher: TextWatcher): Builder09 {
            providerBuilder.addTextWatcher(textWatcher)
            return this;
        }

        fun setButton(hmuiButton : IDialogContentProvider.ButtonParams): Builder09 {
            providerBuilder.addButton(hmuiButton)
            return this
        }

        fun setMessage(charSequence: CharSequence) : Builder09 {
            providerBuilder.setTitle(charSequence)
            return this
        }

        /**
         * The lambda receives a non-null CharSequence. Passing null forwards null to
         * setOnTextChanged, which removes or skips the callback as the provider decides.
         */
        fun setTextChangeListener(listener: ((CharSequence) -> Unit)?): Builder09 {
            providerBuilder.setOnTextChanged(listener)
            return this
        }

        /**
         * The array is handed over as is, so each filter in it applies in the order the provider
         * applies filters.
         */
        fun setInputFilters(inputFilters: Array<InputFilter>): Builder09 {
            providerBuilder.setFilters(inputFilters)
            return this
        }

        /**
         * The text becomes the field's hint through setHint, not its content; use setText to
         * prefill real text.
         */
        fun setInitialText(charSequence: CharSequence): Builder09 {
            providerBuilder.setHint(charSequence)
            return this;
        }

        /**
         * The Int given here is passed to setMaxLines on the provider (1: a single line).
         */
        fun setHintRes(single: Int): Builder09 {
            providerBuilder.setMaxLines(single)
            return this
        }

        /**
         * The Int is forwarded to setMaxLength, so it is a character limit, not an input type.
         */
        fun setInputType(maxLength: Int): Builder09 {
            providerBuilder.setMaxLength(maxLength)
            return this
        }
    }


    /**
     * 通用弹框10
     *
     */
    class Builder10 (context: Context){
        /**
         * Image-only dialog on AlertDialogProvider10 with the close button shown. It has no
         * button, text or close-button setters, so the image and its click listener are all a
         * caller can configure.
         */
        private val providerBuilder = AlertDialogProvider10.Builder(context)
        init {
            providerBuilder.apply {
                setOrientation(LinearLayout.HORIZONTAL)
                setShowCloseButton(true)
            }
        }

        fun create() : HMUIAlertDialog {
            return providerBuilder.create()
        }

        fun setImage(imageDrawable: Drawable) : Builder10 {
            // This provider names the call setImageDrawable rather than withImageDrawable as the
            // other image builders do.
            providerBuilder.setImageDrawable(imageDrawable);
            return this;
        }

        /**
         * The listener is attached by the provider to the image view, so taps on the image reach
         * it.
         */
        fun setImageClickListener(imageClickListener: View.OnClickListener) : Builder10 {
            providerBuilder.setImageClickListener(imageClickListener)
            return this;
        }
    }

    /**
     * 通用弹框11
     *
     */
    class Builder11(context: Context) {
        /**
         * Input dialog like Builder09, but on AlertDialogProvider11. Its same-named setters map to
         * different provider calls, and it adds setCancelable and a separate setHint.
         */
        private val providerBuilder = AlertDialogProvider11.Builder(context)
        init {
            providerBuilder.apply {
                setOrientation(LinearLayout.HORIZONTAL)
                setShowCloseButton(true)
            }
        }

        fun create() : HMUIAlertDialog {
            return providerBuilder.create()
        }

        /**
         * As in Builder09, the Int is an input type forwarded to setInputType.
         */
        fun setTitleRes(value: Int): Builder11 {
            providerBuilder.setInputType(value)
            return this
        }

        /**
         * The Editable goes to setInputText, whereas Builder09 sends it to setText.
         */
        fun setText(charSequence: Editable): Builder11 {
            providerBuilder.setInputText(charSequence)
            return this
        }

        fun addTextWatcher(textWatcher: TextWatcher): Builder11 {
            providerBuilder.addTextWatcher(textWatcher)
            return this
        }

        fun setButton(hmuiButton : IDialogContentProvider.ButtonParams): Builder11 {
            providerBuilder.addButton(hmuiButton)
            return this
        }

        fun setMessage(charSequence: CharSequence) : Builder11 {
            providerBuilder.setTitle(charSequence)
            return this
        }

        /**
         * The lambda's parameter is nullable here, unlike Builder09's, so handlers must accept a
         * null CharSequence.
         */
        fun setTextChangeListener(listener: ((CharSequence?) -> Unit)?): Builder11 {
            providerBuilder.setTextChangedListener(listener)
            return this
        }

        /**
         * The close button starts shown from init, so pass false to hide it.
         */
        fun setCancelable(cancelable: Boolean): Builder11 {
            providerBuilder.setShowCloseButton(cancelable)
            return this;
        }

        fun setInputFilters(inputFilters: Array<InputFilter>): Builder11 {
            providerBuilder.setInputFilters(inputFilters)
            return this
        }

        /**
         * Unlike Builder09, the initial text goes to setText rather than setHint; the hint has its
         * own setter, setHint below.
         */
        fun setInitialText(charSequence: CharSequence): Builder11 {
            providerBuilder.setText(charSequence)
            return this;
        }

        /**
         * The Int is a line count forwarded to setLineCount.
         */
        fun setHintRes(line: Int): Builder11 {
            providerBuilder.setLineCount(line)
            return this;
        }

        fun setHint(charSequence: CharSequence): Builder11 {
            providerBuilder.setHint(charSequence)
            return this;
        }

        /**
         * As in Builder09, the Int is a maximum length passed to setMaxLength.
         */
        fun setInputType(maxLength: Int): Builder11 {
            providerBuilder.setMaxLength(maxLength)
            return this;
        }
    }

    /**
     * 自定义contentView
     *
     */
    class ContentViewBuilder(context: Context) {
        /**
         * Lets callers supply any View as the dialog body, while title, buttons and the close
         * button are still set through the provider.
         */
        private val providerBuilder = AlertDialogContentViewProvider.Builder(context)
        init {
            providerBuilder.apply {
                setOrientation(LinearLayout.HORIZONTAL)
                setShowCloseButton(false)
            }
        }

        fun create() : HMUIAlertDialog {
            return providerBuilder.create()
        }

        /**
         * The view is handed to the provider as is; this builder keeps no reference to it and does
         * not inflate or measure it.
         */
        fun setContentView(contentView: View) : ContentViewBuilder {
            providerBuilder.setContentView(contentView)
            return this
        }
        fun setButton(hmuiButton : IDialogContentProvider.ButtonParams): ContentViewBuilder {
            providerBuilder.addButton(hmuiButton)
            return this;
        }

        /**
         * As with the other builders, the message fills the provider's title slot through
         * setTitle.
         */
        fun setMessage(charSequence: CharSequence) : ContentViewBuilder {
            providerBuilder.setTitle(charSequence)
            return this;
        }

        fun setCancelable(cancelable: Boolean): ContentViewBuilder {
            providerBuilder.setShowCloseButton(cancelable)
            return this;
        }
    }
}
