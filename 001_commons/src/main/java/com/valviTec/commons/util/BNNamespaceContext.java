/*
 * Resolves XML namespace prefixes and URIs in both directions for a fixed set: the bn prefix, the
 * reserved xml and xmlns prefixes, and the default namespace. getPrefix takes the first entry from
 * getPrefixes, so the two lookups agree only while the if-chains in getNamespaceURI and
 * getPrefixes mirror each other.
 */
package com.valviTec.commons.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;

/**
 * Provides a simple {@link NamespaceContext} to handle default namespace-prefix resolution for the <tt>bn</tt>
 * prefix and the standard XML namespaces.
 */
public final class BNNamespaceContext implements NamespaceContext {
	private static final String PREFIX = "bn";
	private static final String NAMESPACE_URI = "http://tempuri.org/BNSchema.xsd";

    public final String getNamespaceURI(String prefix) {
        String result = null;
        if (prefix == null) {
            throw new IllegalArgumentException("'prefix' argument may not be passed a null reference.");
        } else if (PREFIX.equals(prefix)) {
            result = NAMESPACE_URI;
        } else if (XMLConstants.XML_NS_PREFIX.equals(prefix)) {
            result = XMLConstants.XML_NS_URI;
        } else if (XMLConstants.XMLNS_ATTRIBUTE.equals(prefix)) {
            result = XMLConstants.XMLNS_ATTRIBUTE_NS_URI;
        } else {
            // Any prefix not listed above resolves to XMLConstants.NULL_NS_URI rather than null,
            // so a non-null prefix never yields a null result.
            result = XMLConstants.NULL_NS_URI;
        }
        return result;
    }
    
    public final String getPrefix(String namespaceURI) {
        String result = null;
    	Iterator<String> prefixIt = getPrefixes(namespaceURI);
    	// A URI outside the known set gives an empty iterator, so null is returned; a null URI
    	// throws from getPrefixes before this check.
    	if (prefixIt.hasNext()) {
    		result = prefixIt.next();
    	}
        return result;
    }

    public final Iterator<String> getPrefixes(String namespaceURI) {
        if (namespaceURI == null) {
            throw new IllegalArgumentException("'namespaceURI' argument may not be passed a null reference.");
        } 
    	
		List<String> prefixes = new ArrayList<String>();
        if (NAMESPACE_URI.equals(namespaceURI)) {
        	prefixes.add(PREFIX);
        } else if (XMLConstants.XML_NS_URI.equals(namespaceURI)) {
        	prefixes.add(XMLConstants.XML_NS_PREFIX);
        } else if (XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(namespaceURI)) {
        	prefixes.add(XMLConstants.XMLNS_ATTRIBUTE);
        } else if (XMLConstants.NULL_NS_URI.equals(namespaceURI)) {
        	prefixes.add(XMLConstants.DEFAULT_NS_PREFIX);
        }
        // Wrapping as unmodifiable makes the iterator's remove throw instead of altering the list.
        return Collections.unmodifiableList(prefixes).iterator();
    }

}
