/*
 * Declares a public class in the test package that has no members.
 */
package com.cyvolio.game.activity.test;

public class AsynLogFactory {

}
