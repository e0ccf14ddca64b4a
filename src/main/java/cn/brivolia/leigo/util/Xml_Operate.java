/*
 * Subclasses build XML text with toXml and save it with Write; ReadXml loads the subclass's file
 * into an in-memory map, which get then serves. These are separate steps: the text from toXml is
 * stored only when passed to Write, and get sees it only after ReadXml runs again. Write takes its
 * own file name, which need not match the one ReadXml reads.
 */
package cn.brivolia.leigo.util;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A few named values kept as a small XML file in the app's files; the Xml_Operate_* classes name
 * the file and the values.
 */
public class Xml_Operate {
    protected final Context context;
    private final String fileName;
    private final Map<String, String> values = new HashMap<String, String>();

    public Xml_Operate(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    /**
     * Turns name, value, name, value… into the XML text of one params element.
     */
    protected String toXml(String... namesAndValues) {
        try {
            StringWriter writer = new StringWriter();
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "params");
            // Names and values are read two at a time; an odd count fails on the missing value and
            // is rethrown as IllegalStateException, and a null value becomes an empty element.
            for (int i = 0; i < namesAndValues.length; i += 2) {
                serializer.startTag(null, namesAndValues[i]);
                serializer.text(namesAndValues[i + 1] == null ? "" : namesAndValues[i + 1]);
                serializer.endTag(null, namesAndValues[i]);
            }
            serializer.endTag(null, "params");
            serializer.endDocument();
            return writer.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean Write(String xml, String fileName) {
        // MODE_PRIVATE replaces the whole file, so any value left out of xml is gone; any failure
        // returns false.
        try (FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            out.write(xml.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void ReadXml() {
        // Cleared first, so a missing or unreadable file leaves every value empty rather than
        // stale.
        values.clear();
        try (FileInputStream in = context.openFileInput(fileName)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            String name = null;
            // Text after a start tag is stored under that tag's name, so <apk_url>x</apk_url>
            // gives apk_url = x; the end tag clears the name, so whitespace between elements is
            // not stored.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    name = parser.getName();
                } else if (event == XmlPullParser.TEXT && name != null) {
                    values.put(name, parser.getText());
                } else if (event == XmlPullParser.END_TAG) {
                    name = null;
                }
            }
        } catch (Exception e) {
            // No file yet: every value reads as empty.
        }
    }

    protected String get(String name) {
        String value = values.get(name);
        return value == null ? "" : value;
    }
}
