/*
 * Defines a button whose background is a three-state StateListDrawable (pressed, enabled,
 * disabled) built from GradientDrawables. It is configured from XML attributes, a size preset and
 * a built-in palette. Construction reads the attributes into fields, and init() creates the three
 * drawables. It then lets the palette and size preset overwrite fields, fills missing colors with
 * defaults and paints the drawables from the fields before they are registered in state order.
 * After that, the color, stroke and corner setters update both the field and the matching
 * drawables, and pressed colors that are not given are derived by darkening each RGB channel.
 */
package com.cytavel.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import androidx.annotation.IntDef
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.cytavel.hellobikeatlas.R
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

class HMUIButton2 @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : AppCompatButton(context, attrs, defStyleAttr) {

    /**
     * Fill of the enabled, unpressed state; 0 means unset and is replaced by opaque white in
     * init().
     */
    private var normalColor = 0
    /**
     * Pressed fill; if it is still 0 after attributes and palette, init() derives it from
     * normalColor through getPressColor.
     */
    private var pressedColor = 0
    /**
     * Outline color of the normal state; in init() the pressed drawable gets its darkened form,
     * strokPressColor.
     */
    private var strokeColor = 0
    /**
     * Stroke width in pixels, truncated with toInt() whenever a stroke is applied, so 1.6 becomes
     * 1.
     */
    private var strokeWidth = 0f
    private var notEnabledColor = 0
    /**
     * Outline color of the disabled state; while it is 0, setStrokeColor also copies the normal
     * stroke color onto the disabled drawable.
     */
    private var notEnabledStrokeColor = 0

    /**
     * Corner radius in pixels; setButton2size fills it from its preset only while it is still 0.
     */
    private var corner = 0f
    /**
     * Size preset, one of SMALL..EXTRA_LARGE, with 0 meaning none; values outside the presets
     * change nothing.
     */
    private var button2size = 0
    /**
     * Palette, one of NAVY_BLUE..GRAY_STROKE, with 0 meaning none; init() applies it before the
     * defaults, so the colors it sets override those from XML.
     */
    private var button2BuiltColor = 0

    /**
     * Null until init() creates them; the null checks in the setters cover that window.
     */
    private var normalDrawable: GradientDrawable? = null
    private var pressedDrawable: GradientDrawable? = null
    private var notEnabledDrawable: GradientDrawable? = null

    /**
     * IntDef for lint, limiting size parameters to the four companion size constants.
     */
    @Retention(AnnotationRetention.RUNTIME)
    @Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION)
    @IntDef(SMALL, MIDDLE, LARGE, EXTRA_LARGE)
    annotation class BUTTON2SIZE


    /**
     * IntDef for palette parameters; its values 1..18 overlap the size constants 1..4, so only the
     * annotation tells the two kinds apart.
     */
    @Retention(AnnotationRetention.RUNTIME)
    @Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION)
    @IntDef(NAVY_BLUE, PALE_BLUE, BLUE_STROKE, DARK_YELLOW, PALE_YELLOW, YELLOW_STROKE, DARK_RED, PALE_RED, RED_STROKE, DARK_ORANGE, PALE_ORANGE, ORANGE_STROKE, DARK_GREEN, PALE_GREEN, GREEN_STROKE, DARK_GRAY, PALE_GRAY, GRAY_STROKE)
    annotation class BUTTON2COLOR

    /**
     * Stroke color for the pressed drawable, recomputed from strokeColor on every read.
     */
    private val strokPressColor: Int
        get() = getPressColor(strokeColor)

    /**
     * Darkens a color by subtracting SUB_COLOR_VALUE from each RGB channel above 25 and leaving
     * lower channels unchanged, so no channel goes negative. Example: 0xFF3366 has channels 255,
     * 51 and 102, which become 230, 26 and 77; a channel of exactly 25 stays 25. Color.rgb returns
     * a fully opaque result, so any input alpha is dropped and white (-0x1) gives 230, 230, 230.
     */
    private fun getPressColor(color: Int): Int {
        // and and shr are infix calls of equal precedence evaluated left to right, so the value is
        // masked first and then shifted.
        var r = color and 0xFF0000 shr 16
        var g = color and 0x00FF00 shr 8
        var b = color and 0x0000FF
        r = if (r > SUB_COLOR_VALUE) r - SUB_COLOR_VALUE else r
        g = if (g > SUB_COLOR_VALUE) g - SUB_COLOR_VALUE else g
        b = if (b > SUB_COLOR_VALUE) b - SUB_COLOR_VALUE else b
        return Color.rgb(r, g, b)
    }

    init {
        // On API 21+ this removes the theme's state list animator, which would otherwise animate
        // elevation on press on top of this background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            stateListAnimator = null
        }
        val backgroundDrawable = StateListDrawable()
        // The attributes must be read before init(), which decides its defaults from them. The
        // states are added only after init(), because the drawables do not exist before it runs.
        initAttrs(attrs)
        init()
        // StateListDrawable uses the first state set that matches, so pressed+enabled must come
        // before enabled. The empty set goes last and matches everything else, which is the
        // disabled state.
        backgroundDrawable.addState(intArrayOf(android.R.attr.state_pressed, android.R.attr.state_enabled), pressedDrawable)
        backgroundDrawable.addState(intArrayOf(android.R.attr.state_enabled), normalDrawable)
        backgroundDrawable.addState(intArrayOf(), notEnabledDrawable)
        // Replaces any background that came from XML or the theme.
        setBackgroundDrawable(backgroundDrawable)
    }

    private fun init() {
        // Lets the view take clicks, so the pressed state and its drawable can appear even without
        // a click listener.
        isClickable = true
        normalDrawable = GradientDrawable()
        pressedDrawable = GradientDrawable()
        notEnabledDrawable = GradientDrawable()
        // The palette runs first and writes colors through the setters. Because the drawables were
        // just created, those setters paint them, and the fields they set are read again below.
        if (button2BuiltColor != 0) {
            useBuiltColor(button2BuiltColor)
        }
        // Reached when no attributes were given or the XML color was transparent (0); the fill
        // then becomes opaque white.
        if (normalColor == 0) {
            normalColor = -0x1
        }
        // A pressed color is derived only if it is still 0 after XML and palette. Palettes never
        // set it, so with a palette it comes from the palette's normal color.
        if (pressedColor == 0) {
            makePressColor(normalColor)
        }
        if (strokeColor == 0) {
            strokeColor = 0
        }
        if (notEnabledColor == 0) {
            notEnabledColor = -0x1
        }
        if (notEnabledStrokeColor == 0) {
            notEnabledStrokeColor = 0
        }
        // The preset is applied before the corner lines below so that its default radius reaches
        // the drawables; its height, text size and padding act on the view itself.
        if (button2size != 0) {
            setButton2size(button2size)
        }
        // Each drawable is painted from the fields here, so values from XML, the palette and the
        // defaults all take effect whichever source set them.
        if (normalDrawable != null) {
            normalDrawable!!.setColor(normalColor)
        }
        if (pressedDrawable != null) {
            pressedDrawable!!.setColor(pressedColor)
        }
        if (notEnabledDrawable != null) {
            notEnabledDrawable!!.setColor(notEnabledColor)
        }
        if (normalDrawable != null) {
            normalDrawable!!.cornerRadius = corner
        }
        if (pressedDrawable != null) {
            pressedDrawable!!.cornerRadius = corner
        }
        if (notEnabledDrawable != null) {
            notEnabledDrawable!!.cornerRadius = corner
        }
        if (normalDrawable != null) {
            normalDrawable!!.setStroke(strokeWidth.toInt(), strokeColor)
        }
        if (pressedDrawable != null) {
            // The pressed state takes the darkened stroke, so the outline darkens together with
            // the fill.
            pressedDrawable!!.setStroke(strokeWidth.toInt(), strokPressColor)
        }
        if (notEnabledDrawable != null) {
            notEnabledDrawable!!.setStroke(strokeWidth.toInt(), notEnabledStrokeColor)
        }
    }

    /**
     * Reads by raw index into R.styleable.HMUIButton2, so each index must match that attribute's
     * position in the styleable. When attrs is null, every field keeps its 0 initializer.
     */
    private fun initAttrs(attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.HMUIButton2)
            // The fill defaults to opaque white, while pressedColor defaults to 0 so that init()
            // derives it.
            normalColor = typedArray.getColor(2, DEFAULT_COLOR)
            pressedColor = typedArray.getColor(5, 0)
            strokeWidth = typedArray.getDimension(7, DEFAULT_STROKE_WIDTH)
            strokeColor = typedArray.getColor(6, DEFAULT_STROKE_COLOR)
            corner = typedArray.getDimension(1, DEFAULT_CORNER)
            button2size = typedArray.getInt(8, 0)
            button2BuiltColor = typedArray.getInt(0, 0)
            notEnabledColor = typedArray.getColor(3, DEFAULT_COLOR)
            notEnabledStrokeColor = typedArray.getColor(4, DEFAULT_STROKE_COLOR)
            // Returns the TypedArray to the pool; it must not be read after this.
            typedArray.recycle()
        }
    }

    private fun makePressColor(color: Int) {
        pressedColor = getPressColor(color)
    }

    
    /**
     * Sets height, text size and padding from preset dimension resources, and a corner radius only
     * when none is set. The new radius reaches the drawables only when init() or setCorner applies
     * the corner field.
     */
    fun setButton2size(@BUTTON2SIZE size: Int) {
        button2size = size
        when (size) {
            SMALL -> {
                // setHeight fixes the TextView height in pixels, overriding wrap_content
                // measurement.
                setHeight(context.resources.getDimensionPixelSize(com.hello.pet.R.dimen.hmui_size_24dp))
                if (corner == 0f) corner = context.resources.getDimension(com.hello.pet.R.dimen.hmui_size_12dp)
                // getDimension already scales the sp resource to pixels, so the size is set with
                // COMPLEX_UNIT_PX to avoid scaling it twice.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(com.hello.pet.R.dimen.hmui_size_12sp))
                setPadding(context.resources.getDimensionPixelSize(com.hello.pet.R.dimen.hmui_size_12dp), context.resources.getDimensionPixelSize(com.hello.pet.R.dimen.hmui_size_4dp), context.resources.getDimensionPixelSize(com.hello.pet.R.dimen.hmui_size_12dp), context.resources.getDimensionPixelSize(com.hello.pet.R.dimen.hmui_size_4dp))
            }
            MIDDLE -> {
                setHeight(context.resources.getDimensionPixelSize(com.hello.pet.R.dimen.hmui_size_32dp))
                if (corner == 0f) corner = context.resources.getDimension(com.hello.pet.R.dimen.hmui_size_16dp)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(com.hello.pet.R.dimen.hmui_size_14sp))
                setPadding(context.resources.getDimensionPixelSize(com.hello.pet.R.dimen.hmui_size_12dp), context.resources.getDimensionPixelSize(com.hello.pet.R.dimen.hmui_size_6dp), context.resources.getDimensionPixelSize(com.hello.pet.R.dimen.hmui_size_12dp), context.resources.getDimensionPixelSize(com.hello.pet.R.dimen.hmui_size_6dp))
            }
            LARGE -> {
                setHeight(context.resources.getDimensionPixelSize(com.hello.pet.R.dimen.hmui_size_40dp))
                if (corner == 0f) corner = context.resources.getDimension(com.hello.pet.R.dimen.hmui_size_8dp)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(com.hello.pet.R.dimen.hmui_size_16sp))
                setPadding(context.resources.getDimensionPixelSize(com.hello.pet.R.dimen.hmui_size_12dp), context.resources.getDimensionPixelSize(com.hello.pet.R.dimen.hmui_size_9dp), context.resources.getDimensionPixelSize(com.hello.pet.R.dimen.hmui_size_12dp), context.resources.getDimensionPixelSize(com.hello.pet.R.dimen.hmui_size_9dp))
            }
            EXTRA_LARGE -> {
                setHeight(context.resources.getDimensionPixelSize(com.hello.pet.R.dimen.hmui_size_48dp))
                if (corner == 0f) corner = context.resources.getDimension(com.hello.pet.R.dimen.hmui_size_8dp)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(com.hello.pet.R.dimen.hmui_size_18sp))
                setPadding(context.resources.getDimensionPixelSize(com.hello.pet.R.dimen.hmui_size_12dp), context.resources.getDimensionPixelSize(com.hello.pet.R.dimen.hmui_size_12dp), context.resources.getDimensionPixelSize(com.hello.pet.R.dimen.hmui_size_12dp), context.resources.getDimensionPixelSize(com.hello.pet.R.dimen.hmui_size_12dp))
            }
            else -> {
            }
        }
    }

    /**
     * Accepts any radius including 0, unlike the color setters, and applies it to all three states
     * at once.
     */
    fun setCorner(corner: Float) {
        this.corner = corner
        if (normalDrawable != null) {
            normalDrawable!!.cornerRadius = corner
        }
        if (pressedDrawable != null) {
            pressedDrawable!!.cornerRadius = corner
        }
        if (notEnabledDrawable != null) {
            notEnabledDrawable!!.cornerRadius = corner
        }
    }

    /**
     * A value of 0 (transparent) counts as unset and is ignored; the pressed color is not
     * recomputed from the new fill.
     */
    fun setNormalColor(normalColor: Int) {
        if (normalColor == 0) {
            return
        }
        this.normalColor = normalColor
        if (normalDrawable != null) {
            normalDrawable!!.setColor(normalColor)
        }
    }

    /**
     * Ignores 0, like the other color setters; only the disabled fill changes.
     */
    fun setNotEnableColor(notEnableColor: Int) {
        if (notEnableColor == 0) {
            return
        }
        this.notEnabledColor = notEnableColor
        if (notEnabledDrawable != null) {
            notEnabledDrawable!!.setColor(notEnableColor)
        }
    }

    /**
     * Ignores 0. Once this color is nonzero, setStrokeColor stops copying its color onto the
     * disabled drawable.
     */
    fun setNotEnableStrokColor(notEnabledStrokeColor: Int) {
        if (notEnabledStrokeColor == 0) {
            return
        }
        this.notEnabledStrokeColor = notEnabledStrokeColor
        if (notEnabledDrawable != null) {
            notEnabledDrawable!!.setStroke(strokeWidth.toInt(), notEnabledStrokeColor)
        }
    }

    fun setPressedColor(pressedColor: Int) {
        if (pressedColor == 0) {
            return
        }
        this.pressedColor = pressedColor
        if (pressedDrawable != null) {
            pressedDrawable!!.setColor(pressedColor)
        }
    }

    /**
     * Ignores 0. The normal and pressed drawables get the same color here, and the disabled
     * drawable follows only while no disabled stroke color has been set.
     */
    fun setStrokeColor(strokeColor: Int) {
        if (strokeColor == 0) {
            return
        }
        this.strokeColor = strokeColor
        if (normalDrawable != null) {
            normalDrawable!!.setStroke(strokeWidth.toInt(), strokeColor)
        }
        if (pressedDrawable != null) {
            pressedDrawable!!.setStroke(strokeWidth.toInt(), strokeColor)
        }
        if (notEnabledStrokeColor == 0) {
            if (notEnabledDrawable != null) {
                notEnabledDrawable!!.setStroke(strokeWidth.toInt(), strokeColor)
            }
        }
    }

    /**
     * Re-applies every stroke with the new width: the normal and pressed drawables take
     * strokeColor, and the disabled one takes notEnabledStrokeColor.
     */
    fun setStrokeWidth(strokeWidth: Float) {
        this.strokeWidth = strokeWidth
        if (normalDrawable != null) {
            normalDrawable!!.setStroke(strokeWidth.toInt(), strokeColor)
        }
        if (pressedDrawable != null) {
            pressedDrawable!!.setStroke(strokeWidth.toInt(), strokeColor)
        }
        if (notEnabledDrawable != null) {
            notEnabledDrawable!!.setStroke(strokeWidth.toInt(), notEnabledStrokeColor)
        }
    }

    /**
     * Takes currentTextColor, the text color for the view's current drawable state, as the normal
     * color and derives the pressed color by darkening it; the parameter is the disabled text
     * color.
     */
    fun setTextSelectColor(notEnableTextColor: Int) {
        setTextSelectColor(currentTextColor, notEnableTextColor)
    }

    /**
     * Example: a normal text color of 0xFF3366 gives a pressed text color of 0xFFE61A4D.
     */
    fun setTextSelectColor(normalTextColor: Int, notEnableTextColor: Int) {
        val pressTextColor = getPressColor(normalTextColor)
        setTextSelectColor(normalTextColor, pressTextColor, notEnableTextColor)
    }

    /**
     * The state sets follow the background's order, so text and background change together, and
     * the empty set at the end catches the disabled state.
     */
    fun setTextSelectColor(normalTextColor: Int, pressTextColor: Int, notEnableTextColor: Int) {
        val colors = intArrayOf(pressTextColor, normalTextColor, notEnableTextColor)
        val status = arrayOf(intArrayOf(android.R.attr.state_pressed, android.R.attr.state_enabled), intArrayOf(android.R.attr.state_enabled), intArrayOf())
        val colorList = ColorStateList(status, colors)
        this.setTextColor(colorList)
    }


    /**
     * Solid palette: a colored fill and a gray disabled fill; the argument to setTextSelectColor
     * becomes the disabled text color, and the current text color stays the normal one.
     */
    private fun applyNormalPalette(normal: Int) {
        setNormalColor(normal)
        setNotEnableColor(ContextCompat.getColor(context, com.hello.pet.R.color.hmui_color_gray_5))
        setTextSelectColor(ContextCompat.getColor(context, com.hello.pet.R.color.hmui_color_white_a1))
    }

    /**
     * Pale palette: the same steps as the solid one, with lighter gray for the disabled fill and a
     * darker gray for the disabled text.
     */
    private fun applyPalePalette(normal: Int) {
        setNormalColor(normal)
        setNotEnableColor(ContextCompat.getColor(context, com.hello.pet.R.color.hmui_color_gray_7))
        setTextSelectColor(ContextCompat.getColor(context, com.hello.pet.R.color.hmui_color_gray_4))
    }

    /**
     * Outline palette: the stroke color is set before the width, so setStrokeWidth then redraws
     * all strokes at 1dp. The disabled stroke is set last and replaces any color setStrokeColor
     * copied onto it.
     */
    private fun applyStrokePalette(normal: Int) {
        setStrokeColor(normal)
        setStrokeWidth(context.resources.getDimension(com.hello.pet.R.dimen.hmui_size_1dp))
        setNotEnableStrokColor(ContextCompat.getColor(context, com.hello.pet.R.color.hmui_color_gray_6))
        setTextSelectColor(ContextCompat.getColor(context, com.hello.pet.R.color.hmui_color_gray_4))
    }

    
    /**
     * Records the type and applies one of 18 palettes; any other value, including 0, leaves the
     * colors unchanged. Called from init(), it runs before the defaults are filled in; called
     * later, it paints the drawables directly through the setters.
     */
    fun useBuiltColor(@BUTTON2COLOR type: Int) {
        button2BuiltColor = type
        when (type) {
            NAVY_BLUE -> applyNormalPalette(ContextCompat.getColor(context, com.hello.pet.R.color.hmui_color_blue_1))
            PALE_BLUE -> applyPalePalette(ContextCompat.getColor(context, com.hello.pet.R.color.hmui_color_blue_5))
            BLUE_STROKE -> applyStrokePalette(ContextCompat.getColor(context, com.hello.pet.R.color.hmui_color_blue_3))
            DARK_YELLOW -> applyNormalPalette(ContextCompat.getColor(context, com.hello.pet.R.color.hmui_color_yellow_1))
            PALE_YELLOW -> applyPalePalette(ContextCompat.getColor(context, com.hello.pet.R.color.hmui_color_yellow_5))
            YELLOW_STROKE -> applyStrokePalette(ContextCompat.getColor(context, com.hello.pet.R.color.hmui_color_yellow_3))
            DARK_RED -> applyNormalPalette(ContextCompat.getColor(context, com.hello.pet.R.color.hmui_color_red_1))
            PALE_RED -> applyPalePalette(ContextCompat.getColor(context, com.hello.pet.R.color.hmui_color_red_5))
            RED_STROKE -> applyStrokePalette(ContextCompat.getColor(context, com.hello.pet.R.color.hmui_color_red_3))
            DARK_ORANGE -> applyNormalPalette(ContextCompat.getColor(context, com.hello.pet.R.color.hmui_color_orange_1))
            PALE_ORANGE -> applyPalePalette(ContextCompat.getColor(context, com.hello.pet.R.color.hmui_color_orange_5))
            ORANGE_STROKE -> applyStrokePalette(ContextCompat.getColor(context, com.hello.pet.R.color.hmui_color_orange_3))
            DARK_GREEN -> applyNormalPalette(ContextCompat.getColor(context, com.hello.pet.R.color.hmui_color_green_1))
            PALE_GREEN -> applyPalePalette(ContextCompat.getColor(context, com.hello.pet.R.color.hmui_color_green_5))
            GREEN_STROKE -> applyStrokePalette(ContextCompat.getColor(context, com.hello.pet.R.color.hmui_color_green_3))
            DARK_GRAY -> applyNormalPalette(ContextCompat.getColor(context, com.hello.pet.R.color.hmui_color_gray_2))
            PALE_GRAY -> applyPalePalette(ContextCompat.getColor(context, com.hello.pet.R.color.hmui_color_gray_7))
            GRAY_STROKE -> applyStrokePalette(ContextCompat.getColor(context, com.hello.pet.R.color.hmui_color_gray_4))
            else -> {
            }
        }
    }


    companion object {
        // 默认值
        private const val SUB_COLOR_VALUE = 25
        /**
         * Opaque white, the fallback fill for the normal and disabled states.
         */
        private const val DEFAULT_COLOR = -0x1
        private const val DEFAULT_CORNER = 0f
        /**
         * 0 is a fully transparent color, so by default the outline shows no color unless XML, a
         * palette or a setter supplies one.
         */
        private const val DEFAULT_STROKE_COLOR = 0
        private const val DEFAULT_STROKE_WIDTH = 0f

        // 尺寸
        const val SMALL = 1
        const val MIDDLE = 2
        const val LARGE = 3
        const val EXTRA_LARGE = 4

        // Color
        const val NAVY_BLUE = 1
        /**
         * Each hue comes as three palettes in this order: solid, pale and outline, applied by
         * applyNormalPalette, applyPalePalette and applyStrokePalette.
         */
        const val PALE_BLUE = 2
        const val BLUE_STROKE = 3
        const val DARK_YELLOW = 4
        const val PALE_YELLOW = 5
        const val YELLOW_STROKE = 6
        const val DARK_RED = 7
        const val PALE_RED = 8
        const val RED_STROKE = 9
        const val DARK_ORANGE = 10
        const val PALE_ORANGE = 11
        const val ORANGE_STROKE = 12
        const val DARK_GREEN = 13
        const val PALE_GREEN = 14
        const val GREEN_STROKE = 15
        const val DARK_GRAY = 16
        const val PALE_GRAY = 17
        const val GRAY_STROKE = 18
    }
}
