/*
 * A settings row that inflates a title, description and switch, reads its labels, preference key
 * and default from XML attributes, and keeps the switch in sync with a boolean preference. After a
 * 100 ms delay, the switch is loaded from the stored value. It then gets a listener that writes
 * each change back under the key and forwards it to mListener. Callers can set mListener through
 * setListener at any time, because it is read on every change.
 */
package com.renterex.contractiontimer.features.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.annotation.AttrRes
import com.renterex.contractiontimer.R
import com.renterex.contractiontimer.ViewIds
import com.renterex.contractiontimer.data.local.Preferences
import com.renterex.contractiontimer.util.setVisible

class SettingsToggleView : RelativeLayout {

    /**
     * Preference key from the key attribute. It is null when the attribute is absent, and then the
     * switch is neither loaded from nor saved to preferences.
     */
    var mSettingsKey: String? = null
    var mDefaultValue = false
    var mListener: CompoundButton.OnCheckedChangeListener? = null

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
        LayoutInflater.from(context).inflate(R.layout.settings_toggle_view, this, true)

        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.SettingsToggleView,
            0,
            0
        )
            .run {
                // recycle() in finally runs even if a read throws.
                try {
                    val title = getString(R.styleable.SettingsToggleView_toggleTitle)
                    findViewById<TextView>(ViewIds.text_title).text = title

                    val description = getString(R.styleable.SettingsToggleView_description)
                    findViewById<TextView>(ViewIds.text_description).text = description

                    mSettingsKey = getString(R.styleable.SettingsToggleView_key)
                    // Falls back to false when android:defaultValue is not set in XML.
                    mDefaultValue = getBoolean(R.styleable.SettingsToggleView_android_defaultValue, mDefaultValue)
                } finally {
                    recycle()
                }
            }
        
        // The key is read when this block runs, not at construction, so a key assigned within the
        // first 100 ms is still used. Setting isChecked before the listener is attached keeps the
        // restore from writing back to preferences or calling mListener.
        postDelayed({
            mSettingsKey?.let { prefKey ->
                findViewById<Switch>(ViewIds.settings_switch)
                    .isChecked = Preferences(context).getBoolean(prefKey, mDefaultValue)
            }

            findViewById<Switch>(ViewIds.settings_switch)
                .setOnCheckedChangeListener { compoundButton, isChecked ->
                    mSettingsKey?.let { prefKey ->
                        Preferences(context).setBoolean(prefKey, isChecked)
                    }
                    mListener?.onCheckedChanged(compoundButton, isChecked)
                }
        }, 100)
    }

    val switch: Switch get() {
        return findViewById(ViewIds.settings_switch)
    }

    fun setListener(listener: CompoundButton.OnCheckedChangeListener?) {
        mListener = listener
    }

    fun setProgressVisible(visible: Boolean) {
        findViewById<View>(R.id.progressbar).setVisible(visible)
    }
}
