/*
 * Loads two classpath property files into a static map keyed by resource path and serves typed
 * lookups from them. refresh runs once at class load and can be called again to reread both files.
 * A file that fails to load logs a warning and keeps whatever entry it had before. Sys getters
 * read /gm_config.properties and Gm getters read the file named by Constant.DEFAULT_GM_CONF.
 * Overloads without a default throw on missing or malformed values; numeric overloads with a
 * default return it on any exception, string ones only on a null or empty value.
 */
package com.cyvolio.game.manager.common.util;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * @Description 配置信息工具
 */
public class ConfigUtil {
    private static Logger logger = Logger.getLogger(ConfigUtil.class);

    /**
     * Filled entry by entry in refresh. A file that never loaded has no entry, and any getter for
     * it then fails with NullPointerException.
     */
    private static Map<String, Properties> propertyMap = new HashMap<String, Properties>();
    static {
        refresh();
    }

    public static void refresh() {
        Properties prop = new Properties();
        try {
            // getResourceAsStream returns null when the file is absent, so load throws, the catch
            // logs it, and the previous map entry stays as it was.
            InputStream in = ConfigUtil.class.getResourceAsStream("/gm_config.properties");
            prop.load(in);
            in.close();
            propertyMap.put("/gm_config.properties", prop);
        } catch (Exception e) {
            logger.warn("/gm_config.properties is not exist", e);
        }
        // Each file gets its own Properties object, so a failure reading the second file leaves
        // the first one's entry intact.
        prop = new Properties();
        try {
            InputStream in = ConfigUtil.class.getResourceAsStream(Constant.DEFAULT_GM_CONF);
            prop.load(in);
            in.close();
            propertyMap.put(Constant.DEFAULT_GM_CONF, prop);
        } catch (Exception e) {
            logger.warn(Constant.DEFAULT_GM_CONF + " is not exist", e);
        }
    }

    public static String getSysStrProperty(String key) {
        return propertyMap.get("/gm_config.properties").getProperty(key);
    }

    /**
     * 获取按分隔符分隔的多个值
     * @param sreg 分隔符
     */
    public static String[] getSysStrArrayProperty(String key, String sreg) {
        // split takes a regular expression: "," works as is, but a separator such as "|" must be
        // passed escaped. A missing key makes getProperty return null and split throw
        // NullPointerException.
        return propertyMap.get("/gm_config.properties").getProperty(key).split(sreg);
    }

    public static long getSysLongProperty(String key) {
        // Long.valueOf on a missing key (null) throws NumberFormatException; callers that need a
        // fallback use the overload with a default.
        return Long.valueOf(propertyMap.get("/gm_config.properties").getProperty(key));
    }

    public static int getSysIntProperty(String key) {
        return Integer.valueOf(propertyMap.get("/gm_config.properties").getProperty(key));
    }

    public static int getSysIntProperty(String key, int defaultVaule) {
        try {
            return Integer.valueOf(propertyMap.get("/gm_config.properties").getProperty(key));
        } catch (Exception e) {
            // Catches every exception, so a missing key, a non-numeric value or an unloaded file
            // all return the default.
            return defaultVaule;
        }
    }

    public static String getSysStrProperty(String key, String defaultVaule) {
        String vaule = propertyMap.get("/gm_config.properties").getProperty(key);
        // Only null or empty falls back; a whitespace-only value is returned as is.
        if (StringUtils.isEmpty(vaule)) {
            return defaultVaule;
        } else {
            return vaule;
        }
    }

    public static long getSysLongProperty(String key, long defaultVaule) {
        try {
            return Long.valueOf(propertyMap.get("/gm_config.properties").getProperty(key));
        } catch (Exception e) {
            return defaultVaule;
        }
    }

    public static String getGmStrProperty(String key) {
        return propertyMap.get(Constant.DEFAULT_GM_CONF).getProperty(key);
    }

    /**
     * 获取按分隔符分隔的多个值
     * @param sreg 分隔符
     */
    public static String[] getGmStrArrayProperty(String key, String sreg) {
        return propertyMap.get(Constant.DEFAULT_GM_CONF).getProperty(key).split(sreg);
    }

    public static long getGmLongProperty(String key) {
        return Long.valueOf(propertyMap.get(Constant.DEFAULT_GM_CONF).getProperty(key));
    }

    public static int getGmIntProperty(String key) {
        return Integer.valueOf(propertyMap.get(Constant.DEFAULT_GM_CONF).getProperty(key));
    }

    public static String getGmStrProperty(String key, String defaultVaule) {
        String vaule = propertyMap.get(Constant.DEFAULT_GM_CONF).getProperty(key);
        if (StringUtils.isEmpty(vaule)) {
            return defaultVaule;
        } else {
            return vaule;
        }
    }

    public static long getGmLongProperty(String key, long defaultVaule) {
        try {
            return Long.valueOf(propertyMap.get(Constant.DEFAULT_GM_CONF).getProperty(key));
        } catch (Exception e) {
            return defaultVaule;
        }
    }

    public static int getGmIntProperty(String key, int defaultVaule) {
        try {
            return Integer.valueOf(propertyMap.get(Constant.DEFAULT_GM_CONF).getProperty(key));
        } catch (Exception e) {
            return defaultVaule;
        }
    }
}
