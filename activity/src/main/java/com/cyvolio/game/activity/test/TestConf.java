/*
 * Holds a main method with an empty body, so running it does nothing.
 */
package com.cyvolio.game.activity.test;

public class TestConf {

	public static void main(String[] args) {
	}

}
