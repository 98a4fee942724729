/*
 * Event listener told which operator id acted and in which context.
 */
package com.cyvolio.game.api.service;

import java.util.EventListener;

public interface OneOperateListener extends EventListener
{
    void oneOperate(String operatorId, Context context);
}
