/*
 * Shows the settings screen by placing a SettingsFragment in the root container.
 */
package com.oplus.viewtalk.velvorix

import android.os.Bundle
import com.oplus.viewtalk.R
import com.oplus.viewtalk.base.BaseActivity
import common.LifecycleScopes
import app.velvorix.SettingsFragment

class VelvoRixSettingsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_detect_settings)
        LifecycleScopes.init(this)

        // After recreation the fragment manager may already hold the fragment, in which case it is
        // reused rather than a duplicate being created.
        var fragment = supportFragmentManager.findFragmentById(R.id.rootView)

        if (fragment == null) {
            fragment = SettingsFragment()
        }

        supportFragmentManager.beginTransaction().apply {
            replace(R.id.rootView, fragment!!)
        }.commit()
    }

}
