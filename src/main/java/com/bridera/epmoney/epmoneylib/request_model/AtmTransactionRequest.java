/*
 * Body the presenter fills before each micro transaction call and Gson turns into JSON. DATA holds
 * the customer, bank and capture fields, and HEADER holds the order, the amounts and a nested
 * PAYMENT object. Every string starts empty and isAgree starts false, so fields the presenter
 * never sets are still sent, as "" or false.
 */
package com.bridera.epmoney.epmoneylib.request_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the four Fino and micro-ATM calls, in the same "DATA" / "HEADER" shape as
 * AepsBalanceCheckRequest. RestApiImpl sends it with the Expose-only Gson. The parts are fields
 * named as their JSON keys, beside the nested classes of the same names.
 */
public class AtmTransactionRequest {
    @SerializedName("DATA")
    @Expose
    public DATA DATA = new DATA();

    @SerializedName("HEADER")
    @Expose
    public HEADER HEADER = new HEADER();

    public static class DATA {
        @SerializedName("userId")
        @Expose
        public String userId = "";

        @SerializedName("screenName")
        @Expose
        public String screenName = "";

        @SerializedName("mobileNumber")
        @Expose
        public String mobileNumber = "";

        @SerializedName("IIN")
        @Expose
        public String IIN = "";

        /**
         * The Java name is agree but the JSON key is isAgree; only SerializedName ties them
         * together.
         */
        @SerializedName("isAgree")
        @Expose
        public boolean agree = false;

        @SerializedName("BiometricData")
        @Expose
        public String biometricData = "";

        @SerializedName("CN")
        @Expose
        public String CN = "";

        /**
         * Java names drop the key's underscore: ORDERID goes out as ORDER_ID, and likewise
         * CUSTOMERCHARGE, PAYABLEAMOUNT, REQUESTID and TXNAMOUNT in HEADER.
         */
        @SerializedName("ORDER_ID")
        @Expose
        public String ORDERID = "";
    }

    public static class HEADER {
        @SerializedName("AID")
        @Expose
        public String AID = "";

        @SerializedName("CUSTOMER_CHARGE")
        @Expose
        public String CUSTOMERCHARGE = "";

        @SerializedName("OP")
        @Expose
        public String OP = "";

        @SerializedName("PAYABLE_AMOUNT")
        @Expose
        public String PAYABLEAMOUNT = "";

        /**
         * Created with the header, so PAYMENT is always sent as an object with ID and MODE, empty
         * if never set.
         */
        @SerializedName("PAYMENT")
        @Expose
        public PAYMENT PAYMENT = new PAYMENT();

        @SerializedName("REQUEST_ID")
        @Expose
        public String REQUESTID = "";

        @SerializedName("ST")
        @Expose
        public String ST = "";

        @SerializedName("TXN_AMOUNT")
        @Expose
        public String TXNAMOUNT = "";

        @SerializedName("UDID")
        @Expose
        public String UDID = "";

        @SerializedName("totalPrice")
        @Expose
        public String totalPrice = "";
    }

    public static class PAYMENT {
        @SerializedName("ID")
        @Expose
        public String ID = "";

        @SerializedName("MODE")
        @Expose
        public String MODE = "";
    }
}
