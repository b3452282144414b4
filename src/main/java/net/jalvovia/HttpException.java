/*
 * Checked exception for a failed HTTP request, carrying only a message.
 */
package net.jalvovia;

public class HttpException extends Exception {
    public HttpException(String message) {
        super(message);
    }
}
