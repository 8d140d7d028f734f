package app.base;

/**
 * 可检查接口 / Item checked state interface.
 */
public interface Checkable2 {

    /**
     * 是否已选中 / Returns whether the item is checked.
     */
    boolean isChecked();
}
