/*
 * Asks a remote license service for a numeric result for this device. Getp2pLicense builds a GET
 * URL from the device ID, the stream address and port, and fixed values, each RC4-encrypted with
 * decode_key and Base64-encoded. It downloads the reply with BeginToDown and reads it with
 * parseXml. Every failure along that path becomes 0, so 0 covers both a failed request and a zero
 * reply.
 */
package com.dalmeNo;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.dalmeNo.MESourceLayer.StreamData;

import encode.Base64;
import encode.RC4;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

public class P2plicense {
	static final String decode_key = "RC4_KEY_PLACEHOLDER";
	private static String key = null;
	static public int Getp2pLicense(){
		try {
			
			int result = 0;
			TelephonyManager telPhoneMgr = (TelephonyManager)StreamData.mContext.getSystemService(Context.TELEPHONY_SERVICE);
			// If getDeviceId returns null, the NullPointerException at getBytes is caught below
			// and the method returns 0.
			String imeiString = telPhoneMgr.getDeviceId();
			// Each query parameter is RC4-encrypted and Base64-encoded
			String url = "http://license.example/ppa.aspx?";
			url = new String(url + "mac=" + Base64.encode(P2plicense.getRC4("00000000".getBytes(),decode_key)));
			url = new String(url + "&imei=" + Base64.encode(P2plicense.getRC4(imeiString.getBytes(), decode_key)));
			url = new String(url + "&ip=" + Base64.encode(P2plicense.getRC4(StreamData.ADDRESS.getBytes(), decode_key)));
			url = new String(url + "&port=" + Base64.encode(P2plicense.getRC4(StreamData.PORT.getBytes(), decode_key)));
			url = new String(url + "&p=" + Base64.encode(P2plicense.getRC4("8".getBytes(), decode_key)));
			url = new String(url+ "&v=" + Base64.encode(P2plicense.getRC4("android20101116".getBytes(), decode_key)));
			result = P2plicense.parseXml(P2plicense.BeginToDown(url));
			return result;
		}catch (Exception ex) {
			ex.printStackTrace();
			return 0; 
		}
	}
	/**
	 * A fresh RC4 instance is keyed for each call, so every parameter is encrypted from the same
	 * starting key state; returns null when key is null or encryption throws.
	 */
	private static byte[] getRC4(byte[] contenx, String key) {
		if (key == null)
			return null;
		try {
			RC4 rc4 = new RC4();
			rc4.setKey(key.getBytes());
			return rc4.encrypt(contenx);
		}catch (Exception e) {
			return null;
		}
	}
	public static HttpURLConnection c0 = null;
	public static InputStream is = null;
	/**
	 * Blocking GET with a 15 s connect timeout that follows redirects and collects the body in
	 * 1024-byte chunks. A non-200 status throws an IOException that the catch just below prints,
	 * so null is returned. A malformed URL throws before the try and reaches the caller.
	 */
	public static byte[] BeginToDown(String path) throws IOException {
		byte [] buff = null;
		/* Open a connection to that URL. */
		URL url = new URL(path);
		Log.d("Network", "BeginToDown url is:" + path);
		URLConnection ucon = url.openConnection(); 
		
		HttpURLConnection httpConn = (HttpURLConnection) ucon;
        try {
           httpConn.setAllowUserInteraction(false);
           httpConn.setInstanceFollowRedirects(true);
           httpConn.setRequestMethod("GET");
           httpConn.setConnectTimeout(15000);
           httpConn.connect(); 
           int response = httpConn.getResponseCode();    

           if (response == HttpURLConnection.HTTP_OK) {
            	InputStream in = httpConn.getInputStream(); 

            	byte[] b = new byte[1024];
				int len;
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);
	
				while(true){
					len = in.read(b);
					if (len == -1){
						break;
					}
					dos.write(b, 0, len);
				}
				dos.close();
				in.close();
				
				buff = baos.toByteArray();
				
			} else {
				 throw new IOException("HTTP response code: " + response );
			}
            
           }
           catch (ClassCastException e) {
              throw new IllegalArgumentException ("Not an HTTP URL");
           }
           catch (IOException e) {
        	   e.printStackTrace();
           }
         
           if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		
		return buff;
	}
	/**
	 * Returns the response stream on HTTP 200 and null on any other status; any error while
	 * connecting becomes an IOException with a generic message.
	 */
	private static InputStream OpenHttpConnection(String url) throws IOException{ 
		InputStream in = null;

		URL u = new URL(url);
		URLConnection ucon = u.openConnection(); 
		if (!(ucon instanceof HttpURLConnection)) {
			throw new IOException("Not an HTTP connection");
		}
		 
		try{ 
			HttpURLConnection httpConn = (HttpURLConnection)ucon; 
			httpConn.setAllowUserInteraction(false);
			httpConn.setInstanceFollowRedirects(true);
			httpConn.setRequestMethod("GET");
			httpConn.connect();
			int response = httpConn.getResponseCode(); 
			
			if (response == HttpURLConnection.HTTP_OK) {
				in = httpConn.getInputStream(); 
			} 
		 } 
		catch (Exception ex){ 
			throw new IOException("Error connecting"); 
		} 
		return in; 
	}
/**
 * Returns the first nonzero value from startElement, and a zero value does not stop the scan; for
 * example, a reply of <result value="3"/> gives 3, while null input, a parse error or a
 * non-numeric value gives 0.
 */
public static int parseXml(byte[]xml){
	if(xml == null)return 0;
	int result;  
	ByteArrayInputStream xmlByte = new ByteArrayInputStream(xml);
	try {
		InputStreamReader reader = new InputStreamReader(xmlByte,"UTF-8");
		KXmlParser parser = new KXmlParser();
		parser.setInput(reader);
		int type ;
		boolean flag = true;
		while(flag){
			type = parser.next();
			switch (type) {
			case XmlPullParser.START_TAG:
				result = startElement(parser);
				if(result != 0)return result;
				break;		
			case XmlPullParser.START_DOCUMENT:
				System.out.println("KXmlParser起始节点：" + parser.getName());
				break;
			case XmlPullParser.END_DOCUMENT:
				flag = false;
				break;
			}
		}
	} catch (Exception e) {
		return 0;
	}
	return 0;
}
	static public int startElement( KXmlParser parser)throws Exception{
		String xmlName = parser.getName();
		key = xmlName;
		// Both capitalizations are accepted, and only the first value attribute on the tag is
		// read.
		if(key.equals("Result") || key.equals("result")){
			 int count = parser.getAttributeCount();
			 Log.d("KXmlParser", "count" + count);
			 for(int i = 0; i<count; i++ ){
				String attributeName = parser.getAttributeName(i);
				if(attributeName.equals("value")){					
					String str1=parser.getAttributeValue(i);
					return Integer.parseInt(str1);
				}
			}
		}
		return 0;
					 
	}
}
