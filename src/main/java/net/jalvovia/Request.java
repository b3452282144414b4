package net.jalvovia;

/**
 * A request that HttpExecutor can run; its key names it in logs and reports.
 */
public interface Request {
    /**
     * RequestParams gives every instance a distinct key such as "req1".
     */
    String getKey();
}
