/*
 * Listens for the ROM config-update broadcast and, when a context is present, refreshes the
 * view_talk_list whitelist on a background coroutine. A null intent or any other action is
 * ignored.
 */
package com.oplus.viewtalk.rus

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.icons.Logger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import whitelist.ViewTalkWhiteListFeature

/**
 *  接收 ROM 配置更新广播，并刷新 view_talk_list 配置
 */
class RusUpdateReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Logger.info(TAG, "intent $intent")
        // Only an intent whose action equals ACTION_ROM_UPDATE gets past this check.
        if (intent == null || intent.action != ACTION_ROM_UPDATE) return

        // The config list is only logged and is not used by the refresh. A missing extra logs as
        // "null".
        val config = intent.getStringArrayExtra("ROM_UPDATE_CONFIG_LIST")
        Logger.debug(TAG, "config ${config.contentToString()}")

        context?.also {
            // Launching in GlobalScope lets onReceive return at once. The coroutine is not tied to
            // the receiver's lifetime.
            GlobalScope.launch {
                ViewTalkWhiteListFeature.updateWhitelist(it, "view_talk_list")
            }
        }
    }
}

private const val TAG = "RusUpdateReceiver"

private const val ACTION_ROM_UPDATE = "oplus.intent.action.ROM_UPDATE_CONFIG_SUCCESS"
