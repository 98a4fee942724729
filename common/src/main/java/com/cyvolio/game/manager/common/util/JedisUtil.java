/*
 * Static helpers that open, close and use a Redis connection through Jedis, logging failures
 * instead of throwing them. The caller owns each connection: it creates one from system
 * configuration or explicit settings, opens it with connectJedis, runs the get, set, hash, exists
 * or expire helpers on it, and then calls releaseJedis. Most helpers first check that the
 * connection is open and quietly do nothing when it is not. The hash readers and hdel skip that
 * check and rely on their catch blocks instead.
 */
package com.cyvolio.game.manager.common.util;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

import redis.clients.jedis.Jedis;

public class JedisUtil {
	private static Logger logger = Logger.getLogger(JedisUtil.class);

	/**
	 * 从redis配置文件获取配置数据，并生成jedis对象
	 * 
	 * @return Redis的连接实例
	 */
	public static Jedis createJedis() {
		// Port, timeout and host come from system configuration. The returned object is not yet
		// opened here, so callers pass it to connectJedis before using it.
		int port = ConfigUtil.getSysIntProperty("com.cyvolio.gm.config.jedis.port");
		int timeout = ConfigUtil.getSysIntProperty("com.cyvolio.gm.config.jedis.timeout");
		String host = ConfigUtil.getSysStrProperty("com.cyvolio.gm.config.jedis.host");
		return new Jedis(host, port, timeout);
	}
	
	/**
	 * 根据输入参数，生成jedis对象
	 * 
	 * @param host
	 *            redis服务ip
	 * @param port
	 *            端口
	 * @param timeout
	 *            超时时间
	 * @return Redis的连接实例
	 * 
	 */
	public static Jedis createJedis(String host, int port, int timeout ){
		return new Jedis(host, port, timeout);
	}

	/**
	 * 连接Redis
	 * 
	 * @param jedis
	 *            Redis的连接实例
	 */
	public static void connectJedis(Jedis jedis) {
		try {
			// Connecting only when not already connected makes repeated calls harmless. A null
			// argument is ignored and a failed connect is only logged, so callers must check
			// isConnected afterwards.
			if (null != jedis && !jedis.isConnected()) {
				jedis.connect();
			}
		}catch(Exception e){
			logger.warn("连接redis失败",e);
		}
	}

	/**
	 * 释放jedis连接
	 * 
	 * @param jedis
	 *            Redis的连接实例
	 */
	public static void releaseJedis(Jedis jedis) {
		// Only an open connection is closed. Null or already closed instances are left alone, and
		// a failing disconnect is only logged.
		if (null != jedis && jedis.isConnected()) {
			try {
				jedis.disconnect();
			} catch (Exception e) {
				logger.warn("销毁redis连接失败",e);
			}

		}
	}

	/**
	 * 根据关键字获取对应的值
	 * 
	 * @param jedis
	 *            Redis的连接实例
	 * @param key
	 *            关键字
	 * @return 存在redis中的值
	 */
	public static String getValueFromJedis(Jedis jedis, String key) {
		// This initial value is returned unchanged when jedis is null or disconnected, or when get
		// throws. A key that is absent makes get return null, so callers must handle both results.
		String value = "";
		if (null != jedis && jedis.isConnected()) {
			try {
				value = jedis.get(key);
				logger.info("从redis中取得数据 key =" + key + " value=" + value);
			} catch (Exception e) {
				logger.warn("从redis取数据失败key =" + key + " value=" + value,e);
			}
		}
		return value;
	}
	
	
	/**
	 * 设置redis数据，对应的关键字和值
	 * 
	 * @param jedis
	 *            Redis的连接实例
	 * @param key
	 *            关键字
	 * @param value
	 *            关键字对应的值
	 */
	public static void setValueToJedis(Jedis jedis, String key, String value) {
		
		// With no open connection the write is skipped, and in no case does the caller learn
		// whether it succeeded.
		if (null != jedis && jedis.isConnected()) {
			try {
				jedis.set(key, value);
				logger.info("设置key到reids  key =" + key + " value=" + value);
			}catch(Exception e){
				logger.warn("设置redis数据失败 key =" + key + " value=" + value,e);
			}
		}
	}
	
	
	/**
	 * 存储map数据到redis中
	 * 
	 * @param jedis
	 *            Redis的连接实例
	 * @param key
	 *            可以唯一确定一个map的数据
	 * @param field
	 *            map中存放数据的关键字
	 * @param value
	 *            关键字对应的数据
	 */
	public static void  setValueToJedisHash(Jedis jedis ,String key,String field,String value){
		// The same open-connection guard as setValueToJedis: otherwise nothing is written and
		// nothing is reported.
		if (null != jedis && jedis.isConnected()) {
			try {
				jedis.hset(key, field,value);
				logger.info("设置redis的hash数据,key="+key+" field="+field+" value="+value);
			}catch(Exception e){
				logger.warn("设置redis的hash数据失败,key="+key+" field="+field+" value="+value,e);
			}
		}
	}
	
	/**
	 * 从redis的map中取出数据
	 * 
	 * @param jedis
	 *            Redis的连接实例
	 * @param key
	 *            可以唯一确定一个map的数据
	 * @param field
	 *            map中存放数据的关键字
	 * @return 关键字对应的具体数据
	 */
	public static String getValueFromJedisHash(Jedis jedis ,String key,String field){
			// There is no connection check here. A null jedis raises a NullPointerException, which
			// the catch below logs, and the initial value is returned.
			String value="";
		try {
			value=jedis.hget(key,field);
			logger.info("从redis的hash中取数据,key="+key+" field="+field+" value="+value);
		}catch(Exception e){
			logger.warn("从redis的hash中取数据失败,key="+key+" field="+field+" value="+value,e);
		}
		
		return value;
		
	}
	/**
	 * 取出底层的hashmap 的全部字段
	 * @param jedis
	 * 			Redis的连接实例
	 * @param key
	 * 			可以唯一确定一个map的数据
	 * @return
	 */
	public static Map<String,String> getAllValueFromJedisHash(Jedis jedis ,String key){
		// This empty map is what the caller gets when hgetAll throws, including for a null jedis.
		Map<String,String> map=new HashMap<>();
		try {
			map	= jedis.hgetAll(key);
		}catch(Exception e){
			logger.warn("从redis的hash中取数据失败,key="+key,e);
		}
		
		return map;
		
	}
	public static long delValueFromJedisHash(Jedis jedis ,String key,String field){
		// Returns the number of fields that hdel removed: 1 if the field existed and 0 if not. It
		// also returns 0 on any failure.
		long delNum = 0;
		try {
			delNum = jedis.hdel(key, field);
		} catch (Exception e) {
			logger.error("delValueFromJedisHash error",e);
		}
		return delNum;
	}
	
	public static boolean isKeyExist(Jedis conn, String key){		
		try {
			// False covers a null or closed connection as well as any exception. The exception is
			// logged without its stack trace.
			if (null == conn || !conn.isConnected()) {
				return false;
			}
			return conn.exists(key);
			
		} catch (Exception e) {
			logger.error("isKeyExist error, key=" + key);
		}
		
		return false;
	}
	
	
	public static boolean setExpireTime(Jedis conn, String key, int seconds){		
		try {
			if (null == conn || !conn.isConnected()) {
				return false;
			}
			// Redis EXPIRE replies 1 when the timeout was set and 0 when the key does not exist.
			// So false means a missing key, no open connection, or an error.
			long i = conn.expire(key, seconds);
			if (1L != i) {
				return false;
			}
			return true;			
			
		} catch (Exception e) {
			logger.error("setExpireTime error, key=" + key);
			
		}
		return false;
	}
	
	
	
			
}
