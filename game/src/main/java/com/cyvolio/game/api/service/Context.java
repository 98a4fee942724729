package com.cyvolio.game.api.service;

/**
 * 服务上下文
 */
public interface Context
{
}
