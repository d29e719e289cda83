/*
 * Read by Simple XML from an RD service's PID block: elements map to fields and nested classes,
 * and attributes and text map to strings. strict=false lets unknown elements and attributes
 * through, and every part except Resp is optional, so an absent part leaves its field null.
 */
package com.bridera.epmoney.epmoneylib.request_model.finger_model.uid;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * The PID block an RD service returns under PID_DATA: the capture's Resp, the device's
 * DeviceInfo, and the encrypted Skey, Hmac and Data.
 */
@Root(name = "PidData", strict = false)
public class PidData {
    /**
     * Resp is the one required element; a PidData without it fails to deserialize.
     */
    @Element(name = "Resp")
    public Resp resp;

    @Element(name = "DeviceInfo", required = false)
    public DeviceInfo deviceInfo;

    @Element(name = "Skey", required = false)
    public Skey skey;

    /**
     * Hmac is kept as the element's plain text, unlike Skey and Data, which also carry an
     * attribute.
     */
    @Element(name = "Hmac", required = false)
    public String hmac;

    @Element(name = "Data", required = false)
    public Data data;

    @Root(name = "Resp", strict = false)
    public static class Resp {
        @Attribute(name = "errCode", required = false)
        public String errCode;

        @Attribute(name = "errInfo", required = false)
        public String errInfo;

        /**
         * Every Resp attribute stays a string, so callers parse counts and scores themselves, e.g.
         * fCount "1" to the number 1.
         */
        @Attribute(name = "fCount", required = false)
        public String fCount;

        @Attribute(name = "fType", required = false)
        public String fType;

        @Attribute(name = "nmPoints", required = false)
        public String nmPoints;

        @Attribute(name = "qScore", required = false)
        public String qScore;
    }

    @Root(name = "DeviceInfo", strict = false)
    public static class DeviceInfo {
        @Attribute(name = "dpId", required = false)
        public String dpId;

        @Attribute(name = "rdsId", required = false)
        public String rdsId;

        @Attribute(name = "rdsVer", required = false)
        public String rdsVer;

        @Attribute(name = "mi", required = false)
        public String mi;

        @Attribute(name = "mc", required = false)
        public String mc;

        @Attribute(name = "dc", required = false)
        public String dc;

        @Element(name = "additional_info", required = false)
        public additional_info additionalInfo;
    }

    @Root(name = "Skey", strict = false)
    public static class Skey {
        @Attribute(name = "ci", required = false)
        public String ci;

        @Text(required = false)
        public String value;
    }

    @Root(name = "Data", strict = false)
    public static class Data {
        @Attribute(name = "type", required = false)
        public String type;

        @Text(required = false)
        public String value;
    }
}
