/*
 * Checks ConfigXml against temporary XML files. read writes the given text as UTF-8 and returns
 * what getXml reads back from that file. parseXml then fills the public fields of a fresh
 * ConfigXml.
 */
package com.dalmeNo;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigXmlTest {
	private String read(String xml) throws Exception {
		File file = File.createTempFile("ConfigXml", ".xml");
		Files.write(file.toPath(), xml.getBytes("UTF-8"));
		return new ConfigXml().getXml(file.getPath());
	}

	@Test
	public void readsAndParsesTheItem() throws Exception {
		ConfigXml config = new ConfigXml();
		config.parseXml(read("<Config><Item server=\"dvr-test.example\" port=\"3357\" username=\"admin\""
				+ " password=\"secret\" information=\"lobby\"/></Config>"));
		assertEquals("dvr-test.example", config.server);
		assertEquals("3357", config.port);
		assertEquals("admin", config.username);
		assertEquals("secret", config.password);
		assertEquals("lobby", config.information);
	}

	@Test
	public void malformedFileKeepsDefaultsPastTheError() throws Exception {
		ConfigXml config = new ConfigXml();
		// The second Item's attribute is cut off. The server parsed before the break is kept,
		// while port and username keep their empty defaults.
		config.parseXml(read("<Config><Item server=\"dvr-test.example\"/><Item port=\"3357\" username="));
		assertEquals("dvr-test.example", config.server);
		assertEquals("", config.port);
		assertEquals("", config.username);
	}
}
