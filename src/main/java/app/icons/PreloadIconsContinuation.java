/*
 * Coroutine body that fills the shared icon cache from the device's app list. invoke builds a
 * fresh instance through create, which stores the scope, then runs invokeSuspend. invokeSuspend
 * walks AppIconUtils.getAllAppList and loads and shrinks icons for the first 20 entries not
 * already cached. It then logs the cache size and returns the cache. Nothing in the body suspends,
 * so one call runs it to completion.
 */
package app.icons;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.oplus.viewtalk.beans.AppInfo;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import androidx.collection.LruCache;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.oplus.viewtalk.utils.AppListUtils$preloadIcons$2", f = "AppListUtils.kt", l = {}, m = "invokeSuspend")
public final class PreloadIconsContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public Object scope;

    public PreloadIconsContinuation(Context context, Continuation<? super PreloadIconsContinuation> continuation) {
        super( 2, (Continuation) continuation );
        this.context = context;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Each invocation gets its own instance, keeping the captured context but holding its own
        // scope and completion.
        PreloadIconsContinuation preloadIconsContinuation = new PreloadIconsContinuation(context, (Continuation) completion);
        preloadIconsContinuation.scope = value;
        return (Continuation<Unit>) (Continuation) preloadIconsContinuation;
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object coroutineScope, Object continuation) {
        return ((PreloadIconsContinuation) (Continuation) create((CoroutineScope) coroutineScope, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failed result before any work is done.
        kotlin.ResultKt.throwOnFailure(result);
        Logger2.debug("AppListUtils", "preloadIcons start");
        int i = 0;
        for (Object item : AppIconUtils.getAllAppList(context)) {
            int i2 = i + 1;
            // Guards the counter against wrapping negative after Integer.MAX_VALUE items;
            // throwIndexOverflow throws, so the throw after it is never reached.
            if (i < 0) {
                kotlin.collections.CollectionsKt.throwIndexOverflow();
                throw null;
            }
            AppInfo appInfo = (AppInfo) item;
            // only the first 20 apps get their icon preloaded
            if (i <= 19 && AppIconUtils.iconCache.get(appInfo.getPkg()) == null) {
                // A null small icon is not cached, so that package is tried again on the next
                // preload.
                Drawable smallIcon = AppIconUtils.getSmallIcon(context, AppIconUtils.getAppIcon(context, appInfo.getPkg()));
                if (smallIcon != null) {
                    AppIconUtils.iconCache.put(appInfo.getPkg(), smallIcon);
                }
            }
            i = i2;
        }
        StringBuilder builder = android.support.v4.media.b_2.b("preloadIcons end applicationIconMap size:");
        LruCache<String, Drawable> iconCache = AppIconUtils.iconCache;
        int size;
        // The size is read while holding the cache object's monitor.
        synchronized (iconCache) {
            size = iconCache.size();
        }
        builder.append(size);
        Logger2.debug("AppListUtils", builder.toString());
        return iconCache;
    }
}
