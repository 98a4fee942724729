/*
 * Collects this machine's network identity: the MAC addresses of interfaces that have 6-byte
 * hardware addresses, the non-loopback IPv4 address strings, and the host name. Each interface is
 * handled in its own try block, so one failing interface is logged and the loop moves on to the
 * rest. The lists may come back empty, and the host name may be null.
 */
package com.cyvolio.game.manager.common.util;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 获取本地的相关信息
 */
public class LocalUtil {
	private static Logger logger = Logger.getLogger(LocalUtil.class);

	public static List<String> getAllLocalMac() {
		List<String> macs = new ArrayList<String>();
		try {
			Enumeration<NetworkInterface> netEnum = NetworkInterface.getNetworkInterfaces();// 枚举所有网络接口

			while (netEnum.hasMoreElements()) {
				try {
					NetworkInterface network = netEnum.nextElement();
					byte[] addres = network.getHardwareAddress();
					StringBuffer sb = new StringBuffer();
					// Interfaces without a 6-byte hardware address are skipped, which leaves them
					// out of the result.
					if (addres == null || addres.length != 6) {
						continue;
					}
					// The six bytes are joined without separators and then upper-cased. For
					// example, bytes 0a 1b 2c 3d 4e 5f become "0A1B2C3D4E5F".
					sb.append(parseByte(addres[0])).append(parseByte(addres[1]))
					.append(parseByte(addres[2])).append(parseByte(addres[3]))
					.append(parseByte(addres[4])).append(parseByte(addres[5]));
					macs.add(sb.toString().toUpperCase());
				} catch (Exception e) {
					logger.error(e, e);
				}
			}

		} catch (Exception e) {
			logger.error(e, e);
		}
		return macs;
	}

	public static List<String> getAllLocalIp() {
		List<String> ips = new ArrayList<String>();
		try {
			InetAddress inet = null;
			Enumeration<NetworkInterface> netEnum = NetworkInterface.getNetworkInterfaces();// 获得本地所有网络接口
			while (netEnum.hasMoreElements()) {
				try {
					NetworkInterface network = netEnum.nextElement();
					Enumeration<InetAddress> address = network.getInetAddresses();
					while (address.hasMoreElements()) {
						inet = address.nextElement();
						// Together the two branches keep every non-loopback address whose text has
						// no colon, whether site-local or not. The colon test drops IPv6 forms.
						if (!inet.isSiteLocalAddress() && !inet.isLoopbackAddress()
								&& inet.getHostAddress().indexOf(":") == -1) {
							ips.add(inet.getHostAddress());
						} else if (inet.isSiteLocalAddress() && !inet.isLoopbackAddress()
								&& inet.getHostAddress().indexOf(":") == -1) {
							ips.add(inet.getHostAddress());
						}
					}
				} catch (Exception e) {
					logger.error(e, e);
				}
			}
		} catch (Exception e) {
			logger.error(e, e);
		}
		return ips;
	}

	public static String getLocalHostName() {
		String host = null;
		try {
			// If the local host cannot be resolved, the error is logged and null is returned.
			host = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			logger.error(e, e);
		}
		return host;
	}

	// 将字节转为两位十六进制字符串
	private static String parseByte(byte b) {
		// Integer.toHexString sign-extends negative bytes, so b = -1 gives "ffffffff" and the last
		// two characters are "ff". The zero padding handles small values: b = 10 gives "a", padded
		// to "000000a", which ends in "0a".
		String s = "000000" + Integer.toHexString(b);
		return s.substring(s.length() - 2);
	}
}
