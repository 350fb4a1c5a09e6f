package app.config.base;

import core.NetChecker;

/** The check-update URL service the instance looks up. */
public interface ExtraDataProvider extends NetChecker {
}
