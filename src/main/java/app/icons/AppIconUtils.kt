/*
 * Lists the device's launcher apps and makes 48-pixel copies of their icons, keeping them in one
 * cache keyed by package name. displayAppIcon is the usual path: it reads iconCache first. On a
 * miss it loads the icon through getAppIcon, redraws it with getSmallIcon and stores the result.
 * preloadIcons fills the same cache on the IO dispatcher through PreloadIconsContinuation.
 */
package app.icons

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.collection.LruCache
import com.oplus.viewtalk.beans.AppInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Installed launcher apps and their small icons, cached by package name.
 */
object AppIconUtils {
    private const val ICON_SIZE = 48

    @JvmField
    val iconCache = LruCache<String, Drawable>(100)

    /** Apps with a launcher entry, as unselected rows. */
    @JvmStatic
    fun getAllAppList(context: Context): List<AppInfo> {
        val pm = context.packageManager
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        // An app with several launcher activities appears once, because distinctBy keeps the first
        // match per package. Every row starts unselected.
        return pm.queryIntentActivities(intent, 0)
            .map { it.activityInfo.applicationInfo }
            .distinctBy { it.packageName }
            .map { AppInfo(it.packageName, pm.getApplicationLabel(it).toString(), false) }
    }

    @JvmStatic
    fun getAppIcon(context: Context, pkg: String): Drawable? =
        try {
            // Any failure, such as a package that isn't installed, gives null instead of throwing.
            context.packageManager.let { pm -> pm.getApplicationInfo(pkg, 0).loadIcon(pm) }
        } catch (e: Exception) {
            null
        }

    /** The icon drawn at ICON_SIZE x ICON_SIZE. */
    @JvmStatic
    fun getSmallIcon(context: Context, icon: Drawable?): Drawable? {
        if (icon == null) return null
        // ICON_SIZE is in pixels, not dp, so the icon has the same pixel size on every screen
        // density.
        val bitmap = Bitmap.createBitmap(ICON_SIZE, ICON_SIZE, Bitmap.Config.ARGB_8888)
        // setBounds changes the drawable that was passed in, so other holders of it see the new
        // bounds.
        icon.setBounds(0, 0, ICON_SIZE, ICON_SIZE)
        icon.draw(Canvas(bitmap))
        return BitmapDrawable(context.resources, bitmap)
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun preloadIcons(context: Context): LruCache<String, Drawable> = withContext(
        Dispatchers.IO,
        PreloadIconsContinuation(context, null) as suspend CoroutineScope.() -> LruCache<String, Drawable>
    )

    @JvmStatic
    fun displayAppIcon(context: Context, pkg: String, imageView: ImageView) {
        // An icon that can't be loaded is never cached, so every bind retries it and the view is
        // given null.
        val icon = iconCache.get(pkg) ?: getSmallIcon(context, getAppIcon(context, pkg))?.also {
            iconCache.put(pkg, it)
        }
        imageView.setImageDrawable(icon)
    }
}
