/*
 * A checked exception that carries only a message string.
 */
package com.core.winter;

public class WinterException extends Exception {

    public WinterException(String message) {
        super(message);
    }
}
