/*
 * Carries call-outcome counts for one partner id on one stat date. The Hessian proxy factory below
 * builds one per remote call, with exactly one counter set to 1, and passes it to
 * updateCopartnerStatus.
 */
package com.cyvolio.game.manager.common.domain;

public class CopartnerStatus {
    private String copid;
    private String copname;

    /**
     * Counters start at zero, so an instance that records one outcome leaves the other two
     * counters at 0.
     */
    private int successed = 0;
    private int readtimeout = 0;
    private int failed = 0;
    private String statdate;

    public String getCopid() {
        return copid;
    }

    public void setCopid(String copid) {
        this.copid = copid;
    }

    public String getCopname() {
        return copname;
    }

    public void setCopname(String copname) {
        this.copname = copname;
    }

    public int getSuccessed() {
        return successed;
    }

    public void setSuccessed(int successed) {
        this.successed = successed;
    }

    public int getReadtimeout() {
        return readtimeout;
    }

    public void setReadtimeout(int readtimeout) {
        this.readtimeout = readtimeout;
    }

    public int getFailed() {
        return failed;
    }

    public void setFailed(int failed) {
        this.failed = failed;
    }

    public String getStatdate() {
        return statdate;
    }

    public void setStatdate(String statdate) {
        this.statdate = statdate;
    }

}
