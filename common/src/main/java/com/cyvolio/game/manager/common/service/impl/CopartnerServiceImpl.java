/*
 * Thin service over CopartnerDao: status counts pass straight through, and the existence check
 * tests membership in the ids the DAO lists.
 */
package com.cyvolio.game.manager.common.service.impl;

import com.cyvolio.game.manager.common.dao.CopartnerDao;
import com.cyvolio.game.manager.common.domain.CopartnerStatus;
import com.cyvolio.game.manager.common.service.CopartnerService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service("copartnerService")
public class CopartnerServiceImpl implements CopartnerService {

	@Resource
	private CopartnerDao copartnerDao;

	@Override
	public void updateCopartnerStatus(CopartnerStatus copartnerStatus) {
		// The DAO adds to the stored counts rather than replacing them: in the tests, two updates
		// of 2 successes and 1 failure leave 4 and 2.
		copartnerDao.updateCopartnerStatus(copartnerStatus);
	}

	@Override
	public boolean isExistCopartner(String copid) {
		// Fetches the id collection from the DAO on every call and tests it with contains.
		return copartnerDao.getCopartnerIds().contains(copid);
	}
}
