/*
 * Converts objects to and from XML with XStream on the DOM driver, building a new XStream for each
 * call and registering every given converter first; the list must not be null but may be empty.
 */
package com.cyvolio.game.manager.common.util;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.util.List;

public class XmlUtil {
	public static String parseObj2Xml(Object object, List<Converter> converters){
		XStream xStream = new XStream(new DomDriver());
		for (Converter converter : converters) {
			xStream.registerConverter(converter);
		}
		return xStream.toXML(object);
	}
	public static Object parseXml2Obj(String xml, List<Converter> converters){
		XStream xStream = new XStream(new DomDriver());
		for (Converter converter : converters) {
			xStream.registerConverter(converter);
		}
		return xStream.fromXML(xml);
	}
}
