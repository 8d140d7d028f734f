/*
 * Mutable holder for one task's key, name, state, index, run count, enabled flag, scheduled time
 * and parameter map. Both constructors start state and index at -1 and create an empty HashMap.
 * setTime also sets timeSet, setCount rejects negatives, and setEnabled returns this so calls can
 * be chained.
 */
package cn.jiguang.task;

import java.util.HashMap;
import java.util.Map;

import app.codec.StringDecoder;

public class TaskInfo {

    /**
     * key for task
     */
    public String key;
    /**
     * 次数
     */
    public int count;
    /**
     * 是否可用
     */
    public boolean enabled;
    /**
     * name of task
     */
    public String name;
    /**
     * 当前状态
     */
    public int state;
    /**
     * 索引
     */
    public int index;
    /**
     * 是否已设置时间
     */
    public boolean timeSet;
    /**
     * 执行时间
     */
    public long time;
    /**
     * 任务数据
     */
    public Map<String, Object> params;

    /**
     * Sets count to 0 and enabled to false explicitly; the no-argument form relies on field
     * defaults for these and leaves key null.
     */
    public TaskInfo(String key) {
        this.state = -1;
        this.index = -1;
        this.key = key;
        this.count = 0;
        this.enabled = false;
        this.timeSet = false;
        params = new HashMap<String, Object>();
    }

    public TaskInfo() {
        this.state = -1;
        this.index = -1;
        params = new HashMap<String, Object>();
        this.timeSet = false;
    }

    public TaskInfo setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Replaces the map reference, so passing null leaves params null.
     */
    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * timeSet tells an explicit time of 0 apart from a time that was never set.
     */
    public void setTime(long time) {
        this.timeSet = true;
        this.time = time;
    }

    /**
     * Zero is accepted; a negative count throws IllegalArgumentException with a decoded message
     * and leaves count unchanged.
     */
    public void setCount(int count) {
        if (count < 0) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        this.count = count;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Output shows only name and state among decoded literals; a null name is appended as
        // "null".
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(name).append("'").append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(state).append("}");
        return sb.toString();
    }
}
