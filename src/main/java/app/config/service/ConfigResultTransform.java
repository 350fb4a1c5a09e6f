/*
 * Declares one generic step that turns query results into a caller-chosen return type.
 */
package app.config.service;

import app.config2.EntityQueryParams;
import java.util.List;

public interface ConfigResultTransform {
   <ResultT, ReturnT> ReturnT transform(EntityQueryParams queryParams, List<? extends ResultT> results);
}
