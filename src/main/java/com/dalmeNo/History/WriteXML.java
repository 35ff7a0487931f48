/*
 * Serializes Record data to XML with Android's XmlSerializer in the shape that ReadXML parses.
 * Writeback puts each record's five string fields under a Records root. Write stores one record's
 * two ints under a Record root.
 */
package com.dalmeNo.History;

import android.util.Xml;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Objects;

import org.xmlpull.v1.XmlSerializer;

public class WriteXML {

	/**
	 * Writes every record as one document; a null field is written empty, which reads back as "".
	 */
	public static void Writeback(List<Record> records,OutputStreamWriter writer)
			throws IllegalArgumentException, IllegalStateException, IOException {

		XmlSerializer serialzer = Xml.newSerializer();
		
		serialzer.setOutput(writer);

		// The declaration names UTF-8 whatever charset the caller's writer uses, so that writer
		// has to encode UTF-8 for the file to parse back as declared; true marks the document
		// standalone.
		serialzer.startDocument("UTF-8", true);

		serialzer.startTag(null, "Records");
		// An empty list still yields a Records root with no children, which ReadoutXML turns into
		// an empty list.
		for (Record record : records) {
			serialzer.startTag(null, "Record");
			serialzer.startTag("", "Address");
			serialzer.text(Objects.toString(record.getAd(), ""));
			serialzer.endTag("", "Address");
			
			serialzer.startTag("", "Port");
			serialzer.text(Objects.toString(record.getPt(), ""));
			serialzer.endTag("", "Port");
			
			serialzer.startTag("", "ShowName");
			serialzer.text(Objects.toString(record.getSn(), ""));
			serialzer.endTag("", "ShowName");
			
			serialzer.startTag("", "UserName");
			serialzer.text(Objects.toString(record.getUn(), ""));
			serialzer.endTag("", "UserName");
			
			serialzer.startTag("", "Password");
			serialzer.text(Objects.toString(record.getPw(), ""));
			serialzer.endTag("", "Password");
			serialzer.endTag(null, "Record");
		}

		serialzer.endTag(null, "Records");
		
		// endDocument closes any open tags and flushes the output but leaves the writer open for
		// the caller.
		serialzer.endDocument();
		
	}
	
		/**
		 * Writes only mdata and mspeed under a root "Record"; read finds it because
		 * the document's getElementsByTagName matches the root.
		 */
		public static void Write(Record da ,OutputStreamWriter writer2)
				throws IllegalArgumentException, IllegalStateException, IOException {

			XmlSerializer serialzer = Xml.newSerializer();
			
			serialzer.setOutput(writer2);

			serialzer.startDocument("UTF-8", true);

			serialzer.startTag(null, "Record");

			serialzer.startTag("", "mdata");
			// Decimal text round-trips through Integer.parseInt in read: -5 is written as "-5" and
			// read back as -5.
			serialzer.text(String.valueOf(da.getMd()));
			serialzer.endTag("", "mdata");
			
			serialzer.startTag("", "mspeed");
			serialzer.text(String.valueOf(da.getMs()));
			serialzer.endTag("", "mspeed");

			serialzer.endTag(null, "Record");
			
			serialzer.endDocument();
			
		}
}
