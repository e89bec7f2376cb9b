/*
 * Unchecked exception for this library that carries only a message.
 */
package com.dalsaria.phrike.exception;

public class PhrikeException extends RuntimeException {
    public PhrikeException(String msg) {
        super(msg);
    }
}
