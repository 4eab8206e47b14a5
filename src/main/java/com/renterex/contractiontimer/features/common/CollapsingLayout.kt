package com.renterex.contractiontimer.features.common

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import com.renterex.contractiontimer.R
import com.renterex.contractiontimer.ViewIds

class CollapsingLayout : LinearLayout {

  lateinit var mCollapsingChildView: View
  var mCollapsingChildOriginalHeight: Int = 0
  private var expanded = true
  var mAnimator: ValueAnimator? = null

  constructor(context: Context) : super(context) {
    init(context, null, 0)
  }

  constructor(context: Context, attrs: AttributeSet?)
          : super (context, attrs) {
    init(context, attrs, 0)
  }

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
          : super(context, attrs, defStyleAttr) {
    init(context, attrs, defStyleAttr)
  }


  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // Index 1, because init inserts the header at index 0 and the declared content child follows
    // it.
    mCollapsingChildView = getChildAt(1)

    // Posted so the height is read after layout. Read immediately it would still be 0.
    mCollapsingChildView.post {
      mCollapsingChildOriginalHeight = mCollapsingChildView.height
    }
  }

  private fun collapse() {
    // Cancelled first so the old animator stops writing heights while the new one runs.
    mAnimator?.cancel()

    // Starts from the current height, so collapsing midway through an expand continues without a
    // jump.
    mAnimator = ValueAnimator.ofInt(mCollapsingChildView.height, 0)
    mAnimator?.duration = 300
    mAnimator?.interpolator = FastOutLinearInInterpolator()

    mAnimator?.addUpdateListener { valueAnimator ->
      val layoutParams = mCollapsingChildView.layoutParams
      layoutParams.height = valueAnimator.animatedValue as Int
      mCollapsingChildView.layoutParams = layoutParams
    }
    mAnimator?.start()
    findViewById<ImageView>(ViewIds.image_collapse_button)?.animate()?.rotation(180f)
  }

  private fun expand() {
    mAnimator?.cancel()

    // The target is the height captured after layout. If it was captured while collapsed it is 0,
    // and expanding shows nothing.
    mAnimator = ValueAnimator.ofInt(mCollapsingChildView.height, mCollapsingChildOriginalHeight)
    mAnimator?.duration = 300
    mAnimator?.interpolator = FastOutSlowInInterpolator()

    mAnimator?.addUpdateListener { valueAnimator ->
      val layoutParams = mCollapsingChildView.layoutParams
      layoutParams.height = valueAnimator.animatedValue as Int
      mCollapsingChildView.layoutParams = layoutParams
    }
    mAnimator?.start()
    findViewById<ImageView>(ViewIds.image_collapse_button)?.animate()?.rotation(0f)
  }

  /**
   * The flag flips as soon as the animation starts, not when it ends.
   */
  @Synchronized
  fun toggle() {
    if (expanded)
      collapse()
    else
      expand()

    //toggle expanded status
    expanded = !expanded
  }

  /**
   * Changes only the flag, with no animation or height change, so it must match the view's real
   * state.
   */
  fun setExpanded(expanded: Boolean) {
    this.expanded = expanded
  }

  /**
   * Reset the expanded height of the view to the collapsing view, should be called
   * when the size might have changed for whatever reason and the view is still expanded.
   * Note, view must be expanded before calling this.
   */
  fun resetExpandedHeight(){
    if(!expanded) timber.log.Timber.w("Reset Expanded height takes the current height, so you probably need to expand before calling this!")
    post {
      mCollapsingChildOriginalHeight = mCollapsingChildView.height
    }
  }

  // inflates the header, applies the styled title and sets up the collapse button
  private fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {

    if(childCount > 1) throw UnsupportedOperationException("CollapsingLayout can only have a single direct child")
    orientation = VERTICAL

    //setting up top bar
    val headerView = LayoutInflater.from(context).inflate(R.layout.view_collapsing_layout, this, false)
    // The header goes at index 0 so it stays above the content, which onAttachedToWindow reads at
    // index 1.
    addView(headerView, 0)

    val array = context.theme.obtainStyledAttributes(
            attrs, R.styleable.CollapsingLayout, 0, 0)

    try {
      // A missing title gives null, which leaves the text empty.
      val titleText = array.getString(R.styleable.CollapsingLayout_title)

      //apply title text if set
      val titleTextView = findViewById<TextView>(ViewIds.text_title)
      titleTextView?.text = titleText

    } finally {
      array.recycle() // TypedArray objects are shared and must be recycled.
    }

    //setup listeners
    val imageButton = findViewById<ImageView>(ViewIds.image_collapse_button)
    imageButton?.setOnClickListener {
      toggle()
    }
  }
}
