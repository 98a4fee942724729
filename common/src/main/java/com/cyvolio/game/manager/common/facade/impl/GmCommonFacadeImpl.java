/*
 * Implements the combined facade by forwarding each call unchanged to one of three injected
 * services. Account lookups go to AccountService, partner status updates and existence checks go
 * to CopartnerService, and request validation goes to GmSecurityService. It adds no logic of its
 * own, so results, nulls and exceptions are those of the delegate.
 */
package com.cyvolio.game.manager.common.facade.impl;

import com.cyvolio.game.manager.common.XlGameManagerException;
import com.cyvolio.game.manager.common.domain.CopartnerStatus;
import com.cyvolio.game.manager.common.facade.GmCommonFacade;
import com.cyvolio.game.manager.common.service.AccountService;
import com.cyvolio.game.manager.common.service.CopartnerService;
import com.cyvolio.game.manager.common.service.GmSecurityService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * Registered under the bean name that the facade interface looks up for its INSTANCE constant.
 */
@Service("gmCommonFacade")
public class GmCommonFacadeImpl implements GmCommonFacade {

    /**
     * The container injects these three fields; an instance made with new instead leaves them
     * null, and every forwarded call then throws NullPointerException.
     */
    @Resource
    private AccountService accountService;
    @Resource
    private GmSecurityService gmSecurityService;
    @Resource
    private CopartnerService copartnerService;

    @Override
    public String getCustomerIdByUserId(String userId, String gameid) {
        return accountService.getCustomerIdByUserId(userId, gameid);
    }

    @Override
    public String getUserIdByCustomerId(String customerId, String gameid) {
        return accountService.getUserIdByCustomerId(customerId, gameid);
    }

    @Override
    public String getUserIdByAccount(String account, String gameId) {
        return accountService.getUserIdByAccount(account, gameId);
    }

    @Override
    public String getAccountByUserId(String userId, String gameId) {
        return accountService.getAccountByUserId(userId, gameId);
    }

    @Override
    public void updateCopartnerStatus(CopartnerStatus copartnerStatus) {
        copartnerService.updateCopartnerStatus(copartnerStatus);
    }

    @Override
    public void dataValidate(String copid, String sign, String mac, String ip) throws XlGameManagerException {
        gmSecurityService.dataValidate(copid, sign, mac, ip);
    }

    @Override
    public boolean isExistCopartner(String copid) {
        return copartnerService.isExistCopartner(copid);
    }

}
