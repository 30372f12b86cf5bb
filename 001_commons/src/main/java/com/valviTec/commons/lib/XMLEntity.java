package com.valviTec.commons.lib;

import com.valviTec.commons.exception.XMLException;

import java.io.IOException;

import org.w3c.dom.Element;

/**
 * Implemented by types that give their XML form as bytes, a DOM Element or a string.
 */
public interface XMLEntity {

   /**
    * return an xml representation of the type.
    */
   byte[] serialize() throws XMLException;

   Element asElement();

   String toXml() throws XMLException, IOException;

}
