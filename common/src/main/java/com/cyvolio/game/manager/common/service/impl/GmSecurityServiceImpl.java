/*
 * Checks a copartner's request in a fixed order and throws XlGameManagerException at the first
 * check that fails. The copartner must exist, the sign must match, the IP must be in its list, and
 * at least one of the MACs given must be allowed. Only when a MAC matches does the method return
 * normally.
 */
package com.cyvolio.game.manager.common.service.impl;

import com.cyvolio.game.manager.common.XlGameManagerException;
import com.cyvolio.game.manager.common.dao.CopartnerDao;
import com.cyvolio.game.manager.common.service.CopartnerService;
import com.cyvolio.game.manager.common.service.GmSecurityService;
import com.cyvolio.game.manager.common.util.EncryptUtil;

import java.util.Set;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service("gmSecurityService")
public class GmSecurityServiceImpl implements GmSecurityService {

	@Resource
	private CopartnerDao copartnerDao;
	@Resource
	private CopartnerService copartnerService;

	@Override
	public void dataValidate(String copid, String sign, String macs, String ip) throws XlGameManagerException {
		if (!copartnerService.isExistCopartner(copid)) {
			throw new XlGameManagerException("copartner not exist:" + copid);
		}
		// The expected sign is the uppercase hex MD5 of copid followed by its key, e.g. copid cop1
		// with key k1 hashes "cop1k1". A null sign is refused before any hash is compared.
		if (sign == null || !sign.equals(EncryptUtil.getMD5(copid + copartnerDao.getCopartnerKey(copid)))) {
			throw new XlGameManagerException("sign error:" + copid);
		}
		if (!copartnerDao.getAccessibleIps(copid).contains(ip)) {
			throw new XlGameManagerException("ip not accessible:" + ip);
		}
		Set<String> copartnerMacs = copartnerDao.getCopartnerMacs(copid);
		// macs carries several addresses joined by '-', and the first one the copartner allows
		// ends the check with success. A null value gives no candidates and so reaches the throw
		// below.
		for (String mac : macs == null ? new String[0] : macs.split("-")) {
			if (copartnerMacs.contains(mac)) {
				return;
			}
		}
		throw new XlGameManagerException("mac not accessible:" + macs);
	}
}
