/*
 * Loads tcpserver.properties through PropertiesUtil and exposes it in two ways: typed fields for
 * the core server settings, and a static map that holds every raw key. A single shared instance is
 * created lazily by getConstant or by any of the map accessors. Each constructor call re-reads the
 * file into that same static map. The typed fields fall back to default class names for the
 * channel handle and the channel manager when the file leaves them blank, and the map getters turn
 * a missing key into an empty string, zero or false.
 */
package ixlavik.proxy.server.tcp.bin;

import com.alibaba.fastjson.JSONObject;

import ixlavik.loginfo.SelfLogger;
import ixlavik.proxy.server.tcp.common.util.PropertiesUtil;
import ixlavik.util.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang.StringUtils;

public class Constant {
	private static final String PROPERTIESNAME = "tcpserver.properties";

	/**
	 * Shared by all instances and filled by the constructor without being cleared, so a later load
	 * overwrites keys but keeps keys that are no longer in the file.
	 */
	private static final Map<String, String> constantMap = new HashMap<String, String>();
	
	private static Constant constant = null;
	 /**执行业务处理的线程池
	 */
	public static ExecutorService handleGroup = Executors.newCachedThreadPool(); 
	private int port;
	private boolean debug;
	private String path_serviceHandle;
	private String path_channelHandle;
	private String path_channelManage;
	private boolean isHexConvert;
	public Constant() {
		SelfLogger.tempParam("开始读取配置信息..."+PROPERTIESNAME);
		Properties pu=PropertiesUtil.loadProperties(PROPERTIESNAME);
		// Integer.valueOf throws NumberFormatException when server.tcp.port is absent or not a
		// number, so the key is required.
		port=Integer.valueOf(pu.getProperty("server.tcp.port"));
		// Boolean.valueOf gives true only for "true" in any letter case, and a missing key gives
		// false.
		debug=Boolean.valueOf(pu.getProperty("server.isdebug"));
		path_serviceHandle=pu.getProperty("server.tcp.serviceHandle");
		path_channelHandle=pu.getProperty("server.tcp.channelHandle");
		path_channelManage=pu.getProperty("server.tcp.channelManage");
		for (Map.Entry<Object, Object> me : pu.entrySet()) {
			constantMap.put(me.getKey().toString(), me.getValue().toString());
		}
		if(path_channelHandle==null||path_channelHandle.trim().length()==0){
			path_channelHandle="ixlavik.proxy.server.tcp.service.DefaultChannelHandle";
		}
		if(path_channelManage==null||path_channelManage.trim().length()==0){
			path_channelManage="ixlavik.proxy.server.tcp.server.DefaultChannelManage";
		}
		String isHexConvertstr = constantMap.get("server.tcp.convertHex");
		if(isHexConvertstr!=null&&isHexConvertstr.trim().equalsIgnoreCase("TRUE"))
			isHexConvert = true;
	}

	public static Map<String, String> getConstantMap() {
		if (constant == null) {
			constant = new Constant();
		}
		return constantMap;
	}

	public String getMapProperties(String key) {
		if (constant == null) {
			constant = new Constant();
		}
		return constantMap.get(key) == null ? "" : constantMap.get(key);
	}

	@Override
	public String toString() {
		// Pretty-printed JSON of every loaded key, used when the server logs its configuration.
		return JSONObject.toJSONString(constantMap, true);
	}

	public int getMapPropertiesByInt(String key) {
		if (constant == null) {
			constant = new Constant();
		}
		String v=constantMap.get(key);
		if(StringUtils.isBlank(v)){
			return 0;
		}
		return StringUtil.toInt(v);
	}
	
	public boolean getMapPropertiesByBoolean(String key) {
		if (constant == null) {
			constant = new Constant();
		}
		String v=constantMap.get(key) ;
		if(v!=null&&v.trim().equalsIgnoreCase("TRUE"))
			return true;
		return false;
	}

	public int getPort() {
		return port;
	}

	public boolean isDebug() {
		return debug;
	}

	public String getPath_serviceHandle() {
		return path_serviceHandle;
	}

	public String getPath_channelHandle() {
		return path_channelHandle;
	}

	public String getPath_channelManage() {
		return path_channelManage;
	}

	public boolean isHexConvert() {
		return isHexConvert;
	}

	public static Constant getConstant() {
		if(constant == null){
			constant = new Constant();
		}
		return constant;
	}
	
}
