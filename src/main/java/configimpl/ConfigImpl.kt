/*
 * Shorter names for the engine's service, converter and adapter types. EntityConverters fixes the
 * type argument as a star projection.
 */
package configimpl

import app.config.service.EntityConverter
import app.config.service.ObservableCallAdapter

/** The check-update URL service with a fixed URL. */
typealias UrlUpdateService = app.config.service.UrlConfigSource

/** The engine's row converters. */
typealias EntityConverters = EntityConverter<*>

/** The engine's call adapters. */
object EntityAdapters {
    val defaultFactory = ObservableCallAdapter.FACTORY
}
