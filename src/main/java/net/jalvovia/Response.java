package net.jalvovia;

/**
 * What HttpExecutor.execute returns; HttpResult holds the details.
 */
public interface Response {
}
