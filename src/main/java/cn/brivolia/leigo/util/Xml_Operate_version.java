/*
 * Keeps the four update fields in version.xml, which UpdateManager reads: version_id and
 * upgrade_point fill its prompt, and apk_url is what it downloads. WriteXml only builds the text
 * in that order; Write stores it.
 */
package cn.brivolia.leigo.util;

import android.content.Context;

public class Xml_Operate_version extends Xml_Operate {
    public Xml_Operate_version(Context context) {
        super(context, "version.xml");
    }

    public String WriteXml(String version_id, String apk_url, String is_upload, String upgrade_point) {
        return toXml("version_id", version_id, "apk_url", apk_url, "is_upload", is_upload,
                "upgrade_point", upgrade_point);
    }

    public String getVersion_id() {
        return get("version_id");
    }

    public String getApk_url() {
        return get("apk_url");
    }

    public String getIs_upload() {
        return get("is_upload");
    }

    public String getUpgrade_point() {
        return get("upgrade_point");
    }
}
