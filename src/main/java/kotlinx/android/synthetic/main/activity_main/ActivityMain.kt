/*
 * Extension properties that look up activity_main views by id on every read, with no caching, so
 * each access searches the activity's current view tree. The drawer header views are found through
 * the first header of the navigation view, so they depend on that view being present.
 */
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import com.renterex.contractiontimer.R

/**
 * The views of layout activity_main as the activity reads them; the header views are null until
 * the drawer header exists.
 */
val Activity.drawer_layout: DrawerLayout get() = findViewById(R.id.drawer_layout)
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.navigation: NavigationView get() = findViewById(R.id.navigation)
val Activity.text_header_username: TextView? get() = navigation.getHeaderView(0)?.findViewById(R.id.text_header_username)
val Activity.image_edit_user: ImageView? get() = navigation.getHeaderView(0)?.findViewById(R.id.image_edit_user)
val Activity.text_share_live: TextView? get() = navigation.getHeaderView(0)?.findViewById(R.id.text_share_live)
