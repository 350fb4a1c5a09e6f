/*
 * Suspend function object that, when invoked, saves its snapshot of the turned-off apps through
 * the view model's repository. The completion argument is not kept.
 */
package viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Stores the set of apps turned off (a copy taken now, as later toggles change the caller's set).
 */
class UpdateSelectApps(
    private val viewModel: AppSelectViewModel,
    apps: Set<String>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    private val apps = apps.toSet()

    override suspend fun invoke(scope: CoroutineScope) = viewModel.repository.save(apps)
}
