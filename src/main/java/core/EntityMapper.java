/*
 * Typed as Object in and out, so the map shape isn't checked here.
 */
package core;

/** Maps a query map from entity field names to the row's column names. */
public interface EntityMapper {
    Object convertToQuery(Object query);
}
