/*
 * Pairs a send status code with a fixed Chinese message chosen in the constructor.
 */
package com.cyvolio.game.manager.common.domain;

public class SendResult {
    private int code;
    private String msg;

    public SendResult(int code) {
        this.code = code;
        // The known codes are 0 sending, 1 done, -1 failed, -2 reward missing and -3 internal
        // error. Any other code leaves msg null until setMsg is called.
        if (code == 0) {
            msg = "发送中";
        } else if (code == 1) {
            msg = "发送完毕";
        } else if (code == -1) {
            msg = "发送失败";
        } else if (code == -2) {
            msg = "奖励不存在";
        } else if (code == -3) {
            msg = "内部错误";
        }
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
