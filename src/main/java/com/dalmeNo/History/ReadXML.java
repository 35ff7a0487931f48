/*
 * Parses XML written by WriteXML back into Record objects. ReadoutXML builds a DOM and collects
 * every Record element below the root. It copies the text of each one's Address, Port, ShowName,
 * UserName and Password children into a new Record. read takes the first Record element in the
 * document and reads only its mdata and mspeed numbers. Both methods turn missing or bad values
 * into defaults and absorb parse errors instead of throwing.
 */
package com.dalmeNo.History;

import java.io.FileInputStream;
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

	public static List<Record> ReadoutXML(FileInputStream inStream) {

		List<Record> records = new ArrayList<Record>();

		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			// Reject DOCTYPE declarations so no external entities get resolved
			try {
				// If the parser does not support this feature, the exception is ignored and
				// parsing goes ahead without the restriction.
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document dom = builder.parse(inStream);
			Element root = dom.getDocumentElement();
			// Element.getElementsByTagName searches descendants only, so the root is never matched
			// even when it is itself named Record.
			NodeList items = root.getElementsByTagName("Record");
			for (int i = 0; i < items.getLength(); i++) {
				Record record = new Record();
				Element personNode = (Element) items.item(i);
				// Only direct children are examined: whitespace text between tags is skipped,
				// unknown tag names are ignored, and a repeated tag overwrites the earlier value.
				NodeList childsNodes = personNode.getChildNodes();
				for (int j = 0; j < childsNodes.getLength(); j++) {
					Node node = childsNodes.item(j);
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Element node1 = (Element) node;
						if ("Address".equals(node1.getNodeName())) {
							try {
								// An empty element has no first child, so the null dereference is
								// caught and "" is stored; a tag that is absent altogether leaves
								// the field null.
								record.setAd(node1.getFirstChild()
										.getNodeValue());
							} catch (Exception e) {
								record.setAd("");
							}
						}
						else if ("Port".equals(node1.getNodeName())) {
							try {
								record.setPt(node1.getFirstChild()
										.getNodeValue());
							} catch (Exception e) {
								record.setPt("");
							}
						}
						else if ("ShowName".equals(node1.getNodeName())){
							try {
								record.setSn(node1.getFirstChild()
										.getNodeValue());
							} catch (Exception e) {
								record.setSn("");
							}
							
						}
						else if ("UserName".equals(node1.getNodeName())){
							try {
								record.SetUn(node1.getFirstChild()
										.getNodeValue());
							} catch (Exception e) {
								record.SetUn("");
							}
							
						}
						else if ("Password".equals(node1.getNodeName())){
							try {
								record.setPw(node1.getFirstChild()
										.getNodeValue());
							} catch (Exception e) {
								record.setPw("");
							}
							
						}
					}
				}
				records.add(record);

			}
			inStream.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return records;
	}
	
		public static Record read(FileInputStream inStream) {
			Record re = new Record();
			try {

				
				DocumentBuilderFactory factory = DocumentBuilderFactory
						.newInstance();
				// Reject DOCTYPE declarations so no external entities get resolved
				try {
					factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException ignored) {
				}
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document dom = builder.parse(inStream);
				NodeList items = dom.getElementsByTagName("Record");
				
				
				// With no Record element, item(0) is null and the next line throws; the outer
				// catch swallows that, and the returned Record keeps both ints at 0.
				Element personNode = (Element) items.item(0);
				NodeList childsNodes = personNode.getChildNodes();
				for (int j = 0; j < childsNodes.getLength(); j++) {
					Node node = childsNodes.item(j);
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Element node1 = (Element) node;
						if ("mdata".equals(node1.getNodeName())) {
							try {
								// Non-numeric or empty text falls back to 0 here but to 30 for
								// mspeed below, e.g. <mspeed>fast</mspeed> gives 30; a missing
								// mspeed tag leaves that field at its default 0.
								re.setMd(Integer.parseInt(node1.getFirstChild()
										.getNodeValue()));
							} catch (Exception e) {
								re.setMd(0);
							}
						}
						else if ("mspeed".equals(node1.getNodeName())) {
							try {
								re.setMs(Integer.parseInt(node1.getFirstChild()
										.getNodeValue()));
							} catch (Exception e) {
								re.setMs(30);
							}
						}
					}
				}

			}
			catch (Exception e) {
			}

			return re;
		}
}
