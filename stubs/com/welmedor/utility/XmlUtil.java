// Stand-in for the maker's utilities (com.welmedor.utility), which no registry serves.
package com.welmedor.utility;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

public class XmlUtil {

	public static Document toXml(String sXml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(sXml)));
	}

	/**
	 * 读取配置属性：名为key的第一个元素的文字；文档为null或无此元素时返回null
	 */
	public static String getProperty(Document doc, String key) {
		if (doc == null) {
			return null;
		}
		NodeList nodes = doc.getElementsByTagName(key);
		return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
	}
}
