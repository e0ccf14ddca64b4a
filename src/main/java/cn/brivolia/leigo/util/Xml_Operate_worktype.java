/*
 * Keeps one value, work_type, in params_work_type.xml; WriteXml only builds the text for Write to
 * save.
 */
package cn.brivolia.leigo.util;

import android.content.Context;

public class Xml_Operate_worktype extends Xml_Operate {
    public Xml_Operate_worktype(Context context) {
        super(context, "params_work_type.xml");
    }

    public String WriteXml(String work_type) {
        return toXml("work_type", work_type);
    }

    public String getWork_type() {
        return get("work_type");
    }
}
