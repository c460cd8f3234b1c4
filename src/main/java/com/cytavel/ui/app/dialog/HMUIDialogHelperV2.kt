/*
 * Wraps a family of dialog provider builders behind fluent facades that each return an
 * HMUIAlertDialog. Each nested builder creates one provider Builder from the Context it is given.
 * Its init block fixes the button orientation and a cancelable default, and every setter forwards
 * to that provider and returns the builder itself so calls can be chained. Several facades share a
 * provider class but differ in those defaults or in which setters they expose. The companion lets
 * code that holds only a view find the owning dialog, or dismiss it, through that view's tag.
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
 * Holds no state of its own. The nested classes are not inner classes, so each builder is created
 * straight from a Context without an instance of this class.
 */
class HMUIDialogHelperV2() {
    companion object {
        // The owning dialog is stored in the view's tag under R.id.hmui_tag_dialog
        @JvmStatic
        fun getDialog(view: View): HMUIAlertDialog {
            // The cast is not checked at compile time. If the tag was never set, casting null to
            // the non-null type throws, and a tag of another type throws ClassCastException. Call
            // this only with a view whose tag has been set to the dialog.
            return view.getTag(R.id.hmui_tag_dialog) as HMUIAlertDialog
        }
        /**
         * Uses the same tag lookup as getDialog, so the same exceptions apply when the tag is
         * missing. Otherwise it dismisses the dialog at once.
         */
        @JvmStatic
        fun dismissDialog(view: View) {
            (view.getTag(R.id.hmui_tag_dialog) as HMUIAlertDialog).dismiss()
        }
    }
    /**
     * Builds a dialog through AlertDialogWebViewProvider. The page comes from loadUrl, and
     * setCancelable replaces the default applied in init.
     */
    class WebBuilder(context: Context) {
        /**
         * Created once per builder and kept for its whole life, so every chained setter configures
         * the same provider instance that create() later builds from.
         */
        private val delegate = AlertDialogWebViewProvider.Builder(context)
        init {
            // Web dialogs start with buttons in a row and are not cancelable until setCancelable is
            // called.
            delegate.setOrientation(LinearLayout.HORIZONTAL)
            delegate.setCancelable(false)
        }

        fun loadUrl(url: String) : WebBuilder{
            delegate.setUrl(url)
            return this
        }

        fun setTitleRes(icon: Int): WebBuilder{
            delegate.setBackgroundColor(icon)
            return this
        }

        fun setTitle(webTitle: String?): WebBuilder {
            delegate.setUserAgent(webTitle)
            return this
        }

        /**
         * Replaces the non-cancelable default from init, which always runs before any chained
         * call.
         */
        fun setCancelable(flag: Boolean): WebBuilder {
            delegate.setCancelable(flag)
            return this
        }

        /**
         * Delegates entirely to the provider and adds nothing at this point, so all settings must
         * be made through the chained calls before this.
         */
        fun create(): HMUIAlertDialog {
            return delegate.create()
        }
    }
    /**
     * Horizontal buttons and not cancelable by default. Title, message, buttons and the
     * outside-touch flag all go to AlertDialogProvider1_2_4_X.
     */
    class Builder01(context: Context) {
        private val delegate = AlertDialogProvider1_2_4_X.Builder(context)

        init {
            delegate.setOrientation(LinearLayout.HORIZONTAL)
            delegate.setCancelable(false)
        }

        /**
         * The message becomes the provider's text.
         */
        fun setMessage(charSequence: CharSequence): Builder01 {
            delegate.setText(charSequence)
            return this
        }

        /**
         * Each call passes a single ButtonParams to the provider, so call it once per button
         * wanted.
         */
        fun addButton(hmuiButton: IDialogContentProvider.ButtonParams): Builder01 {
            delegate.addButton(hmuiButton)
            return this
        }

        fun setTitle(charSequence: CharSequence): Builder01 {
            delegate.setTitle(charSequence)
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder01 {
            delegate.setCancelable(cancelable)
            return this
        }

        /**
         * This flag is separate from setCancelable, and the two go to different provider setters.
         */
        fun setCanceledOnTouchOutside(cancel: Boolean): Builder01 {
            delegate.setCanceledOnTouchOutside(cancel)
            return this
        }

        fun create(): HMUIAlertDialog {
            return delegate.create()
        }
    }
    /**
     * Same provider, defaults and setters as Builder01, matching it call for call.
     */
    class Builder02(context: Context) {
        private val delegate = AlertDialogProvider1_2_4_X.Builder(context)

        init {
            delegate.setOrientation(LinearLayout.HORIZONTAL)
            delegate.setCancelable(false)
        }

        fun setMessage(charSequence: CharSequence): Builder02 {
            delegate.setText(charSequence)
            return this
        }

        fun addButton(hmuiButton: IDialogContentProvider.ButtonParams): Builder02 {
            delegate.addButton(hmuiButton)
            return this
        }

        fun setTitle(charSequence: CharSequence): Builder02 {
            delegate.setTitle(charSequence)
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder02 {
            delegate.setCancelable(cancelable)
            return this
        }

        fun setCanceledOnTouchOutside(cancel: Boolean): Builder02 {
            delegate.setCanceledOnTouchOutside(cancel)
            return this
        }

        fun create(): HMUIAlertDialog {
            return delegate.create()
        }
    }
    /**
     * The only builder here that exposes setLayoutRes. Otherwise it has the same setters as
     * Builder01.
     */
    class BuilderX01(context: Context) {
        private val delegate = AlertDialogProvider1_2_4_X.Builder(context)

        init {
            // Unlike Builder01 and Builder02, this variant stacks its buttons and starts cancelable,
            // while sharing the same provider class.
            delegate.setOrientation(LinearLayout.VERTICAL)
            delegate.setCancelable(true)
        }

        fun setMessage(charSequence: CharSequence): BuilderX01 {
            delegate.setText(charSequence)
            return this
        }

        fun addButton(hmuiButton: IDialogContentProvider.ButtonParams): BuilderX01 {
            delegate.addButton(hmuiButton)
            return this
        }

        fun setTitle(charSequence: CharSequence): BuilderX01 {
            delegate.setTitle(charSequence)
            return this
        }

        fun setCancelable(cancelable: Boolean): BuilderX01 {
            delegate.setCancelable(cancelable)
            return this
        }

        fun setCanceledOnTouchOutside(cancel: Boolean): BuilderX01 {
            delegate.setCanceledOnTouchOutside(cancel)
            return this
        }

        fun create(): HMUIAlertDialog {
            return delegate.create()
        }

        /**
         * Forwards a layout resource id to the provider. It is a plain Int, so passing an id that
         * is not a layout is not caught here.
         */
        fun setLayoutRes(layoutRes: Int): BuilderX01 {
            delegate.setLayoutRes(layoutRes)
            return this
        }
    }
    /**
     * Same provider and defaults as Builder01 but without setMessage or setCanceledOnTouchOutside,
     * so only a title, buttons and the cancelable flag can be set.
     */
    class Builder04(context: Context) {
        private val delegate = AlertDialogProvider1_2_4_X.Builder(context)

        init {
            delegate.setOrientation(LinearLayout.HORIZONTAL)
            delegate.setCancelable(false)
        }

        fun addButton(hmuiButton: IDialogContentProvider.ButtonParams): Builder04 {
            delegate.addButton(hmuiButton)
            return this
        }

        fun setTitle(charSequence: CharSequence): Builder04 {
            delegate.setTitle(charSequence)
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder04 {
            delegate.setCancelable(cancelable)
            return this
        }

        fun create(): HMUIAlertDialog {
            return delegate.create()
        }
    }
    /**
     * Uses AlertDialogProvider3 for an image, a title and buttons.
     */
    class Builder03(context: Context) {
        private val delegate = AlertDialogProvider3.Builder(context)

        init {
            // Stacked buttons with a non-cancelable default, and no setCancelable setter, so dialogs
            // built here cannot be made cancelable through this builder.
            delegate.setOrientation(LinearLayout.VERTICAL)
            delegate.setCancelable(false)
        }


        /**
         * The drawable is passed on unchanged; this builder does no sizing or scaling.
         */
        fun setImage(imageDrawable: Drawable): Builder03 {
            delegate.withImageDrawable(imageDrawable)
            return this
        }

        fun addButton(hmuiButton: IDialogContentProvider.ButtonParams): Builder03 {
            delegate.addButton(hmuiButton)
            return this
        }

        fun setTitle(charSequence: CharSequence): Builder03 {
            delegate.setTitle(charSequence)
            return this
        }

        fun create(): HMUIAlertDialog {
            return delegate.create()
        }
    }
    /**
     * Uses AlertDialogProvider5, which adds a protocol text line beside the title, message and
     * buttons. Horizontal and non-cancelable by default.
     */
    class Builder05(context: Context) {
        private val delegate = AlertDialogProvider5.Builder(context)

        init {
            delegate.setOrientation(LinearLayout.HORIZONTAL)
            delegate.setCancelable(false)
        }

        /**
         * Goes to the provider's content text rather than to a setText call as in the 1_2_4_X
         * builders.
         */
        fun setMessage(charSequence: CharSequence): Builder05 {
            delegate.withContentText(charSequence)
            return this
        }

        fun addButton(hmuiButton: IDialogContentProvider.ButtonParams): Builder05 {
            delegate.addButton(hmuiButton)
            return this
        }

        fun setTitle(charSequence: CharSequence): Builder05 {
            delegate.setTitle(charSequence)
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder05 {
            delegate.setCancelable(cancelable)
            return this
        }

        /**
         * Both texts and the one listener reach the provider together in a single withProtocolText
         * call. Nothing here goes through addButton, so buttons added with addButton are separate
         * from these.
         */
        fun addDualButtons(first: CharSequence, last: CharSequence, onClickListener: View.OnClickListener): Builder05 {
            delegate.withProtocolText(first, last, onClickListener)
            return this
        }

        fun create(): HMUIAlertDialog {
            return delegate.create()
        }
    }
    /**
     * Uses AlertDialogProvider6_7, the provider shared with Builder07, for an image, message,
     * title and buttons. Horizontal and non-cancelable by default.
     */
    class Builder06(context: Context) {
        private val delegate = AlertDialogProvider6_7.Builder(context)

        init {
            delegate.setOrientation(LinearLayout.HORIZONTAL)
            delegate.setCancelable(false)
        }

        fun setImage(imageDrawable: Drawable): Builder06 {
            delegate.withImageDrawable(imageDrawable)
            return this
        }

        fun setCheckBoxChecked(checked: Boolean): Builder06 {
            delegate.withUseFullWidthImage(checked)
            return this
        }

        fun setMessage(charSequence: CharSequence): Builder06 {
            delegate.withContentText(charSequence)
            return this
        }

        fun addButton(hmuiButton: IDialogContentProvider.ButtonParams): Builder06 {
            delegate.addButton(hmuiButton)
            return this
        }

        fun setTitle(charSequence: CharSequence): Builder06 {
            delegate.setTitle(charSequence)
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder06 {
            delegate.setCancelable(cancelable)
            return this
        }

        /**
         * Set independently of setCancelable; the two flags reach different provider setters.
         */
        fun setCanceledOnTouchOutside(cancel: Boolean): Builder06 {
            delegate.setCanceledOnTouchOutside(cancel)
            return this
        }

        fun create(): HMUIAlertDialog {
            return delegate.create()
        }
    }
    /**
     * Same provider as Builder06, but init switches the full-width image on. No setter here turns
     * it back off.
     */
    class Builder07(context: Context) {
        private val delegate = AlertDialogProvider6_7.Builder(context)

        init {
            delegate.setOrientation(LinearLayout.HORIZONTAL)
            delegate.setCancelable(false)
            // Applied before any chained call, so every dialog from this builder uses the
            // full-width image.
            delegate.withUseFullWidthImage(true)
        }

        fun setImage(imageDrawable: Drawable): Builder07 {
            delegate.withImageDrawable(imageDrawable)
            return this
        }

        fun setMessage(charSequence: CharSequence): Builder07 {
            delegate.withContentText(charSequence)
            return this
        }

        fun addButton(hmuiButton: IDialogContentProvider.ButtonParams): Builder07 {
            delegate.addButton(hmuiButton)
            return this
        }

        fun setTitle(charSequence: CharSequence): Builder07 {
            delegate.setTitle(charSequence)
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder07 {
            delegate.setCanceledOnTouchOutside(cancelable)
            return this
        }

        fun create(): HMUIAlertDialog {
            return delegate.create()
        }
    }
    /**
     * Uses AlertDialogProvider8 with an image, message, title and buttons. Horizontal and
     * non-cancelable by default.
     */
    class Builder08(context: Context) {
        private val delegate = AlertDialogProvider8.Builder(context)

        init {
            delegate.setOrientation(LinearLayout.HORIZONTAL)
            delegate.setCancelable(false)
        }

        fun setImage(imageDrawable: Drawable): Builder08 {
            delegate.withImageDrawable(imageDrawable)
            return this
        }

        fun setMessage(charSequence: CharSequence): Builder08 {
            delegate.withContentText(charSequence)
            return this
        }

        fun addButton(hmuiButton: IDialogContentProvider.ButtonParams): Builder08 {
            delegate.addButton(hmuiButton)
            return this
        }

        fun setTitle(charSequence: CharSequence): Builder08 {
            delegate.setTitle(charSequence)
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder08 {
            delegate.setCancelable(cancelable)
            return this
        }

        fun create(): HMUIAlertDialog {
            return delegate.create()
        }
    }
    /**
     * A text input dialog built through AlertDialogProvider9. Unlike most builders here it is
     * cancelable by default, and it has no setter to change that.
     */
    class Builder09(context: Context) {
        private val delegate = AlertDialogProvider9.Builder(context)

        init {
            delegate.setOrientation(LinearLayout.HORIZONTAL)
            delegate.setCancelable(true)
        }

        fun setTextRes(icon: Int): Builder09 {
            delegate.setInputType(icon)
            return this
        }

        /**
         * Takes an Editable rather than a CharSequence, so a plain String must be wrapped first,
         * for example with Editable.Factory.getInstance().newEditable.
         */
        fun setText(charSequence: Editable): Builder09 {
            delegate.setText(charSequence)
            return this
        }

        /**
         * The watcher and the setTextChangeListener callback are handed to the provider
         * separately, so both can be registered at once.
         */
        fun addTextWatcher(textWatcher: TextWatcher): Builder09 {
            delegate.addTextWatcher(textWatcher)
            return this
        }

        fun setInputFilters(inputFilters: Array<InputFilter>): Builder09 {
            delegate.setFilters(inputFilters)
            return this
        }

        fun setHint(charSequence: CharSequence): Builder09 {
            delegate.setHint(charSequence)
            return this
        }

        fun setMaxLength(length: Int): Builder09 {
            delegate.setMaxLines(length)
            return this
        }

        fun setMinLength(length: Int): Builder09 {
            delegate.setMaxLength(length)
            return this
        }

        /**
         * Accepts null, which is forwarded to the provider unchanged.
         */
        fun setTextChangeListener(callback: ((text: CharSequence?) -> Unit)?): Builder09 {
            delegate.setOnTextChanged(callback)
            return this
        }

        /**
         * Each call passes one ButtonParams to the provider; call it once per button.
         */
        fun addButton(hmuiButton: IDialogContentProvider.ButtonParams): Builder09 {
            delegate.addButton(hmuiButton)
            return this
        }

        fun setTitle(charSequence: CharSequence): Builder09 {
            delegate.setTitle(charSequence)
            return this
        }

        fun create(): HMUIAlertDialog {
            return delegate.create()
        }
    }
    /**
     * An image-only dialog. No title, message or buttons can be set here, and it is cancelable by
     * default with no setter to change that.
     */
    class Builder10(context: Context) {
        private val delegate = AlertDialogProvider10.Builder(context)

        init {
            delegate.setOrientation(LinearLayout.HORIZONTAL)
            delegate.setCancelable(true)
        }


        fun setImage(imageDrawable: Drawable): Builder10 {
            delegate.setImageDrawable(imageDrawable)
            return this
        }

        /**
         * This builder offers no buttons, so this listener is the only click hook it exposes.
         */
        fun setImageClickListener(imageClickListener: View.OnClickListener): Builder10 {
            delegate.setImageClickListener(imageClickListener)
            return this
        }

        fun create(): HMUIAlertDialog {
            return delegate.create()
        }
    }
    /**
     * Uses AlertDialogProvider11, which shows a message together with an input field. Unlike
     * Builder09, it also lets callers change the cancelable default through setCancelable.
     */
    class Builder11(context: Context) {
        private val delegate = AlertDialogProvider11.Builder(context)

        init {
            delegate.setOrientation(LinearLayout.HORIZONTAL)
            delegate.setCancelable(true)
        }

        fun setTextRes(icon: Int): Builder11 {
            delegate.setInputType(icon)
            return this
        }

        fun setInputFilters(inputFilters: Array<InputFilter>): Builder11 {
            delegate.setInputFilters(inputFilters)
            return this
        }

        fun setMaxLength(length: Int): Builder11 {
            delegate.setLineCount(length)
            return this
        }

        fun setMinLength(length: Int): Builder11 {
            delegate.setMaxLength(length)
            return this
        }

        /**
         * Accepts null and forwards it unchanged. It is registered separately from any TextWatcher
         * added through addTextWatcher.
         */
        fun setTextChangeListener(callback: ((text: CharSequence?) -> Unit)?): Builder11 {
            delegate.setTextChangedListener(callback)
            return this
        }

        fun addTextWatcher(textWatcher: TextWatcher): Builder11 {
            delegate.addTextWatcher(textWatcher)
            return this
        }

        /**
         * The initial input goes to the provider's setInputText, which keeps it apart from the
         * message set through setMessage.
         */
        fun setText(charSequence: Editable): Builder11 {
            delegate.setInputText(charSequence)
            return this
        }

        /**
         * The message goes to the provider's setText, which is a different call from the one
         * setText on this builder uses for the input field.
         */
        fun setMessage(charSequence: CharSequence): Builder11 {
            delegate.setText(charSequence)
            return this
        }

        fun setHint(charSequence: CharSequence): Builder11 {
            delegate.setHint(charSequence)
            return this
        }

        fun addButton(hmuiButton: IDialogContentProvider.ButtonParams): Builder11 {
            delegate.addButton(hmuiButton)
            return this
        }

        fun setTitle(charSequence: CharSequence): Builder11 {
            delegate.setTitle(charSequence)
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder11 {
            delegate.setCancelable(cancelable)
            return this
        }

        fun create(): HMUIAlertDialog {
            return delegate.create()
        }
    }
    /**
     * Lets the caller supply any View as the dialog body, with a title and buttons around it.
     * Horizontal and non-cancelable by default.
     */
    class ContentViewBuilder(context: Context) {
        private val delegate = AlertDialogContentViewProvider.Builder(context)

        init {
            delegate.setOrientation(LinearLayout.HORIZONTAL)
            delegate.setCancelable(false)
        }

        /**
         * The View is passed on as it is. Android allows a view only one parent, so pass one that
         * is not already placed in another layout.
         */
        fun setContentView(contentView: View): ContentViewBuilder {
            delegate.setContentView(contentView)
            return this
        }

        fun addButton(hmuiButton: IDialogContentProvider.ButtonParams): ContentViewBuilder {
            delegate.addButton(hmuiButton)
            return this
        }

        fun setTitle(charSequence: CharSequence): ContentViewBuilder {
            delegate.setTitle(charSequence)
            return this
        }

        /**
         * Replaces the non-cancelable default from init, which runs before any chained call.
         */
        fun setCancelable(cancelable: Boolean): ContentViewBuilder {
            delegate.setCancelable(cancelable)
            return this
        }

        /**
         * Returns whatever the provider builds from the calls made so far.
         */
        fun create(): HMUIAlertDialog {
            return delegate.create()
        }
    }
}
