/*
 * Provides an abstract activity that, in onCreate, builds an ActivityDelegate, sets up the action
 * bar and title from its config, then picks theme overlays from system theme values and applies
 * them with setTheme. Theme values come from CouiThemeOverlay.extraConfiguration or, failing that,
 * from static methods reached by reflection. A missing class or any reflection error yields 0,
 * which adds no overlay. A custom-theme check can skip the overlay choice entirely. Content
 * changes and menu selections go to activityDelegate, so a subclass's setContentView must run
 * after BaseActivity.onCreate has assigned it.
 */
package com.oplus.viewtalk.base

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.oplus.viewtalk.R
import config.ActivityConfig
import helper.ActivityDelegate
import overlay.CouiThemeOverlay
import app.icons.Logger2
import app.icons.StringSanitizer
import java.io.File

abstract class BaseActivity : AppCompatActivity(), ActivityConfig {

    lateinit var activityDelegate: ActivityDelegate

    /**
     * Screen status values come from StringSanitizer.getScreenStatus; previous is -1 until the
     * first configuration change after onCreate.
     */
    private var previousScreenStatus: Int = 0
    private var currentScreenStatus: Int = 0

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The old current value is copied before it is overwritten, so previous always holds the
        // status from just before this change.
        previousScreenStatus = currentScreenStatus
        currentScreenStatus = StringSanitizer.getScreenStatus(this)
        // 更新当前和之前的屏幕状态
        Logger2.log("TestScreen","BaseActivity onScreenStatusChanged isPortrait:"+ isPortrait())
    }

    /**
     * Returns false only for status 1, 15 or 5; for example 5 gives false and 2 gives true.
     */
    private fun isPortrait(): Boolean{
        return currentScreenStatus == 0 || !(currentScreenStatus == 1 || currentScreenStatus == 15
            || currentScreenStatus == 5)
    }

    override fun onContentChanged() {
        activityDelegate.onContentChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityDelegate = ActivityDelegate(this)
        // delegate here is AppCompatActivity's own delegate, not activityDelegate; when there is
        // no support action bar the call is skipped.
        delegate.supportActionBar?.setDisplayHomeAsUpEnabled(activityDelegate.config.isHomeAsUpEnabled())
        if (activityDelegate.config.shouldSplitTitle()) {
            val activity = activityDelegate.activity
            val fullTitle = activity.title.toString()
            Log.d("TitleDelegate", "setTitle fullTitle:$fullTitle")
            // show only the last "/"-separated part, or the one before it when the last is "MotionKit"
            val titles = fullTitle.split("/").toTypedArray()
            // For "Demo/Blur/MotionKit" this yields "Blur"; a title without "/" splits into one
            // element and is kept whole.
            activity.title =
                if (titles.size > 1 && titles[titles.size - 1] == "MotionKit") titles[titles.size - 2] else titles[titles.size - 1]
        }

        // 兼容处理
        var themeOverlay: CouiThemeOverlay
        var isRejected = false
        val configuration = this.resources.configuration
        themeOverlay = CouiThemeOverlay.getInstance()
        // overrides is emptied before refilling, so the loop below applies only entries put during
        // this onCreate.
        themeOverlay.overrides.clear()
        if (configuration != null) {
            // When a custom theme is found and night mode is off, all overlay selection below is
            // skipped.
            isRejected = isRejectTheme(configuration, themeOverlay)
        }
        if (!isRejected) {
            val attrs = intArrayOf(R.attr.couiThemeIdentifier)
            // Reads couiThemeIdentifier from the current theme, defaulting to 0; the TypedArray is
            // recycled right after.
            val obtainStyledAttributes = theme.obtainStyledAttributes(attrs)
            val themeIdentifier =
                obtainStyledAttributes.getInteger(0, 0)//index为attrs中属性id的索引，defVal为默认值
            obtainStyledAttributes.recycle()
            val materialColor = getCOUINormalTheme(this.resources.configuration, themeOverlay)
            val valueDef = 0xffffL
            // Example: materialColor 0x10003 gives obtainValue 3 and obtainThemeType 0x10000.
            val obtainValue = (materialColor and valueDef).toInt() //主题色
            val themeDef = 0xff0000L
            val obtainThemeType = (materialColor and themeDef).toInt() //主题模式
            // Picks the "repatch" rather than the "patch" resource name when osVersion is below
            // 12000.
            val isRaor = CouiThemeOverlay.osVersion < 12000
            var arrayId = 0
            var industryCode = -1
            // Skips selection when materialColor is 0 or has bits only outside both masks, such as
            // 0x1000000.
            if (materialColor != 0L && (obtainValue != 0 || obtainThemeType != 0)) {
                if (obtainThemeType == 0x20000) {
                    themeOverlay.overrides.put(R.id.coui_global_theme, R.style.COUIOverlay_Theme_Single_First)
                } else if (obtainThemeType == 0x10000) {
                    // findResourceId looks the array up by name and type; here industryCode is
                    // obtainValue itself, not themeIdentifier - 1 as in the other branches.
                    arrayId =
                        if (CouiThemeOverlay.usePatchedResources) themeOverlay.findResourceId(
                            this,
                            if (isRaor) "coui_theme_arrays_single_repatch_p" else "coui_theme_arrays_single_patch_p",
                            "array"
                        ) else R.array.coui_theme_arrays_single
                    industryCode = obtainValue
                } else if (obtainThemeType == 0x40000) {
                    arrayId = R.array.coui_theme_arrays_default_patch
                    industryCode = themeIdentifier - 1
                } else if (obtainThemeType == 0 || obtainThemeType == 0x10_0000) {
                    // Each osVersion branch maps obtainValue, a 1-based index, into an array of
                    // array ids; a value of 3 reads index 2, and an array shorter than 3 leaves
                    // arrayId at 0.
                    if (obtainValue > 0 && this.resources != null) {
                        val osVersion = CouiThemeOverlay.osVersion
                        if (osVersion > 12000) {
                            val obtainTypedArray =
                                this.resources.obtainTypedArray(R.array.coui_theme_arrays_ids)
                            if (obtainTypedArray.length() < obtainValue) {
                                arrayId = 0
                            } else {
                                arrayId =
                                    obtainTypedArray.getResourceId(obtainValue - 1, 0)
                            }
                            obtainTypedArray.recycle()
                        } else if (osVersion == 12000) {

                            val identifier =
                                if (CouiThemeOverlay.isAndroidR) "coui_theme_arrays_ids_patch_r" else "coui_theme_arrays_ids_patch_o"
                            var resourceId =
                                themeOverlay.findResourceId(this, identifier, "array")
                            // With patchOnly and type 0x100000 the app's own id array replaces the
                            // looked-up one.
                            if (CouiThemeOverlay.patchOnly && obtainThemeType == 0x10_0000) {
                                resourceId = R.array.coui_theme_arrays_ids
                            }
                            // A resource id of 0 means the name lookup found nothing, so no array
                            // is read.
                            if (resourceId == 0) {
                                arrayId = 0
                            } else {
                                val obtainTypedArray2 =
                                    this.resources.obtainTypedArray(resourceId)
                                if (obtainTypedArray2.length() < obtainValue) {
                                    arrayId = 0
                                } else {
                                    arrayId =
                                        obtainTypedArray2.getResourceId(
                                            obtainValue - 1,
                                            0
                                        )
                                }
                                obtainTypedArray2.recycle()
                            }
                        } else {
                            val findResourceId =
                                themeOverlay.findResourceId(
                                    this,
                                    if (CouiThemeOverlay.isAndroidR) "coui_theme_arrays_ids_repatch_r" else "coui_theme_arrays_ids_repatch_o",
                                    "array"
                                )
                            if (findResourceId == 0) {
                                arrayId = 0
                            } else {
                                val obtainTypedArray3 =
                                    this.resources.obtainTypedArray(findResourceId)
                                if (obtainTypedArray3.length() < obtainValue) {
                                    arrayId = 0
                                } else {
                                    arrayId =
                                        obtainTypedArray3.getResourceId(
                                            obtainValue - 1,
                                            0
                                        )
                                }
                                obtainTypedArray3.recycle()
                            }
                        }
                    }
                    // With the attribute at its default 0 this gives -1, which makes the final
                    // lookup below skip.
                    industryCode = themeIdentifier - 1
                }
                // Both an array and an index are needed; the chosen style is stored under
                // coui_global_theme.
                if (arrayId != 0 && industryCode != -1) {
                    val obtainTypedArray4 = resources.obtainTypedArray(arrayId)
                    // The index must lie inside the array: with length 4, industryCode 4 is
                    // skipped.
                    if (obtainTypedArray4.length() > industryCode) {
                        val resourceId3 = obtainTypedArray4.getResourceId(industryCode, 0)
                        themeOverlay.overrides.put(R.id.coui_global_theme, resourceId3)
                    }
                    obtainTypedArray4.recycle()
                }
            }
        }
        // Each stored override is applied with setTheme in index order.
        for (i in 0 until themeOverlay.overrides.size()) {
            setTheme(themeOverlay.overrides.valueAt(i))
        }
        // Below API 33 and for one device brand, matched ignoring case, a further theme is applied
        // after the overrides.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && Build.BRAND != null && Build.BRAND.equals(
                "oppo",
                ignoreCase = true
            )
        ) { //兼容主题
            setTheme(R.style.AppNoTitleGreenTheme)
        }
        resources.getDimensionPixelOffset(R.dimen.toolbar_margin_top)
        // -1 marks that no earlier status exists yet; onConfigurationChanged shifts the current
        // value into it.
        previousScreenStatus = -1
        currentScreenStatus = StringSanitizer.getScreenStatus(this)
    }

    /**
     * Class.forName tells whether the platform configuration class is present; any exception
     * counts as absent, and both theme readers then return their defaults.
     */
    private fun isOplusConfigurationSupported(): Boolean {
        return try {
            Class.forName("android.content.res.OplusBaseConfiguration")
            true
        } catch (e: Exception) {
            false
        }
    }

    // A custom theme is installed for this app and night mode is off
    private fun isRejectTheme(
        configuration: Configuration,
        cOUIThemeOverlay: CouiThemeOverlay
    ): Boolean {
        // Without the platform class the theme is never rejected.
        if (!isOplusConfigurationSupported()) return false
        val extraConfiguration = cOUIThemeOverlay.extraConfiguration(resources.configuration)
        // The extraConfiguration field is preferred; otherwise the static getThemeChangedFlags is
        // called through reflection with a null receiver, and any exception gives 0 flags, which
        // means not rejected.
        val themeChangedFlags: Long = if (extraConfiguration != null) extraConfiguration.mThemeChangedFlags else {
            try {
                val cls = Class.forName(CouiThemeOverlay.configClassName)
                if (cls.newInstance() != null) {
                    cls.getMethod(
                        "getThemeChangedFlags",
                        Configuration::class.java
                    ).invoke(null, configuration) as Long
                } else {
                    0L
                }
            } catch (e: Exception) {
                Log.e("COUIThemeOverlay", "isRejectTheme e: $e")
                0L
            }
        }
        // Bit 1 must be set for a custom theme; bit 0x100 chooses the media-directory check over
        // the per-user data/theme check, so flags 0x101 take the first path and 0x1 the second.
        val isCustomTheme = if ((themeChangedFlags and 1L) != 0L) {
            val appPackageName = packageName
            if ((themeChangedFlags and 0x100L) != 0L) {
                val file = File("my_company/media/theme/")
                if (file.exists() && !TextUtils.isEmpty(appPackageName)) {
                    if (File(file, appPackageName).exists()) {
                        true
                    } else {
                        // When the directory has files but none named for this package, the path
                        // in custom_theme_path_setting is checked instead.
                        val files = file.listFiles()
                        if (files != null && files.isNotEmpty()) {
                            val customThemePath =
                                Settings.System.getString(contentResolver, "custom_theme_path_setting")
                            !TextUtils.isEmpty(customThemePath) && File(customThemePath, appPackageName).exists()
                        } else {
                            false
                        }
                    }
                } else {
                    false
                }
            } else {
                if (!TextUtils.isEmpty(appPackageName)) {
                    val userConfiguration = cOUIThemeOverlay.extraConfiguration(resources.configuration)
                    val userId = userConfiguration?.mUserId ?: 0
                    // User 10 looks in "data/theme/10"; user 0 or no extra configuration uses
                    // "data/theme/".
                    val themePath = if (userId > 0) "data/theme/$userId" else "data/theme/"
                    File(themePath, appPackageName).exists()
                } else {
                    false
                }
            }
        } else {
            false
        }
        // A custom theme in night mode is not rejected.
        return isCustomTheme && (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * Returns 0 when the platform class is missing or reflection fails, which makes onCreate skip
     * overlay selection.
     */
    private fun getCOUINormalTheme(
        configuration: Configuration,
        cOUIThemeOverlay: CouiThemeOverlay
    ): Long {
        var materialColor: Long = 0
        if (isOplusConfigurationSupported()) {
            val extraConfiguration = cOUIThemeOverlay.extraConfiguration(configuration)
            // Uses the extraConfiguration field when present, otherwise the static
            // getMaterialColor through reflection.
            materialColor = if (extraConfiguration != null) extraConfiguration.mMaterialColor else {
                try {
                    val cls = Class.forName(CouiThemeOverlay.configClassName)
                    val newInstance = cls.newInstance()
                    if (newInstance == null) {
                        0L
                    } else {
                        cls.getMethod(
                            "getMaterialColor",
                            Configuration::class.java
                        ).invoke(null, configuration) as Long
                    }
                } catch (e: Exception) {
                    Log.e("COUIThemeOverlay", "getCOUITheme e: $e")
                    0L
                }
            }
        }
        return materialColor

    }




    /**
     * The delegate sees the item first, but the value returned is always the one from super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        activityDelegate.onOptionsItemSelected(item)
        return super.onOptionsItemSelected(item)
    }

    /**
     * These are this class's ActivityConfig values; subclasses can override them.
     */
    override fun getWindowStyle(): Int {
        return 1
    }

    override fun isHomeAsUpEnabled(): Boolean {
        return true
    }

    override fun shouldSplitTitle(): Boolean {
        return true
    }
}
