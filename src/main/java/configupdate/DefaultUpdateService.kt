package configupdate

/** The check-update URL service that picks the domain by country and loads the bundled configs. */
typealias DefaultUpdateService = o7.DomainResolver
