package com.baijiayun.zhx.module_down.bean;

/**
 * An item with the checked state of its row in edit mode.
 */
public class CheckableWrapper<T> {
    private boolean checked;
    private T item;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public T getItem() {
        return item;
    }

    public void setItem(T item) {
        this.item = item;
    }
}
