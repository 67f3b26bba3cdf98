package com.fendasz.moku.planet.exception;

/** Stand-in for the Moku offer wall's checked exception (not the vendor's code). */
public class MokuException extends Exception {

    public MokuException(String message) {
        super(message);
    }
}
