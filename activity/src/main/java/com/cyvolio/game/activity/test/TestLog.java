/*
 * Prints one identifier from IDGenerator.generate to standard output.
 */
package com.cyvolio.game.activity.test;

import com.cyvolio.game.activity.utils.IDGenerator;

public class TestLog {

	public static void main(String[] args) {
		System.out.println(IDGenerator.generate());
	}

}
