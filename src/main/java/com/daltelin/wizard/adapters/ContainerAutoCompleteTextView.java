/*
 * AutoCompleteTextView used with ContainerAutoCompleteAdapter items. It turns a chosen
 * single-child wrapper into "parent - child" text, into just the child name when wrapSelectedText
 * is set, or into empty text for the placeholder ids -1 and -2. Filtering is debounced: each
 * performFiltering call cancels any pending message and posts the text again after
 * mAutoCompleteDelay milliseconds, so only the last text typed within that delay reaches the
 * superclass filter.
 */
package com.daltelin.wizard.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import com.daltelin.wizard.models.GenericObjectModelWithName;

public class ContainerAutoCompleteTextView extends AutoCompleteTextView {

    private ImageView clearImageVIew;
    private boolean wrapSelectedText = false;

    public ContainerAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CharSequence convertSelectionToString(Object selectedItem) {
        // Expects the wrapper built by the adapter's getItem, whose only child sits at index 0.
        GenericObjectModelWithName item = (GenericObjectModelWithName) selectedItem;
        String itemName = "";
        if (item.getId().equals(-1L) || item.getId().equals(-2L))
            itemName = "";
        else {
            itemName = item.getName().concat(" - ");
            if (wrapSelectedText) // solo muestra el nombre del hijo, sin el prefijo del padre
                itemName = "";
            if (item.getChildList() != null && item.getChildList().size() > 0)
                itemName = itemName.concat(item.getChildList().get(0).getName());
        }
        return itemName;
    }

    @Override
    public void onFilterComplete(int count) {
        super.onFilterComplete(count);
    }

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // obtainMessage(what, obj) leaves arg1 at 0, so the superclass always receives keyCode
            // 0.
            ContainerAutoCompleteTextView.super.performFiltering((CharSequence) msg.obj,
                    msg.arg1);
        }
    };

    private static final int MESSAGE_TEXT_CHANGED = 100;
    private static final int DEFAULT_AUTOCOMPLETE_DELAY = 100;
    /**
     * Debounce delay in milliseconds; 100 unless setAutoCompleteDelay changes it.
     */
    private int mAutoCompleteDelay = DEFAULT_AUTOCOMPLETE_DELAY;

    public void setAutoCompleteDelay(int autoCompleteDelay) {
        mAutoCompleteDelay = autoCompleteDelay;
    }

    // Retrasa el filtrado para no filtrar en cada pulsación
    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        text.toString().length();
        // Removing the pending message first means rapid typing restarts the wait instead of
        // queuing one filter per keystroke.
        mHandler.removeMessages(MESSAGE_TEXT_CHANGED);
        mHandler.sendMessageDelayed(
                mHandler.obtainMessage(MESSAGE_TEXT_CHANGED,
                        text), mAutoCompleteDelay);
    }
    public void setClearImageVIew(ImageView clearImageVIew) {
        this.clearImageVIew = clearImageVIew;
    }

    public void setWrapSelectedText(boolean wrapSelectedText) {
        this.wrapSelectedText = wrapSelectedText;
    }
}
