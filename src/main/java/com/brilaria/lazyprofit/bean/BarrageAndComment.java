package com.brilaria.lazyprofit.bean;

import androidx.annotation.Keep;

/** One barrage line or comment shown on the purchase page: its text, the author's avatar and name. */
@Keep
public final class BarrageAndComment {
    public final String content;
    public final String avatar;
    public final String userName;

    public BarrageAndComment(String content, String avatar, String userName) {
        this.content = content;
        this.avatar = avatar;
        this.userName = userName;
    }

    public String getContent() {
        return content;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public String toString() {
        return "BarrageAndComment(content=" + content + ", avatar=" + avatar + ", userName=" + userName + ")";
    }
}
