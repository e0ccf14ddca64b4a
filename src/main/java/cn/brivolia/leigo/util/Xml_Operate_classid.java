/*
 * Keeps one value, classid, in params.xml; WriteXml only returns the XML text, which the caller
 * then passes to Write.
 */
package cn.brivolia.leigo.util;

import android.content.Context;

public class Xml_Operate_classid extends Xml_Operate {
    public Xml_Operate_classid(Context context) {
        super(context, "params.xml");
    }

    public String WriteXml(String classid) {
        return toXml("classid", classid);
    }

    public String getClassid() {
        return get("classid");
    }
}
