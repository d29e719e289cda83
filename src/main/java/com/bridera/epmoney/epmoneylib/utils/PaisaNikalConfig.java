/*
 * Holds constant strings: the Intent extra keys shared by the transaction screens and the receipt,
 * and the key passed to the Fino SDK. Each comes with a static getter that returns the same
 * constant.
 */
package com.bridera.epmoney.epmoneylib.utils;

import com.bridera.epmoney.epmoneylib.BuildConfig;

public class PaisaNikalConfig {

    /**
     * Extra keys between the transaction screens and the receipt.
     */
    public static class UI {
        /**
         * Each key's value is its own name, so a sender and a reader must both use these constants
         * for an extra to be found.
         */
        public static final String MOBILE_NUMBER = "MOBILE_NUMBER";
        public static final String TRANSACTION_ID = "TRANSACTION_ID";
        public static final String MICRO_ATM_BALANCE = "MICRO_ATM_BALANCE";
        public static final String MICRO_ATM_WITHDRAWAL = "MICRO_ATM_WITHDRAWAL";
        public static final String MICRO_AEPS_BALANCE_INQUIRY = "MICRO_AEPS_BALANCE_INQUIRY";
        public static final String MICRO_AEPS_CASH_WITHDRAWAL = "MICRO_AEPS_CASH_WITHDRAWAL";
        public static final String SCREEN_TRANSACTION_FAIL = "SCREEN_TRANSACTION_FAIL";

        /**
         * The getters return the constants unchanged; MOBILE_NUMBER can be reached only through
         * its field.
         */
        public static String getTRANSACTION_ID() {
            return TRANSACTION_ID;
        }

        public static String getMICRO_ATM_BALANCE() {
            return MICRO_ATM_BALANCE;
        }

        public static String getMICRO_ATM_WITHDRAWAL() {
            return MICRO_ATM_WITHDRAWAL;
        }

        public static String getMICRO_AEPS_BALANCE_INQUIRY() {
            return MICRO_AEPS_BALANCE_INQUIRY;
        }

        public static String getMICRO_AEPS_CASH_WITHDRAWAL() {
            return MICRO_AEPS_CASH_WITHDRAWAL;
        }

        public static String getSCREEN_TRANSACTION_FAIL() {
            return SCREEN_TRANSACTION_FAIL;
        }
    }

    /**
     * The client's parameters for the Fino SDK: its responses are encrypted with this key.
     */
    public static class FINO_API_PARAM_VALUES {
        /**
         * Taken from the library's BuildConfig at build time and fixed once the class is
         * initialised.
         */
        private static final String CLIENT_REQUEST_ENCRYPTION_KEY = BuildConfig.SECRETKEY;

        public static String getCLIENT_REQUEST_ENCRYPTION_KEY() {
            return CLIENT_REQUEST_ENCRYPTION_KEY;
        }
    }
}
