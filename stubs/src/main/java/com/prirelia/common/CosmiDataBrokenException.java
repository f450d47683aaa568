/*
 * Stand-in for the outside product-information library's API (com.prirelia.common): the
 * installed product data could not be read.
 */
package com.prirelia.common;

public class CosmiDataBrokenException extends Exception {

    public CosmiDataBrokenException(String message) {
        super(message);
    }
}
