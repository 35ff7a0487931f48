/*
 * Reads a configuration XML file into a string and pulls connection settings out of it. getXml
 * loads the file text, and parseXml walks it with a KXml pull parser, passing each start tag to
 * startElement. startElement copies the server, port, username, password and information
 * attributes of any Item element into the public fields. A field keeps its empty default when its
 * attribute is absent.
 */
package com.dalmeNo;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

public class ConfigXml {
	
	public String  server = "";
	public String  port = "";
	public String  username = "";
	public String  password = "";
	public String  information = "";
	private String key = null;
	
	
	/**
	 * Allocates a buffer of the file's length, fills it with one read call, and builds the string
	 * from only the bytes that call returned; any failure, such as a missing file, is printed and
	 * yields null.
	 */
	public String getXml(String XmlPath) throws IOException {
		String retString = null;
		try {
			byte[] tempBuffer;
			int datalength;
			File xmlConfigFile = new File(XmlPath);	
			InputStream xmlConfigFileInputStream = new FileInputStream(xmlConfigFile);
			ByteBuffer config_XmlByteBuffer = ByteBuffer.allocate((int) xmlConfigFile.length());
			config_XmlByteBuffer.position(0);
			datalength = xmlConfigFileInputStream.read(config_XmlByteBuffer.array(), config_XmlByteBuffer.position(), config_XmlByteBuffer.capacity());
			xmlConfigFileInputStream.close();
			config_XmlByteBuffer.position(0);
			tempBuffer = new byte[datalength];
			config_XmlByteBuffer.get(tempBuffer, 0, datalength);
			retString = new String(tempBuffer);			
		}catch (Exception e) {
			e.printStackTrace();
		}
		return retString;
	}
	
	
	/**
	 * xml must be non-null because getBytes runs before the try; a parse error ends the loop
	 * silently, keeping whatever fields were already set.
	 */
	public void parseXml (String xml){
		ByteArrayInputStream xmlByte = new ByteArrayInputStream(xml.getBytes());
		try {
			InputStreamReader reader = new InputStreamReader(xmlByte);
			KXmlParser parser = new KXmlParser();
			parser.setInput(reader);
			int type ;
			boolean flag = true;
			while(flag){
				type = parser.next();
				switch (type) {
				case XmlPullParser.START_TAG:
					startElement(parser);
					break;
				case XmlPullParser.TEXT:
					characters(parser);
					break;
				case XmlPullParser.START_DOCUMENT:
					Log.d("KXmlParser", "起始节点：" + parser.getName());
					break;
				case XmlPullParser.END_DOCUMENT:
					flag = false;
					break;
				}
			}
		} catch (Exception e) {
		}
		return ;
	}
	
	public void startElement( KXmlParser parser)throws Exception{
		String xmlName = parser.getName();
		key = xmlName;
		// With several Item elements, each later one overwrites the earlier values attribute by
		// attribute.
		if(key.equals("Item")){
			int count = parser.getAttributeCount();
			Log.d("KXmlParser", "count" + count);
			for(int i = 0; i<count; i++ ){
				String attributeName = parser.getAttributeName(i);
				if(attributeName.equals("server")){
					this.server = parser.getAttributeValue(i);
				}else if(attributeName.equals("port")){					
					this.port = parser.getAttributeValue(i);
				}else if(attributeName.equals("username")){					
					this.username = parser.getAttributeValue(i);
				}else if(attributeName.equals("password")){					
					this.password = parser.getAttributeValue(i);
				}else if(attributeName.equals("information")){					
					this.information = parser.getAttributeValue(i);
				}
			}
		}
		return ;
					 
	}
	
	/**
	 * The text is read and discarded; key is reset after every text event.
	 */
	public void characters( KXmlParser parser){
		parser.getText();
		key = null;
	}
	
	public void endElement( KXmlParser parser){
		 				
	}
	
}
