/*
 * An AvailabilityChecker whose only test is a non-null context; nothing about the context itself
 * is inspected.
 */
package checker;

import android.content.Context;

import prinodor.AvailabilityChecker;

/**
 * Available whenever a context is given.
 */
public class DefaultAvailabilityChecker implements AvailabilityChecker {
    @Override
    public boolean isAvailable(Context context) {
        return context != null;
    }
}
