/*
 * Lazily created shared instance that wraps one Simple XML Persister, writes objects as XML to a
 * Writer and reads objects back from an XML string.
 */
package com.v2.clsdk.common.utils;

import java.io.Writer;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * <p>Description: XML resolution related tools</p>
 */
public class XmlUtils {
	public static final String TAG = XmlUtils.class.getSimpleName();
	public static XmlUtils INSTANCE;
	public Serializer mSerializer = new Persister();

	/** Singleton method */
	public static XmlUtils getInstance() {
		// Double-checked creation; the lock is taken only while INSTANCE is still null.
		if (INSTANCE == null) {
			synchronized (XmlUtils.class) {
				if (INSTANCE == null) {
					INSTANCE = new XmlUtils();
				}
			}
		}
		return INSTANCE;
	}

	public void serialize(Object object, Writer out) throws Exception {
		mSerializer.write(object, out);
	}

	public <T> T deserialize(Class<? extends T> type, String xml) throws Exception {
		// strict=false makes the read ignore XML elements and attributes that the target class
		// does not declare.
		return mSerializer.read(type, xml, false);
	}

}
