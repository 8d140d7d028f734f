package cn.jiguang.model;

import app.codec.StringDecoder;

/**
 * 事件上报记录模型
 * <p>存储单条事件上报数据</p>
 */
public class ReportRecord {

    // 事件键名
    public String key;
    // 事件值
    public String value;
    // 计数
    public int count;
    // 时间戳
    public long timestamp;

    /**
     * 设置计数
     *
     * @param count 计数值
     * @return 当前对象
     */
    public ReportRecord setCount(int count) {
        this.count = count;
        return this;
    }

    /**
     * 设置时间戳
     *
     * @param timestamp 时间戳
     * @return 当前对象
     */
    public ReportRecord setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    /**
     * 设置事件键名
     *
     * @param key 键名
     * @return 当前对象
     */
    public ReportRecord setKey(String key) {
        this.key = key;
        return this;
    }

    /**
     * 获取事件键名
     *
     * @return 键名
     */
    public String getKey() {
        return key;
    }

    /**
     * 设置事件值
     *
     * @param value 值
     * @return 当前对象
     */
    public ReportRecord setValue(String value) {
        this.value = value;
        return this;
    }

    /**
     * 获取事件值
     *
     * @return 值
     */
    public String getValue() {
        return value;
    }

    /**
     * 获取计数
     *
     * @return 计数值
     */
    public int getCount() {
        return count;
    }

    /**
     * 获取时间戳
     *
     * @return 时间戳
     */
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + key + "'" + StringDecoder.decode(new byte[]{}, new byte[]{}) + value + "'" + StringDecoder.decode(new byte[]{}, new byte[]{}) + count + StringDecoder.decode(new byte[]{}, new byte[]{}) + timestamp + "\n}";
    }
}
