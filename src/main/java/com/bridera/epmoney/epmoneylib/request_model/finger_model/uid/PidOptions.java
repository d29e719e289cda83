/*
 * Builds the PID options XML from a fixed template in which only env varies and is inserted as
 * given; env "P" yields env="P" in the Opts element.
 */
package com.bridera.epmoney.epmoneylib.request_model.finger_model.uid;

/**
 * The PID_OPTIONS that the RD service's capture intent takes: one finger, FMR type, XML format,
 * PID version 2.0.
 */
public class PidOptions {

    public static String getPIDOptions(String env) {
        return "<?xml version=\"1.0\"?>"
                + "<PidOptions ver=\"1.0\">"
                + "<Opts fCount=\"1\" fType=\"0\" iCount=\"0\" pCount=\"0\" format=\"0\" pidVer=\"2.0\""
                + " timeout=\"10000\" posh=\"UNKNOWN\" env=\"" + env + "\" />"
                + "<CustOpts></CustOpts>"
                + "</PidOptions>";
    }
}
