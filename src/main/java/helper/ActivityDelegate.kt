/*
 * Construction casts the activity to ActivityConfig, so an activity that doesn't implement it
 * fails at once with ClassCastException.
 */
package helper

import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import config.ActivityConfig

/**
 * Applies an activity's ActivityConfig: the up button on its action bar, and up finishes it.
 */
class ActivityDelegate(val activity: AppCompatActivity) {
    val config: ActivityConfig = activity as ActivityConfig

    fun onContentChanged() {
        // Without an action bar, nothing is set.
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(config.isHomeAsUpEnabled())
    }

    fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns false for other items, or when up is disabled, so the activity handles them.
        if (item.itemId == android.R.id.home && config.isHomeAsUpEnabled()) {
            activity.finish()
            return true
        }
        return false
    }
}
