/*
 * Adds to a copartner's status counts and tells whether a copartner id is registered.
 */
package com.cyvolio.game.manager.common.service;

import com.cyvolio.game.manager.common.domain.CopartnerStatus;

/**
 * 合作方服务
 */
public interface CopartnerService {

	public void updateCopartnerStatus(CopartnerStatus copartnerStatus);

	public boolean isExistCopartner(String copid);
}
