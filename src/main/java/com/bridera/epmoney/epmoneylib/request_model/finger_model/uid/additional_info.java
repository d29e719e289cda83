/*
 * Maps an additional_info XML element to its Param children using Simple XML annotations.
 */
package com.bridera.epmoney.epmoneylib.request_model.finger_model.uid;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "additional_info")
public class additional_info {
    /**
     * Param elements sit directly under additional_info with no wrapper element, and may be absent
     * entirely.
     */
    @ElementList( name="Param", inline=true, required=false)
    public List<Param> params;
}
