/*
 * A side index bar with 27 slots, "#" then A to Z, that scrolls a ListView to the first row for
 * the letter under the finger. The touch y is cut into 27 equal bands of the height given by
 * setHeight. The row for the letter comes from the alphaIndexer map and is shifted past any header
 * views. A TextView with id fast_position in the bound activity shows the current letter; it is
 * shown on press and hidden on release by runnables posted to a Handler. setHeight,
 * setAlphaIndexer and setListView must be called before the first touch, and bindActivity before
 * any letter matches.
 */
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

public class QuickAlphabeticBar extends ImageButton {

    private String[] letters;
    /**
     * The full bar height, in the same pixel units as the touch y.
     */
    private float height;
    /**
     * Maps a letter string to an Integer row position in the list data, not counting header views.
     */
    private HashMap alphaIndexer;
    private ListView listView;
    private TextView positionText;
    private Handler handler;

    public static TextView getPositionText(QuickAlphabeticBar bar) {
        return bar.positionText;
    }

    public QuickAlphabeticBar(Context context) {
        super(context);
        this.letters = new String[]{"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    }

    public QuickAlphabeticBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.letters = new String[]{"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    }

    public QuickAlphabeticBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.letters = new String[]{"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    }

    /**
     * The activity's layout must contain fast_position, which starts hidden. The Handler is bound
     * to the looper of the calling thread.
     */
    public final void bindActivity(Activity activity) {
        this.positionText = ((TextView) activity.findViewById(R.id.fast_position));
        this.positionText.setVisibility(View.INVISIBLE);
        this.handler = new Handler();
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setAlphaIndexer(HashMap alphaIndexer) {
        this.alphaIndexer = alphaIndexer;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        // Example: with a height of 540 each band is 20, so y = 105 gives slot 5, which is the
        // letter "E".
        int slot = (int) (y / (this.height / 27));
        String letter;
        // A touch above the bar gives a negative slot, which is clamped to "#".
        if (slot < 0)
            slot = 0;

        // A y at or below the bottom edge gives slot 27 or more. Nothing scrolls then, but the
        // show and hide logic below still runs.
        if (slot < 27) {
            letter = this.letters[slot];
            // A letter missing from the map leaves both the list position and the shown letter
            // unchanged.
            if (this.alphaIndexer.containsKey(letter)) {
                int position = ((Integer) this.alphaIndexer.get(letter)).intValue();
                // setSelectionFromTop counts header rows, so the data position is shifted by the
                // number of headers.
                if (this.listView.getHeaderViewsCount() > 0)
                    this.listView.setSelectionFromTop(position + this.listView.getHeaderViewsCount(), 0);
                else
                    this.listView.setSelectionFromTop(position, 0);

                this.positionText.setText(this.letters[slot]);
            }
        }
        // Only down and up change the letter view's visibility; move events just scroll.
        if (action == MotionEvent.ACTION_DOWN) {
            if (this.handler != null) {
                this.handler.post(new ShowIndexRunnable(this));
            }
        } else if (action == MotionEvent.ACTION_UP) {
            if (this.handler != null) {
                this.handler.post(new HideIndexRunnable(this));
            }
        }
        return super.onTouchEvent(event);
    }
}
