package talvimex.sip.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

import talvimex.youetong.R;

import unnamed.HideIndexRunnable;
import unnamed.ShowIndexRunnable;

/**
 * Vertical index bar of 27 equal slots, "#" then A to Z. Touching a slot scrolls the list to the
 * row mapped to that letter.
 */
public class QuickAlphabeticBar extends ImageButton {

    private String[] letters;
    private float height;
    private HashMap alphaIndexer;
    private ListView listView;
    private TextView positionText;
    private Handler handler;

    public static TextView getPositionText(QuickAlphabeticBar paramQuickAlphabeticBar) {
        return paramQuickAlphabeticBar.positionText;
    }

    public QuickAlphabeticBar(Context paramContext) {
        super(paramContext);
        // The order must match the slot index computed in onTouchEvent.
        this.letters = new String[]{"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    }

    public QuickAlphabeticBar(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        this.letters = new String[]{"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    }

    public QuickAlphabeticBar(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        this.letters = new String[]{"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    }

    public final void bindActivity(Activity paramActivity) {
        this.positionText = ((TextView) paramActivity.findViewById(R.id.fast_position));
        this.positionText.setVisibility(View.INVISIBLE);
        this.handler = new Handler();
    }

    public void setListView(ListView paramListView) {
        this.listView = paramListView;
    }

    public void setAlphaIndexer(HashMap paramHashMap) {
        this.alphaIndexer = paramHashMap;
    }

    /**
     * Must be the bar's height in pixels before the first touch. Touches also need setListView,
     * setAlphaIndexer and bindActivity.
     */
    public void setHight(float paramFloat) {
        this.height = paramFloat;
    }

    @Override
    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        int action = paramMotionEvent.getAction();
        float y = paramMotionEvent.getY();
        // Slot from y. For example, a height of 540 gives 20 px slots, so y 45 is slot 2, "B".
        // Touches above the bar clamp to "#", and touches at or below its bottom select nothing.
        int i = (int) (y / (this.height / 27));
        String localObject;
        if (i < 0)
            i = 0;

        if (i < 27) {
            localObject = this.letters[i];
            // Letters with no entry leave the list and the popup text unchanged.
            if (this.alphaIndexer.containsKey(localObject)) {
                int j = ((Integer) this.alphaIndexer.get(localObject)).intValue();
                if (this.listView.getHeaderViewsCount() > 0)
                    this.listView.setSelectionFromTop(j + this.listView.getHeaderViewsCount(), 0);
                else
                    this.listView.setSelectionFromTop(j, 0);

                this.positionText.setText(this.letters[i]);
            }
        }
        // Show on down and hide on up are posted rather than run. Both are skipped until
        // bindActivity has created the handler.
        if (action == MotionEvent.ACTION_DOWN) {
            if (this.handler != null) {
                this.handler.post(new ShowIndexRunnable(this));
            }
        } else if (action == MotionEvent.ACTION_UP) {
            if (this.handler != null) {
                this.handler.post(new HideIndexRunnable(this));
            }
        }
        return super.onTouchEvent(paramMotionEvent);
    }
}
