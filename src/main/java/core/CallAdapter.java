/*
 * A factory picks an adapter for one instance from a method's return type and annotations. The
 * adapter then runs each call with the config code, the method parameters and the raw arguments.
 */
package core;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import app.config2.MethodParams;
import cloudconfig.CloudConfigManager;

/** Runs a config-API method call and returns its declared result. */
public interface CallAdapter<T, R> {
    R execute(String configCode, MethodParams methodParams, Object[] args);

    interface Factory {
        CallAdapter<?, ?> create(Type type, Annotation[] annotations, CloudConfigManager cloudConfig);
    }
}
