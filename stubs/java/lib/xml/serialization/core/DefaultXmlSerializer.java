// Stand-in for the XML object serializer library the SDK was built with: Simple XML's Persister does the work.
package lib.xml.serialization.core;

import org.simpleframework.xml.core.Persister;

import java.io.Writer;

import lib.xml.serialization.ObjectXmlSerializer;

public class DefaultXmlSerializer implements ObjectXmlSerializer {
    public final Persister mPersister = new Persister();

    @Override
    public void write(Object source, Writer out) throws Exception {
        mPersister.write(source, out);
    }

    @Override
    public <T> T read(Class<? extends T> type, String xml) throws Exception {
        return mPersister.read(type, xml, false);
    }
}
