/*
 * Status and value filled in by AppUtils.parseFloatInput: status 0 means parsed, 1 means empty or
 * zero, and 2 means unparsable.
 */
package com.mireno.game.merchant.base;

public class FloatParseResult {
    public int status;

    public float value;
}
