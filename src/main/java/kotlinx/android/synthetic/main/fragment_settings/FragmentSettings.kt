/*
 * Extension properties that look up fragment_settings views by id each time they are read, with no
 * caching. A read after the fragment's view is recreated therefore finds the new view, not the old
 * one.
 */
package kotlinx.android.synthetic.main.fragment_settings

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.renterex.contractiontimer.R
import com.renterex.contractiontimer.features.common.SettingsToggleView

/**
 * The views of layout fragment_settings as the fragment reads them, from its current view.
 */
val Fragment.rate_thumbs_up: View get() = requireView().findViewById(R.id.rate_thumbs_up)
/**
 * As with every property here, requireView() throws IllegalStateException when the fragment has no
 * view, so these reads are only valid while its view exists.
 */
val Fragment.rate_thumbs_down: View get() = requireView().findViewById(R.id.rate_thumbs_down)
val Fragment.clear_all_button: View get() = requireView().findViewById(R.id.clear_all_button)
val Fragment.edit_text_name: EditText get() = requireView().findViewById(R.id.edit_text_name)
val Fragment.settings_advertisements: SettingsToggleView get() = requireView().findViewById(R.id.settings_advertisements)
val Fragment.layout_baby_tracker_banner: View get() = requireView().findViewById(R.id.layout_baby_tracker_banner)
val Fragment.settings_main_container: ViewGroup get() = requireView().findViewById(R.id.settings_main_container)
