/*
 * Immutable bundle of query-style options: a distinct flag, columns, a selection and its
 * arguments, grouping, having, ordering and a limit. Both short constructors pass through the
 * masked constructor. That constructor keeps only distinct, selection and selectionArgs from its
 * arguments and leaves the other five fields null.
 */
package app.config;

public final class ConfigOptions {
    public final boolean distinct;
    public final String[] columns;
    public final String selection;
    public final String[] selectionArgs;
    public final String groupBy;
    public final String having;
    public final String orderBy;
    public final String limit;

    public ConfigOptions() {
        // Mask 13 is 1|4|8, so distinct becomes false and selection and selectionArgs become null,
        // leaving every field false or null.
        this(false, null, null, null, null, null, null, null, 13);
    }

    public ConfigOptions(String selection, String[] selectionArgs) {
        // Mask 1 only forces distinct to false; the given selection and selectionArgs are kept as
        // passed.
        this(false, null, selection, selectionArgs, null, null, null, null, 1);
    }

    /**
     * Mask flags reset arguments: 1 forces distinct to false, 4 makes selection null, 8 makes
     * selectionArgs null. The columns, groupBy, having, orderBy and limit fields are always null.
     */
    public ConfigOptions(boolean distinct, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit, int mask) {
        // The parameters are overwritten before assignment so each final field is written exactly
        // once.
        distinct = (mask & 1) != 0 ? false : distinct;
        selection = (mask & 4) != 0 ? null : selection;
        selectionArgs = (mask & 8) != 0 ? null : selectionArgs;
        this.distinct = distinct;
        this.columns = null;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.groupBy = null;
        this.having = null;
        this.orderBy = null;
        this.limit = null;
    }
}
