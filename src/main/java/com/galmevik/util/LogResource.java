/*
 * Loads key/value text from the classpath file pagelog4j.properties once, when the class
 * initializes, and serves lookups from static methods. The VERSION switch chooses a Properties
 * store or a ResourceBundle named "config"; its value is fixed at 1. Values are recoded from
 * ISO-8859-1 to UTF-8. Some overloads format values with MessageFormat or join several values.
 */
package com.galmevik.util;

import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.ResourceBundle;

public class LogResource {
	/**
	 * Only the values 1 and 2 are handled. Any other value leaves both stores empty, and the
	 * lookups then return null.
	 */
	static int VERSION = 1; // 1表示要用Properties方式，2表示用ResourceBundle
	static String file = "/pagelog4j.properties";
	static InputStream in = null;

	static {
		if (VERSION == 1) {
			in = LogResource.class.getResourceAsStream(file);
		}
	}

	/**
	 * Static blocks run in textual order, so the stream opened above is ready before the load
	 * below uses it.
	 */
	static Properties ps = new Properties();

	static ResourceBundle bundle = null;
	static {
		try {
			if (VERSION == 1) {
				// A missing file gives a null stream, so load throws. The exception is only
				// printed, and ps stays empty.
				ps.load(in);
				in.close();
			} else if (VERSION == 2) {
				bundle = ResourceBundle.getBundle("config");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String get(String name) {
		String ret = null;
		try {
			if (VERSION == 1) {
				// Properties.load(InputStream) decodes bytes as ISO-8859-1. Re-encoding with
				// ISO-8859-1 and decoding as UTF-8 recovers text that was saved as UTF-8. A
				// missing key throws inside this try, so the method returns null.
				ret = new String(ps.getProperty(name).getBytes("iso-8859-1"), "utf-8");
			} else if (VERSION == 2) {
				ret = new String(bundle.getString(name).getBytes("iso-8859-1"), "utf-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 这个方法只适用于java.text.MessageFormat的方式，对于Properties的方式此方法只返回get(key)方法。
	 * 返回java.text.MessageFormat.format(bundle.getString(key),keys);
	 * 以':'开头的参数先从bundle中取值
	 * 
	 * @param key
	 * @param keys
	 */
	public static String get(String key, String[] keys) {
		String message = get(key);
		if (VERSION == 1) {
			// With Properties, the arguments are ignored and the raw value is returned
			// unformatted.
			return message;
		} else if (VERSION == 2) {
			String[] strs = null;
			for (int i = 0; keys != null && i < keys.length; i++) {
				if (strs == null) {
					strs = new String[keys.length];
				}
				// An element such as ":unit" is replaced by the bundle value for "unit". An empty
				// element makes charAt throw.
				if (keys[i].charAt(0) == ':') {
					String s = keys[i].substring(1);
					strs[i] = bundle.getString(s);
				} else {
					strs[i] = keys[i];
				}
			}
			return MessageFormat.format(bundle.getString(key), strs);
		} else {
			return null;
		}
	}

	/**
	 * 取得一个字符串数组的value 的值
	 * 变相的是取各个key所对应的value的值，然后进行字符串连接，这样就会得到您想要用到的字符串
	 * 
	 * @param keys
	 */
	public static String get(String[] keys) {

		String ret = "";
		for (int i = 0; keys != null && i < keys.length; i++) {
			// Values are joined with no separator. A missing key under VERSION 1 appends the text
			// "null".
			String str = VERSION == 1 ? get(keys[i]) : bundle.getString(keys[i]);
			ret += str;
		}
		return ret;
	}

	/**
	 * 获取这样的值  MessageFormat.format() 
	 * 
	 * @param key
	 * @param arguments
	 */
	public static String getValue(String key, String[] arguments) {
		// Example: if the value is "{0} of {1}" and the arguments are {"3","10"}, the result is "3
		// of 10".
		return MessageFormat.format(VERSION == 1 ? get(key) : bundle.getString(key), arguments);
	}
	public static void main(String[] args) {
		System.out.println(get("wapadm"));
	}

}
