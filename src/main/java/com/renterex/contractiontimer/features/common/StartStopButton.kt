/*
 * A start/stop control that flips between two states on click, recolouring itself and swapping its
 * label from resources for each state. toggle tells the StartStopListener first and then calls
 * setState. setState fades the background over 300 ms and shrinks then regrows the label over 150
 * ms each, so both finish together. Through its CoordinatorLayout behaviour, it slides up to stay
 * clear of a Snackbar.
 */
package com.renterex.contractiontimer.features.common

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.annotation.TargetApi
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.renterex.contractiontimer.R
import com.renterex.contractiontimer.ViewIds
import com.google.android.material.snackbar.Snackbar
import kotlin.math.min

class StartStopButton : FrameLayout, CoordinatorLayout.AttachedBehavior {

    enum class State {
        STARTED, STOPPED
    }

    /**
     * Starts as STOPPED, which matches the colour and label that initView applies.
     */
    private var state = State.STOPPED

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.view_start_stop_button, this)
        setOnClickListener {
            toggle()
        }

        setBackgroundColor(ContextCompat.getColor(context, R.color.start_stop_button_stopped))
        findViewById<TextView>(ViewIds.text_start_stop_button)
            ?.text = resources.getString(R.string.start_stop_button_stopped)
    }

    /**
     * Reads the shown colour from a ColorDrawable background, so the fade in
     * setBackgroundColorAnimated starts from what is currently on screen.
     */
    private fun getBackgroundColor(): Int {
        val backgroundDrawable = background

        return if (backgroundDrawable is ColorDrawable) {
            backgroundDrawable.color
        } else {
            when (state) {
                State.STOPPED -> ContextCompat.getColor(
                    context,
                    R.color.start_stop_button_stopped
                )
                State.STARTED -> ContextCompat.getColor(context, R.color.start_stop_button_started)
            }
            // Fallback when the background is not a plain colour
            Color.BLACK
        }
    }

    /**
     * Lets a parent CoordinatorLayout attach MoveUpwardBehavior without declaring it in XML. Each
     * call builds a new instance.
     */
    override fun getBehavior(): CoordinatorLayout.Behavior<*> {
        return MoveUpwardBehavior()
    }

    private var listener: StartStopListener? = null

    fun setStartStopListener(listener: StartStopListener) {
        this.listener = listener
    }

    /**
     * Does nothing when newState equals the current state, so repeated calls neither restart the
     * animations nor reset the label. Passing animate = false applies the colour and text at once.
     */
    fun setState(newState: State, animate: Boolean = true) {
        if (state == newState) {
            return
        }
        state = newState

        when (state) {
            State.STOPPED -> {
                setBackgroundColorAnimated(
                    ContextCompat.getColor(context, R.color.start_stop_button_stopped),
                    animate
                )
                resources.getString(R.string.start_stop_button_stopped)
                    .let { setLabel(it, animate) }
            }
            State.STARTED -> {
                setBackgroundColorAnimated(
                    ContextCompat.getColor(context, R.color.start_stop_button_started),
                    animate
                )
                resources.getString(R.string.start_stop_button_started)
                    .let { setLabel(it, animate) }
            }
        }
    }

    /**
     * With animation, the label is squashed vertically to zero height and its text is replaced
     * only once it is invisible. It then scales back to full height, so the old and new text never
     * show mid-change.
     */
    private fun setLabel(label: String, animate: Boolean) {
        if (animate) {
            findViewById<TextView>(ViewIds.text_start_stop_button)
                ?.animate()
                ?.scaleY(0f)
                ?.setDuration(150)
                ?.withEndAction {
                    findViewById<TextView>(ViewIds.text_start_stop_button)
                        ?.text = label
                    findViewById<TextView>(ViewIds.text_start_stop_button)
                        ?.animate()
                        ?.scaleY(1f)
                        ?.setDuration(150)
                }
        } else {
            findViewById<TextView>(ViewIds.text_start_stop_button)
                ?.text = label
        }
    }

    private fun setBackgroundColorAnimated(newColor: Int, animate: Boolean) {
        if (animate) {
            val oldColor = getBackgroundColor()

            // ArgbEvaluator blends each colour channel separately. Every frame sets a new
            // background colour, so after 300 ms the background equals newColor.
            val colorAnimation = ValueAnimator.ofObject(ArgbEvaluator(), oldColor, newColor)
            colorAnimation.duration = 300 // milliseconds
            colorAnimation.addUpdateListener { animator -> setBackgroundColor(animator.animatedValue as Int) }
            colorAnimation.start()
        } else {
            super.setBackgroundColor(newColor)
        }
    }

    /**
     * Listener callbacks run before setState, while state still holds the old value.
     */
    fun toggle() {
        when (state) {
            State.STARTED -> {
                listener?.onStopped()
                setState(State.STOPPED, true)
            }
            State.STOPPED -> {
                listener?.onStarted()
                setState(State.STARTED, true)
            }
        }
    }

    interface StartStopListener {
        fun onStarted()
        fun onStopped()
    }

    /**
     * Keeps the button above a Snackbar shown in the same CoordinatorLayout.
     */
    class MoveUpwardBehavior : CoordinatorLayout.Behavior<View>() {

        override fun layoutDependsOn(
            parent: CoordinatorLayout, child: View,
            dependency: View
        ): Boolean {
            return dependency is Snackbar.SnackbarLayout
        }

        override fun onDependentViewChanged(
            parent: CoordinatorLayout, child: View,
            dependency: View
        ): Boolean {
            // Take a Snackbar 120 px tall. While it slides in at translationY 120, the result is
            // min(0, 0) = 0; halfway, at 60, it is -60; fully shown, at 0, it is -120. The button
            // therefore rises exactly as far as the Snackbar is visible. Returning true tells the
            // parent the child's position changed.
            val translationY = min(0f, dependency.translationY - dependency.height)
            child.translationY = translationY
            return true
        }

        override fun onDependentViewRemoved(
            parent: CoordinatorLayout, child: View,
            dependency: View
        ) {
            // Puts the button back at its resting position once the Snackbar is gone.
            child.translationY = 0f
        }
    }
}
