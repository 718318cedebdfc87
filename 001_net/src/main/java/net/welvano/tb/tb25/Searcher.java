package net.welvano.tb.tb25;

import java.util.List;

/**
 * Strategy for finding stored code entries by description inside a T2GFloraImpl database.
 */
public interface Searcher {
    public List<T2GAPI.Code> search(T2GFloraImpl t2g, String desc, boolean withCode);
}
