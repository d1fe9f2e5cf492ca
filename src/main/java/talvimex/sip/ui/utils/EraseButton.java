/*
 * An image button that edits the bound AddressText: a tap deletes the character just before the
 * cursor, and a long press clears all the text. setAddressWidget must be called before either
 * gesture.
 */
package talvimex.sip.ui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.ImageView;

import unnamed.AddressWidgetHolder;

public class EraseButton
        extends ImageView
        implements OnClickListener, OnLongClickListener, AddressWidgetHolder {

    private AddressText addressWidget;

    public EraseButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (addressWidget.getText().length() > 0) {
            int selectionStart;
            // getSelectionStart returns -1 when there is no selection, so the deletion then falls
            // back to the end of the text.
            if ((selectionStart = addressWidget.getSelectionStart()) == -1)
                selectionStart = addressWidget.getEditableText().length();

            // With the cursor at 0 there is nothing before it, so nothing is deleted.
            if (selectionStart > 0)
                addressWidget.getEditableText().delete(selectionStart - 1, selectionStart);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        addressWidget.getEditableText().clear();
        // Returning true consumes the long press, so no click, and so no extra delete, follows it.
        return true;
    }

    @Override
    public void setAddressWidget(AddressText addressWidget) {
        this.addressWidget = addressWidget;
    }

}
