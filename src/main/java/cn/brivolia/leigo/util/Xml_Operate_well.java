/*
 * Keeps one value, well, in well.xml; the text from WriteXml still has to be passed to Write.
 */
package cn.brivolia.leigo.util;

import android.content.Context;

public class Xml_Operate_well extends Xml_Operate {
    public Xml_Operate_well(Context context) {
        super(context, "well.xml");
    }

    public String WriteXml(String well) {
        return toXml("well", well);
    }

    public String getWell() {
        return get("well");
    }
}
