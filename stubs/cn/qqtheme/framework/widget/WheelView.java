// Stand-in for AndroidPicker's WheelView (cn.qqtheme.framework): one wheel of text items, here the
// Android NumberPicker.
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.List;

public class WheelView extends NumberPicker {
    public interface OnItemSelectListener {
        void onSelected(int index);
    }

    public WheelView(Context context) {
        super(context);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setItems(List<String> items, int selectedIndex) {
        String[] values = items.isEmpty() ? new String[]{""} : items.toArray(new String[0]);
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
        setWrapSelectorWheel(false);
        setValue(Math.max(0, Math.min(selectedIndex, values.length - 1)));
    }

    public int getSelectedIndex() {
        return getValue();
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        setOnValueChangedListener((picker, oldVal, newVal) -> listener.onSelected(newVal));
    }
}
