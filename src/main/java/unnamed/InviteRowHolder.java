/*
 * The fields are filled when a row view is built, so later clicks reach the row's widgets without
 * searching the view again.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one contact row, stored as the row's tag for click handling.
 */
final class InviteRowHolder {
    TextView nameView;
    TextView numberView;
    CheckBox checkBox;

    ImageView iconView;
}
