package cn.com.daltator.opm.util.mongodb;

import com.mongodb.DBCursor;

/**
 * A {@link CursorPreparer} allows manipulation of a {@link DBCursor} before it being used to iterate over the result
 * set. Clients implementing this interface are meant to use the methods on {@link DBCursor} to configure batch size,
 * sorting options, skip criteria, timeouts, etc.
 */
public interface CursorPreparer {

    /**
     * Prepare the given cursor (apply limits, skips and so on). Returns the prepared instance which might be the same or
     * a modified one.
     *
     * @param cursor must not be {@literal null}.
     * @return
     */
    DBCursor prepare(DBCursor cursor);
}
