/*
 * A two-option theme picker that shows a selection marker next to the chosen theme and stores the
 * choice in preferences. initView obtains Preferences from the application component, marks the
 * stored theme, and wires both labels to setSelectedTheme. setSelectedTheme updates the markers
 * and saves the value in one step.
 */
package com.renterex.contractiontimer.features.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import com.renterex.contractiontimer.ContractionTimerApplication
import com.renterex.contractiontimer.R
import com.renterex.contractiontimer.ViewIds
import com.renterex.contractiontimer.data.local.Preferences

class ThemeSelectView : LinearLayout {

    enum class Theme {
        BLUE, PINK
    }

    lateinit var mPrefs: Preferences

    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context, attrs, defStyleAttr)
    }

    private fun initView(context: Context, attrs: AttributeSet?, @AttrRes defStyle: Int = 0) {
        orientation = VERTICAL

        LayoutInflater.from(context).inflate(R.layout.theme_select_view, this, true)

        val component  = ContractionTimerApplication.getInstance(context).getAppComponent()
        // Must be assigned before setSelectedTheme runs, because that method reads this lateinit
        // field and would throw if it were still unset.
        mPrefs = component.preferences

        // Set selected theme
        setSelectedTheme(mPrefs.selectedTheme)
        findViewById<TextView>(ViewIds.text_pink_theme)?.setOnClickListener { setSelectedTheme(
            Theme.PINK
        ) }
        findViewById<TextView>(ViewIds.text_blue_theme)?.setOnClickListener { setSelectedTheme(
            Theme.BLUE
        ) }
    }

    /**
     * Exactly one label carries the marker text and the other is cleared. Any theme other than
     * PINK takes the blue branch. The preference is written on every call, including the first one
     * from initView, which stores back the value just read.
     */
    private fun setSelectedTheme(theme: Theme) {
        if (theme == Theme.PINK) {
            findViewById<TextView>(ViewIds.text_pink_theme)?.text = context.getString(R.string.theme_selected_button)
            findViewById<TextView>(ViewIds.text_blue_theme)?.text = ""
        }
        else {
            findViewById<TextView>(ViewIds.text_pink_theme)?.text = ""
            findViewById<TextView>(ViewIds.text_blue_theme)?.text = context.getString(R.string.theme_selected_button)
        }
        mPrefs.selectedTheme = theme
    }
}
