/*
 * Stand-in for the Fino SDK (com.finopaytech.finosdk), which is not available here: the SDK's
 * error holder, which the library renews after each transaction.
 */
package com.finopaytech.finosdk.models;

public class ErrorSingletone {
    private static ErrorSingletone instance = new ErrorSingletone();

    public static ErrorSingletone getFreshInstance() {
        instance = new ErrorSingletone();
        return instance;
    }
}
