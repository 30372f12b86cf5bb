/*
 * Gives an entity an XML form by Java-serializing the whole object, Base64-encoding the bytes, and
 * placing them in a CDATA section inside a single bn:serializedObject element. asElement builds
 * the element. serialize adds the namespace through XMLUtil and converts the element to bytes, and
 * toXml decodes those bytes as UTF-8. equals and hashCode are both built on that XML string, so
 * two objects of the same class are equal when their serialized forms match exactly. All of these
 * methods are final, so subclasses cannot override them.
 */
package com.valviTec.commons.lib;

import com.valviTec.commons.exception.XMLException;
import com.valviTec.commons.logging.BNLogger;
import com.valviTec.commons.logging.BNLoggerFactory;
import com.valviTec.commons.util.StreamUtil;
import com.valviTec.commons.util.XMLUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.apache.commons.codec.binary.Base64;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class SerializedXMLEntity implements XMLEntity, Serializable {
	
	public static final String TAG_NAME = "bn:serializedObject";
	
	private final static BNLogger logger = BNLoggerFactory.getLogger(SerializedXMLEntity.class);

	@Override
	public final byte[] serialize() throws XMLException {
		Element element = asElement();
		// asElement returns null instead of throwing, so a serialization failure shows up here as
		// an XMLException.
		if (element == null) {
			throw new XMLException("Unable to convert object to element.  Class: " + this.getClass().getName(), null);
		}
		XMLUtil.setBNNameSpace(element);
		return XMLUtil.convertDomToBytes(element);
	}

	@Override
	public final String toXml() throws XMLException, IOException {
		return new String(serialize(), "UTF-8");
	}
	
	@Override
	public final Element asElement() {
		Element rootElement = null;

		ByteArrayOutputStream baos = null;
		BufferedOutputStream bos = null;
		ObjectOutputStream oos = null;

		try {
			Document document = XMLUtil.createDocument();
			rootElement = document.createElement(TAG_NAME);

			baos = new ByteArrayOutputStream();
			bos = new BufferedOutputStream(baos);
			oos = new ObjectOutputStream(bos);
			oos.writeObject(this);
			// The flush pushes the buffered bytes into baos before toByteArray reads it; without
			// it the encoded data could be incomplete.
			oos.flush();

			CDATASection cDataSection = document.createCDATASection(new String(Base64.encodeBase64(baos.toByteArray())));
			rootElement.getOwnerDocument().adoptNode(cDataSection);
			rootElement.appendChild(cDataSection);

		} catch (Throwable t) {
			if (logger.isWarnEnabled() == true) {
				logger.warn("Unable to convert object to element.  Class: " + this.getClass().getName(), t);
			}
			rootElement = null;
			
		} finally {
			StreamUtil.closeStream(oos);
			StreamUtil.closeStream(bos);
			StreamUtil.closeStream(baos);
		}

		return rootElement;
	}
	
	@Override
	public final int hashCode() {
		try {
			String xml = toXml();
			// If conversion fails, the hash code is 0.
			return xml == null ? 0 : xml.hashCode();
		} catch (XMLException ioe) {
			// this is really bad
			return 0;
		} catch (IOException ioe) {
			// this is really bad
			return 0;
		} 
	}

	@Override
	public final boolean equals(Object obj) {
		try {
			// The object's own XML is built before the identity check, so even comparing an object
			// with itself returns false if conversion throws.
			String xml = toXml();
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			SerializedXMLEntity other = (SerializedXMLEntity) obj;
			String otherXml = other.toXml();
			if (xml == null) {
				if (otherXml != null)
					return false;
				return true;
			} else if (xml.equals(otherXml) == true)
				return true;
		} catch (XMLException ioe) {
			// this is really bad
			return false;
		} catch (IOException ioe) {
			// this is really bad
			return false;
		} 
		return false;
	}

}
