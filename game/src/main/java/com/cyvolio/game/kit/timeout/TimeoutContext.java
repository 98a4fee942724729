package com.cyvolio.game.kit.timeout;

/**
 * 一次超时登记，由newTimeout返回
 */
public interface TimeoutContext
{
}
