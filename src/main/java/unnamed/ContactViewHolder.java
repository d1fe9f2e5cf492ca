/*
 * Holds a contact row's number and type views so that they can travel with the row as its tag.
 */
package unnamed;

import android.widget.TextView;

public final class ContactViewHolder {
    public TextView numberView;
    TextView typeView;

    private ContactViewHolder() {
    }

    ContactViewHolder(byte b) {
        this();
    }
}
