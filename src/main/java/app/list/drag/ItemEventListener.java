package app.list.drag;

/**
 * 拖动回调
 */
public interface ItemEventListener {
    /**
     * 事件选中
     *
     * @param position 位置
     */
    void onItemSelected(int position);

    /**
     * 事件移动
     *
     * @param fromPosition 起始位置
     * @param toPosition   结束位置
     */
    void onItemMoved(int fromPosition, int toPosition);
}
