/*
 * Prints the value that Config returns for the test_config property key.
 */
package com.cyvolio.game.activity.test;

import com.cyvolio.game.activity.config.Config;

public class TestConfig {

	public static void main(String[] args) {
		String value = Config.getProperty("test_config");
	    System.out.println(value);
	}

}
