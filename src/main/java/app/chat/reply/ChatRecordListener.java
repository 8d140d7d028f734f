package app.chat.reply;

import com.selberex.bbhszs.sleep.data.bean.ChatRecord;

/**
 * 聊天记录列表监听器
 */
public interface ChatRecordListener {
    /**
     * 点击聊天记录
     */
    void onRecordClick(ChatRecord record);

    /**
     * 删除聊天记录
     */
    void onRecordDelete(ChatRecord record);

    /**
     * 更新聊天记录
     */
    void onRecordUpdate(ChatRecord record, int position, String text);

    /**
     * 分享聊天记录
     */
    void onRecordShare(ChatRecord record);

    /**
     * 长按聊天记录
     */
    void onRecordLongPress(ChatRecord record);
}
