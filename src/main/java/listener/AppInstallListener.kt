package listener

import callbacks.OwnerCallback
import com.oplus.viewtalk.velvorix.VelvoRixService
import com.oplus.viewtalk.velvorix.monitor.AppInstallMonitor

/**
 * Hands AppInstallMonitor the service whose selected apps it refreshes.
 */
class AppInstallListener(override val owner: VelvoRixService) : AppInstallMonitor.ServiceHolder, OwnerCallback
