/*
 * Supplies four welcome pages. Each page is an inflated image_item layout with one drawable, an
 * empty caption and a start button. The button is shown only on the last page, and its click
 * finishes ActivityWelcome. Item objects and ids are just the positions.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import talvimex.sip.ui.ActivityWelcome;
import talvimex.youetong.R;

public final class WelcomePagerAdapter extends BaseAdapter {
  /**
   * getView indexes this array and captions by the same position, so they must stay the same
   * length; getCount uses this one.
   */
  private static final int[] imageResIds = new int[] { R.drawable.welcome_page1,
      R.drawable.welcome_page2, R.drawable.welcome_page3, R.drawable.welcome_page4 };

  private static final String[] captions = new String[] { "", "", "", "" };

  private LayoutInflater inflater;

  ActivityWelcome activity;

  public WelcomePagerAdapter(final Context context, final ActivityWelcome activity) {
    this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.activity = activity;
  }

  public final int getCount() {
    return imageResIds.length;
  }

  public final Object getItem(final int position) {
    return position;
  }

  public final long getItemId(final int position) {
    return position;
  }

  public final View getView(final int position, final View convertView, final ViewGroup parent) {
    final View view;
    // Recycled views are reused, which is why the button's visibility is set both ways below: a
    // view from the last page would otherwise keep its button on another page.
    if (convertView == null) {
      view = inflater.inflate(R.layout.image_item, null);
    } else {
      view = convertView;
    }

    // Set the image.
    ((ImageView) view.findViewById(R.id.imgView)).setImageResource(imageResIds[position]);

    // Set the caption.
    ((TextView) view.findViewById(R.id.textView_welcome)).setText(captions[position]);

    final Button button = (Button) view.findViewById(R.id.button_start);
    // A fresh listener is set on every bind and replaces any earlier one.
    button.setOnClickListener(new WelcomeFinishListener(this));

    // Index 3 is the last of the four pages.
    if (position == 3) {
      button.setVisibility(View.VISIBLE);
    } else {
      button.setVisibility(View.GONE);
    }

    return view;
  }
}
