/*
 * A LinearLayout that inflates the keypad layout into itself. It hands one AddressText to every
 * descendant view that implements AddressWidgetHolder; Digit and EraseButton both do.
 * setAddressWidget searches the child tree, so it only reaches keys that already exist, which both
 * constructors ensure by inflating first.
 */
package talvimex.sip.ui.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import talvimex.youetong.R;

import unnamed.AddressWidgetHolder;
import unnamed.Styleable;

/**
 * 数字键盘
 */
public class Numpad
        extends LinearLayout
        implements AddressWidgetHolder {

    /**
     * This constructor is for code-built pads. It calls onFinishInflate itself, because the
     * framework calls it only when the pad is inflated from XML.
     */
    public Numpad(Context context, boolean paramBoolean) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.layout_numpad, this);

        setLongClickable(true);
        onFinishInflate();
    }

    public Numpad(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, Styleable.Numpad);
        ta.getInt(0, 1);
        // The TypedArray goes back to the framework's pool and must not be used after this call.
        ta.recycle();

        LayoutInflater.from(context).inflate(R.layout.layout_numpad, this);

        setLongClickable(true);
    }

    public void setPlayDtmf(boolean playDtmf) {
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * A depth-first search in child order. ViewGroups are only descended into, never tested
     * themselves, so a nested group that implements the type is not collected. Only leaf views
     * that are instances of the type are returned.
     */
    private Collection findViewsByType(ViewGroup group, Class type) {
        Collection views = new ArrayList();
        int i = 0;
        int count = group.getChildCount();
        while (i < count) {
            View child = group.getChildAt(i);
            if ((child instanceof ViewGroup))
                views.addAll(findViewsByType((ViewGroup) child, type));
            else if (type.isInstance(child))
                views.add(type.cast(child));
            i += 1;
        }
        return views;
    }

    @Override
    public void setAddressWidget(AddressText addressWidget) {
        // Every matching key receives the same widget. The pad itself is not in the list, because
        // the search starts at its children, so this call does not recurse into itself.
        Iterator iterator = findViewsByType(this, AddressWidgetHolder.class).iterator();
        while (true) {
            if (!iterator.hasNext())
                return;
            ((AddressWidgetHolder) iterator.next()).setAddressWidget(addressWidget);
        }
    }
}
