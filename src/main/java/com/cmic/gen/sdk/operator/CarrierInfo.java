/*
 * Turns an integer code into a CarrierInfo that holds that code and a name produced by
 * StringDecoder.decode.
 */
package com.cmic.gen.sdk.operator;

import app.codec.StringDecoder;

public class CarrierInfo {
    /**
     * Both fields are public and mutable, so callers can change them directly without going
     * through the getters.
     */
    public int code;
    public String name;

    public CarrierInfo(int code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Each listed case builds the result from its own literal and decoded name. Any other code
     * falls to default, which keeps the caller's value, so getCode on the result always equals the
     * argument.
     */
    public static CarrierInfo fromCode(int code) {
        switch (code) {
            case 200039:
                return new CarrierInfo(200039, StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}));
            case 200025:
                return new CarrierInfo(200025, StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}));
            case 200050:
                return new CarrierInfo(200050, StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}));
            case 102102:
                return new CarrierInfo(102102, StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}));
            case 102223:
                return new CarrierInfo(102223, StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}));
            case 102508:
                return new CarrierInfo(102508, StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}));
            default:
                return new CarrierInfo(code, StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}));
        }
    }

    public int getCode() { return code; }
    public String getName() { return name; }
}
