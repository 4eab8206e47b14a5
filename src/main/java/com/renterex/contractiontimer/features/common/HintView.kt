/*
 * Vertical layout that inflates the hint layout and fills its description text from the
 * HintView_description XML attribute; hide removes it from the layout.
 */
package com.renterex.contractiontimer.features.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.renterex.contractiontimer.R
import com.renterex.contractiontimer.ViewIds

class HintView : LinearLayout {

  constructor(context: Context) : super(context) {
    init(context, null, 0)
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    init(context, attrs, 0)
  }

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    init(context, attrs, defStyleAttr)
  }

  private fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
    //stacking the children vertically
    orientation = VERTICAL
    // Attaching to this view puts the inflated children under the vertical orientation set just
    // above.
    LayoutInflater.from(context).inflate(R.layout.view_hint, this, true)

    val array = context.theme.obtainStyledAttributes(
            attrs, R.styleable.HintView, 0, 0)

    try {
      val titleText = array.getString(R.styleable.HintView_description)

      //apply description text if set
      val descriptionTextView = findViewById<TextView>(ViewIds.text_hint_description)
      // With the safe call, nothing is set if the layout has no description view, and a null
      // string leaves the text empty.
      descriptionTextView?.text = titleText

    } finally {
      array.recycle() // TypedArray objects are shared and must be recycled.
    }
  }

  fun hide(){
    // GONE, unlike INVISIBLE, frees the space the hint took in its parent's layout.
    visibility = GONE
  }
}
