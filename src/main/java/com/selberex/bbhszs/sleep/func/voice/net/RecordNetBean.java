/*
 * Holds one recorded voice template together with a nested list of further records of the same
 * type. Fields are public and also have plain setters and getters. The strings start empty and the
 * list starts as an empty ArrayList, so a new object has no null fields. As a VoiceBean it reports
 * its name, a constant source type and a constant icon.
 */
package com.selberex.bbhszs.sleep.func.voice.net;

import androidx.annotation.Keep;

import com.selberex.bbhszs.sleep.R;
import com.selberex.bbhszs.sleep.network.library.VoiceBean;

import java.util.ArrayList;
import java.util.List;

@Keep
public final class RecordNetBean implements VoiceBean {
    /**
     * 录制模板名称
     */
    public String name = "";
    /**
     * 录制模板id
     */
    public String voiceId = "";
    /**
     * 录制模板内容
     */
    public String content = "";
    /**
     * 模板播放url
     */
    public String url = "";
    /**
     * 录制时间
     */
    public long duration;
    /**
     * 上传时间
     */
    public long uploadTime;
    /**
     * 录制宝贝列表
     */
    public List<RecordNetBean> recordNetBeans = new ArrayList<>();

    /**
     * 提示语
     */
    public String masge = "";

    public final void setName(String name) {
  this.name = name;
    }

    public final void setVoiceId(String voiceId) {
  this.voiceId = voiceId;
    }

    public final void setContent(String content) {
  this.content = content;
    }

    public final void setUrl(String url) {
  this.url = url;
    }

    public final void setDuration(long duration) {
  this.duration = duration;
    }

    public final void setUploadTime(long uploadTime) {
  this.uploadTime = uploadTime;
    }

    /**
     * This replaces the list reference itself, so a null argument makes getRecordNetBeans return
     * null instead of the initial empty list.
     */
    public final void setRecordNetBeans(List<RecordNetBean> recordNetBeans) {
  this.recordNetBeans = recordNetBeans;
    }

    public final void setMasge(String masge) {
  this.masge = masge;
    }


    public final long getDuration() {
        return duration;
    }

    public final String getMasge() {
        return masge;
    }

    public final String getName() {
        return name;
    }

    public final List<RecordNetBean> getRecordNetBeans() {
        return recordNetBeans;
    }

    public final long getUploadTime() {
        return uploadTime;
    }

    public final String getVoiceId() {
        return voiceId;
    }

    public final String getContent() {
        return content;
    }

    public final String getUrl() {
        return url;
    }

    /**
     * The display name is the same name field that getName returns.
     */
    @Override
    public String getVoiceBeanName() {
        return name;
    }

    /**
     * Returns the constant 1 for every instance, whatever the field values are.
     */
    @Override
    public int getVoiceSourceType() {
        return 1;
    }

    @Override
    public int getVoiceBeanIconResId() {
        // Every record uses the same drawable, whatever its content.
        return R.drawable.no;
    }
}
