/*
 * Wraps a per-class log4j Logger behind a shared debug switch. The static block configures log4j
 * from the classpath properties file, using BasicConfigurator on IOException, then sets the switch
 * from the "debug" property read through Resource; debug() forwards messages only while it is on.
 */
package com.galmevik.log;

import com.galmevik.util.Resource;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class Log {
	public static final String PROFILE = "/pagelog4j.properties";
	public static boolean debug = false;

	static {
		try (InputStream is = Log.class.getResourceAsStream(PROFILE)) {
			if (is == null)
				throw new FileNotFoundException(PROFILE);
			Properties pro = new Properties();
			pro.load(is);
			PropertyConfigurator.configure(pro);
		} catch (IOException e) {
			// 装载配置文件出现问题时，使用基本配置
			BasicConfigurator.configure();
			e.printStackTrace();
		}
		// Only "true" after trimming and lowercasing enables it, so " TRUE " turns debugging on
		// and a missing property leaves it off.
		String s = Resource.getProperty("debug");
		if (s != null && s.trim().toLowerCase().equals("true"))
			debug = true;
		else
			debug = false;
	}

	private Logger logger;

	/**
	 * 静态工厂方法,返回此类的一个实例
	 */
	public static Log getLog(Class c) {
		Log log = new Log();
		Logger logger = LogManager.getLogger(c);
		log.setLogger(logger);
		return log;
	}

	/**
	 * @return 返回 logger。
	 */
	public Logger getLogger() {
		return logger;
	}

	/**
	 * @param logger
	 *            要设置的 logger。
	 */
	public void setLogger(Logger logger) {
		this.logger = logger;
	}

	public void debug(String message) {
		if (debug) {
			this.logger.debug(message);
		}
	}

	public void info(String message) {
	}
}
