package app.config.base;

import core.NetChecker;

/** The check-update URL service the instance looks up. */
public interface ExtraDataProvider extends NetChecker {
    /** Joins the service to its instance once registered; nothing by default. */
    default void attach(cloudconfig.CloudConfigManager cloudConfigManager) {
    }
}
