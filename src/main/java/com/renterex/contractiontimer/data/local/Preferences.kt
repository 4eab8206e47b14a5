/*
 * Wraps one private SharedPreferences file that holds user settings and small flags. Keys for
 * advertisements, intensity rating and hospital notifications are read from string resources once,
 * at construction; the other keys are fixed strings in the companion object. Every setter writes
 * through edit().apply(), so the in-memory value changes at once and the disk write happens in the
 * background.
 */
package com.renterex.contractiontimer.data.local

import android.content.Context
import android.content.SharedPreferences
import com.renterex.contractiontimer.R
import com.renterex.contractiontimer.features.common.ThemeSelectView

class Preferences constructor(context: Context) {

    private val prefs: SharedPreferences

    private val rateIntensityKey: String

    private val advertisementsKey: String

    private val showHospitalNotificationKey: String

    init {
        // Every instance opens the same file name, so they all read and write the same values.
        prefs = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE)
        context.getString(R.string.share_notes_key)
        rateIntensityKey = context.getString(R.string.rate_intensity_key)
        advertisementsKey = context.getString(R.string.advertisements_key)
        showHospitalNotificationKey = context.getString(R.string.show_hospital_notification_key)
    }

    fun shouldShowAdvertisements(): Boolean
        = prefs.getBoolean(advertisementsKey, true)

    fun shouldRateIntensity(): Boolean
        = prefs.getBoolean(rateIntensityKey, true)

    fun shouldShowHospitalNotification(): Boolean
        = prefs.getBoolean(showHospitalNotificationKey, true)

    fun setShowHospitalNotification(value: Boolean) {
        prefs.edit().putBoolean(showHospitalNotificationKey, value).apply()
    }

    /**
     * The set goes through toSet() so callers never hold the instance SharedPreferences returned,
     * which must not be modified.
     */
    fun getDeletedUnsyncedContractions(): Set<String>
        = prefs.getStringSet(deletedUnsyncedKey, emptySet())!!.toSet()
        fun setDeletedUnsyncedContractions(value: Set<String>) {
            prefs.edit().putStringSet(deletedUnsyncedKey, value).apply()
        }

    /**
     * Stored as the enum ordinal. An unset key gives 0, the first Theme constant, so reordering
     * the constants changes saved choices.
     */
    var selectedTheme: ThemeSelectView.Theme
        get() = ThemeSelectView.Theme.values()[prefs.getInt(themeKey, 0)]
        set(value) {
            prefs.edit().putInt(themeKey, value.ordinal).apply()
        }

    fun getUserName(): String?
        = prefs.getString(userNameKey, null)
        fun setUserName(value: String?) {
            prefs.edit().putString(userNameKey, value).apply()
        }

    var isFirstTimeDialogShown: Boolean
        get() = prefs.getBoolean(firstTimeDialogKey, false)
        set(value) {
            prefs.edit().putBoolean(firstTimeDialogKey, value).apply()
        }

    var isIntervalNotificationHintShown: Boolean
        get() = prefs.getBoolean(intervalHintKey, false)
        set(value) {
            prefs.edit().putBoolean(intervalHintKey, value).apply()
        }

    /**
     * Generic accessors for callers that supply their own key; the default applies only while that
     * key is unset.
     */
    fun setBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return prefs.getBoolean(key, defaultValue)
    }

    companion object {
        /**
         * Renaming any of these leaves values stored under the old name unread.
         */
        private var prefFileName = "contractiontimer_pref_file"
        private var themeKey = "selected_theme"
        private var deletedUnsyncedKey = "deleted_unsynced_contractions"
        private var firstTimeDialogKey = "first_time_dialog"
        private var userNameKey = "user_name"
        private var intervalHintKey = "interval_notification_hint_shown"
    }
}
