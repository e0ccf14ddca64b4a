/*
 * Keeps one value, header, in header.xml; WriteXml returns the text, and getHeader stays empty
 * until ReadXml has run.
 */
package cn.brivolia.leigo.util;

import android.content.Context;

public class Xml_Operate_header extends Xml_Operate {
    public Xml_Operate_header(Context context) {
        super(context, "header.xml");
    }

    public String WriteXml(String header) {
        return toXml("header", header);
    }

    public String getHeader() {
        return get("header");
    }
}
