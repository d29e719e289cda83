/*
 * Maps a Param element's name and value attributes; strict=false skips anything else, and a
 * missing attribute leaves its field null.
 */
package com.bridera.epmoney.epmoneylib.request_model.finger_model.uid;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "Param", strict = false)
public class Param {
    @Attribute(name = "name", required = false)
    public String name;

    @Attribute(name = "value", required = false)
    public String value;
}
