/*
 * URL-encodes a Chinese value as UTF-8, puts it under key b in a query string, and prints what
 * RegUtil.getValueFromUrl returns for b.
 */
package com.cyvolio.game.activity.test;

import com.cyvolio.game.activity.utils.RegUtil;

import java.net.URLEncoder;

public class TReg {

	public static void main(String[] args) {
		try{
			String v = URLEncoder.encode("我是谁",RegUtil.CHARSET_UTF8);
		System.out.println(RegUtil.getValueFromUrl("a=1&b="+v+"&c=&d=4","b",true));
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
