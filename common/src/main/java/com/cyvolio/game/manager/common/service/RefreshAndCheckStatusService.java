/*
 * Hooks a game provides to refresh its interface and check GM status.
 */
package com.cyvolio.game.manager.common.service;

/**
 * 游戏接口的刷新与GM状态检查，由游戏以"_游戏IDService"为名提供
 */
public interface RefreshAndCheckStatusService {

	public void refreshGameInterface();

	public void checkGameManagerStatus();
}
