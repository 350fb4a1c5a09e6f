/*
 * Builds typed converters for an instance from input and output types. DefaultFactory is only a
 * marker subtype of RequestFactory.
 */
package core;

import java.lang.reflect.Type;

import cloudconfig.CloudConfigManager;

/** Converts a config row to the entity a query returns. */
public interface Converter<In, Out> {
    Out convertToEntity(In in);

    /** Factory of request converters, handed to the instance. */
    interface RequestFactory {
    }

    interface DefaultFactory extends RequestFactory {
    }

    interface Factory {
        <In, Out> Converter<In, Out> create(CloudConfigManager cloudConfig, Type inType, Type outType);
    }
}
