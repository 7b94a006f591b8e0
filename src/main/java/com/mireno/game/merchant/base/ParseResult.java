package com.mireno.game.merchant.base;

/**
 * Result of parsing an int input (AppUtils.parseIntInput): status 0 means value holds a valid
 * non-zero number, 1 means empty or zero, 2 means not a number.
 */
public class ParseResult {
    /**
     * Read value only when status is 0; the other statuses carry no number.
     */
    public int status;

    public int value;
}
