/*
 * A preference that, after standard binding, loads the header animation into its header_anim_view,
 * but only when verbose debugging is on.
 */
package com.oplus.viewtalk.velvorix.preference

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import app.icons.DebugFlags
import com.oplus.anim.EffectiveAnimationView
import com.oplus.viewtalk.R

class HeaderPreference : Preference {
    /**
     * These constructors match Preference's, so the class can be inflated from XML with or without
     * attributes and a default style.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // The header animation is loaded only when DebugFlags.verboseEnabled (set by
        // MainApplication); otherwise the view keeps its layout defaults.
        if (!DebugFlags.verboseEnabled) return

        // The as? cast yields null when the id is absent or is not an EffectiveAnimationView, and
        // the animation step is then skipped.
        val headerAnim = holder.findViewById(R.id.header_anim_view) as? EffectiveAnimationView
        // This runs on every bind, so a rebound holder sets the same resource again.
        headerAnim?.setAnimation(R.raw.page_header_bg_tab)
    }

}
