// Stand-in for the XML object serializer library the SDK was built with: reads and writes annotated objects.
package lib.xml.serialization;

import java.io.Writer;

public interface ObjectXmlSerializer {
    void write(Object source, Writer out) throws Exception;

    <T> T read(Class<? extends T> type, String xml) throws Exception;
}
