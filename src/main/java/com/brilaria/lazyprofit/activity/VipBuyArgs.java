/*
 * Holds the status, count and level values as an immutable SyncListener that the web page fragment
 * receives as its layout config.
 */
package com.brilaria.lazyprofit.activity;

import app.launcher.SyncListener;

public final class VipBuyArgs implements SyncListener {

    public final Integer status;
    public final Integer count;
    public final Integer level;

    public VipBuyArgs(Integer status, Integer count, Integer level) {
        this.status = status;
        this.count = count;
        this.level = level;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public int getCount() {
        return count;
    }

}
