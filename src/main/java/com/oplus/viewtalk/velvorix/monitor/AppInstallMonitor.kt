/*
 * Watches package-install broadcasts. For each added package with a non-empty data string, it has
 * the VelvoRixService reload its selected-apps set from the repository store. The caller must
 * register the receiver field itself. The service holder is reached through casts inside
 * onReceive.
 */
package com.oplus.viewtalk.velvorix.monitor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.icons.Logger
import callbacks.OwnerCallback
import com.oplus.viewtalk.velvorix.VelvoRixService
import apps.AppSelectListRepository
import datastore.readStringSetSync

/**
 * The service must also implement OwnerCallback, and its owner must be an VelvoRixService, or
 * onReceive throws on the casts.
 */
class AppInstallMonitor(val service: ServiceHolder) {

    /**
     * ServiceHolder declares no members, so the cast to OwnerCallback in onReceive is what reaches
     * the owner.
     */
    interface ServiceHolder

    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (Intent.ACTION_PACKAGE_ADDED == intent?.action) {
                // dataString is the package URI in the form "package:<name>", not the bare package
                // name.
                val pn = intent?.dataString
                Logger.debug(TAG, "onReceive packageName :$pn")
                if (!(pn.isNullOrEmpty())) {
                    // 新应用安装后，由 VelvoRixService 重新读取已选应用列表
                    val velvoRixService = (service as OwnerCallback).owner as VelvoRixService
                    Logger.debug("VelvoRixService", "onNewAppInstall")
                    val repo = velvoRixService.appSelectListRepo
                    // The new package is not passed on. Instead, the whole stored set under
                    // listKey is handed to refreshSelectedPackages.
                    velvoRixService.refreshSelectedPackages(repo.store.readStringSetSync(AppSelectListRepository.listKey))
                }
            }
        }
    }
}

private const val TAG = "AppInstallMonitor"
