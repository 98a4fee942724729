/*
 * Joins the account, security and partner service contracts into one interface and exposes one
 * shared instance taken from Spring.
 */
package com.cyvolio.game.manager.common.facade;

import com.cyvolio.game.manager.common.service.AccountService;
import com.cyvolio.game.manager.common.service.CopartnerService;
import com.cyvolio.game.manager.common.service.GmSecurityService;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public interface GmCommonFacade extends AccountService, GmSecurityService, CopartnerService {
    /**
     * Interface constants are initialised on first use of the interface, so that first access
     * loads the Spring context from this classpath file.
     */
    ApplicationContext SPRINGCONTEXT = new ClassPathXmlApplicationContext("classpath:applicationContex.xml");

    /**
     * The cast relies on the bean named gmCommonFacade implementing this interface, as
     * GmCommonFacadeImpl does.
     */
    GmCommonFacade INSTANCE = (GmCommonFacade) SPRINGCONTEXT.getBean("gmCommonFacade");
}
