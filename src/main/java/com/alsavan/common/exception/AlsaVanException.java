/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.alsavan.common.exception;

public class AlsaVanException extends RuntimeException {
    public AlsaVanException(String message) {
        super(message);
    }
}
