/*
 * Loads saved Record entries from an XML stream into a list, reading the same tag names that
 * WriteXML writes. Each <Record> element's known child tags fill the matching Record fields from
 * their first child's text. A failure on one field falls back to that field's own default instead
 * of dropping the record.
 */
package com.LordaRa.History;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ReadXML {
	/**
	 * Builds one Record per <Record> element, and a missing child tag leaves that Record's
	 * default. Any failure is printed and the records gathered so far are returned, so a document
	 * that fails to parse gives an empty list. The stream is closed in either case.
	 */
	public static List<Record> ReadoutXML(FileInputStream inStream) {
		List<Record> records = new ArrayList<Record>();

		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				// With this parser feature on, any document carrying a DOCTYPE declaration fails
				// to parse, so no DTDs or external entities are processed.
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				// the parser does not support this feature
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document dom = builder.parse(inStream);

			Element root = dom.getDocumentElement();
			// Matches <Record> elements at any depth under the root, in document order.
			NodeList items = root.getElementsByTagName("Record");

			for (int i = 0; i < items.getLength(); i++) {
				Record record = new Record();
				Element recordNode = (Element) items.item(i);
				NodeList childNodes = recordNode.getChildNodes();

				for (int j = 0; j < childNodes.getLength(); j++) {
					Node node = childNodes.item(j);
					// Whitespace and text between child tags are skipped; only element children
					// are matched by name, and unknown names are ignored.
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Element childNode = (Element) node;
						if ("Address".equals(childNode.getNodeName())) {
							try {
								// An empty tag such as <Address/> has no first child, so the
								// NullPointerException lands in the catch and an empty string is
								// stored.
								record.setAd(childNode.getFirstChild()
										.getNodeValue());
							} catch (Exception e) {
								record.setAd("");
							}
						} else if ("Port".equals(childNode.getNodeName())) {
							try {
								record.setPt(childNode.getFirstChild()
										.getNodeValue());
							} catch (Exception e) {
								record.setPt("");
							}
						} else if ("ShowName".equals(childNode.getNodeName())) {
							try {
								record.setSn(childNode.getFirstChild()
										.getNodeValue());
							} catch (Exception e) {
								record.setSn("");
							}
						} else if ("UserName".equals(childNode.getNodeName())) {
							try {
								record.setUn(childNode.getFirstChild()
										.getNodeValue());
							} catch (Exception e) {
								record.setUn("");
							}
						} else if ("Password".equals(childNode.getNodeName())) {
							try {
								record.setPw(childNode.getFirstChild()
										.getNodeValue());
							} catch (Exception e) {
								record.setPw("");
							}
						} else if ("MaxChannel".equals(childNode.getNodeName())) {
							try {
								record.setMC(childNode.getFirstChild()
										.getNodeValue());
								// Round the channel count up to 4, 8 or 16
								int mc = Integer.parseInt(record.getMC());
								// For example 3 becomes 4, 6 becomes 8, and 12 or 32 becomes 16;
								// an empty or non-numeric value throws and the catch stores 16.
								if (mc <= 4)
									record.setMC(String.valueOf(4));
								else if (mc <= 8)
									record.setMC(String.valueOf(8));
								else
									record.setMC(String.valueOf(16));
							} catch (Exception e) {
								record.setMC("16");
							}
						} else if ("CurrentChannel".equals(childNode.getNodeName())) {
							try {
								record.setCurrentC(childNode.getFirstChild().getNodeValue());
							} catch (Exception e) {
								// A missing value gives "0", the same as Record's default.
								record.setCurrentC("0");
							}
						}
					}
				}
				// Added even when no known child tag was found, in which case it keeps all of
				// Record's constructor defaults.
				records.add(record);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				inStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return records;
	}
}
