/*
 * Parses a version document with DOM and flattens it into a HashMap of strings. App version fields
 * come from data elements, the image version and url from image elements, and recommended-app
 * fields from app elements. Each section scans the direct element children of every matching
 * element at any depth and stores the first child's node value under a fixed key, so a later
 * matching element overwrites an earlier value. The stream is read but not closed here.
 */
package com.quadarex.playlist;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 版本号解析
 */
public final class VersionInfoParser {

	/**
	 * Parse errors and a missing DocumentBuilder come back as thrown exceptions; an empty result
	 * map means none of the expected children were found.
	 */
	public static HashMap parseVersionInfo(InputStream inStream) throws IOException,
			ParserConfigurationException, SAXException {
		HashMap hashMap = new HashMap();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// 禁止DOCTYPE声明，防止外部实体注入
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// 解析器不支持该特性时忽略
		}
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document dom = builder.parse(inStream);
		Element root = dom.getDocumentElement();

		// 解析版本号
		NodeList contents = root.getElementsByTagName("data");
		// In this section a child element with no content has no first child, and the exception
		// from reading it propagates to the caller.
		for (int i = 0; i < contents.getLength(); i++) {
			Element content = (Element) contents.item(i);
			NodeList nodes = content.getChildNodes();
			for (int j = 0; j < nodes.getLength(); j++) {
				Node node = nodes.item(j);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					Element element = (Element) node;
					if ("versioncode".equals(element.getNodeName())) {
						// Only the first child node's value is taken, so text split by a nested
						// node keeps just its first piece.
						hashMap.put("versioncode", element.getFirstChild().getNodeValue());
					} else if ("name".equals(element.getNodeName())) {
						hashMap.put("name", element.getFirstChild().getNodeValue());
					} else if ("url".equals(element.getNodeName())) {
						hashMap.put("url", element.getFirstChild().getNodeValue());
					} else if ("detail".equals(element.getNodeName())) {
						// The detail element is stored under the key details.
						hashMap.put("details", element.getFirstChild().getNodeValue());
					}
				}
			}
		}
		
		// 图片版本号及地址
		contents = root.getElementsByTagName("image");
		for (int i = 0; i < contents.getLength(); i++) {
			Element content = (Element) contents.item(i);
			NodeList nodes = content.getChildNodes();
			for (int j = 0; j < nodes.getLength(); j++) {
				Node node = nodes.item(j);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					Element element = (Element) node;
					if ("versioncode".equals(element.getNodeName())) {
						try {
							// An empty element raises here and the exception is ignored, leaving
							// the key absent or at its previous value.
							hashMap.put("imageversioncode", element.getFirstChild().getNodeValue());
						} catch (Exception e) {}
					} else if ("url".equals(element.getNodeName())) {
						try {
							hashMap.put("imageurl", element.getFirstChild().getNodeValue());
						} catch (Exception e) {}
					}
				}
			}
		}
		
		// 应用推荐信息
		contents = root.getElementsByTagName("app");
		for (int i = 0; i < contents.getLength(); i++) {
			Element content = (Element) contents.item(i);
			NodeList nodes = content.getChildNodes();
			for (int j = 0; j < nodes.getLength(); j++) {
				Node node = nodes.item(j);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					Element element = (Element) node;
					// The recommended app's version element is named vcode, not versioncode.
					if ("vcode".equals(element.getNodeName())) {
						try {
							hashMap.put("recommendappcode", element.getFirstChild().getNodeValue());
						} catch (Exception e) {}
					} else if ("url".equals(element.getNodeName())) {
						try {
							hashMap.put("recommendappurl", element.getFirstChild().getNodeValue());
						} catch (Exception e) {}
					} else if ("name".equals(element.getNodeName())) {
						try {
							hashMap.put("recommendappname", element.getFirstChild().getNodeValue());
						} catch (Exception e) {}
					} else if ("package".equals(element.getNodeName())) {
						try {
							hashMap.put("recommendapppackage", element.getFirstChild().getNodeValue());
						} catch (Exception e) {}
					}
				}
			}
		}
		
		return hashMap;
	}
}
