/*
 * Offers two ways to place the number typed in the dialer: a callback item that calls
 * ActivityDialer.dialWapCall, and a system-call item that passes the number to placeCall. Either
 * choice then clears the dialer's address text, dismisses the dialog and calls
 * BackStackOp.afterDial. placeCall records the intercept setting in preferences and starts a
 * platform call intent.
 */
package unnamed;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import talvimex.sip.ui.ActivityDialer;
import talvimex.youetong.R;

public final class DialerOptionsDialog extends Dialog implements
        android.view.View.OnClickListener, android.widget.AdapterView.OnItemClickListener {

    /**
     * Static, so one value is shared across dialogs and readable elsewhere; both list choices set
     * it to false before dialing.
     */
    public static boolean skipIntercept = false;

    private TextView title;
    private ImageView closeButton;
    private ListView itemList;

    protected DialerOptionsDialog(Context context) {
        super(context);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_list);
        ArrayList<HashMap<String, Object>> data;
        title = (TextView) findViewById(R.id.dialog_textview_title);
        String titleStr = null;
        if (!StringUtility.isEmpty(titleStr))
            title.setText(titleStr);
        itemList = (ListView) findViewById(R.id.customItemList);
        data = new ArrayList<HashMap<String, Object>>();
        // Each row is a map keyed by the adapter's from-names; item_name holds the localized label
        // that onItemClick compares later.
        HashMap<String, Object> callbackItem = new HashMap<String, Object>();
        callbackItem.put("item_image", R.drawable.call_icon);
        callbackItem.put("item_name", getContext().getString(R.string.text_callback));
        data.add(callbackItem);
        HashMap<String, Object> systemCallItem = new HashMap<String, Object>();
        systemCallItem.put("item_image", R.drawable.call_icon);
        systemCallItem.put("item_name", getContext().getString(R.string.text_sip_system_call));
        data.add(systemCallItem);
        SimpleAdapter simpleAdapter = new SimpleAdapter(getContext(), data,
                R.layout.dialog_list_item, new String[]{
                "item_image", "item_name"}, new int[]{
                R.id.custome_item_picture, R.id.custome_item_name});
        itemList.setAdapter(simpleAdapter);
        itemList.setOnItemClickListener(this);
        closeButton = (ImageView) findViewById(R.id.imageview_close);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_close:
                super.dismiss();
                break;
            default:
                break;
        }
    }

    public void dismiss() {
        super.dismiss();
    }

    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // With no live dialer instance the click does nothing, and the dialog stays open.
        if (ActivityDialer.getInstance() == null)
            return;
        HashMap<String, Object> item = (HashMap<String, Object>) parent
                .getItemAtPosition(position);
        String itemName = (String) item.get("item_name");
        // The choice is found by comparing the row label with the string resources, not by
        // position, so the two labels must stay distinct.
        if (!StringUtility.isEmpty(itemName)) {
            if (itemName
                    .equals(getContext().getString(R.string.text_sip_system_call))) {
                skipIntercept = false;
                placeCall(getContext(), ActivityDialer.getInstance()
                        .getNumberText());
            } else if (itemName.equals(getContext().getString(R.string.text_callback))) {
                skipIntercept = false;
                ActivityDialer.getInstance().dialWapCall();
            }
        }
        // These steps run for every row, even one whose label matches neither resource.
        ActivityDialer.getInstance().getAddressText().setText("");
        dismiss();
        BackStackOp.afterDial(getContext());
    }

    /**
     * 拨打电话
     */
    public static void placeCall(Context context, String number) {
        // first_intercept_key is set to the current value of intercept_set_key before dialing.
        if (Preferences.getInstance().getBoolean("intercept_set_key"))
            Preferences.getInstance().putBoolean("first_intercept_key", true);
        else
            Preferences.getInstance().putBoolean("first_intercept_key", false);
        try {
            Intent intent = new Intent(Intent.ACTION_CALL);
            // fromParts puts the number in the scheme-specific part of a tel: URI and encodes
            // characters a URI would treat as special.
            intent.setData(Uri.fromParts("tel", number, null));
            // The intent is sent through a PendingIntent from the given context; any exception is
            // caught and dropped, so the caller gets no signal when the call fails to start.
            PendingIntent.getActivity(context, 0, intent, 0).send();
        } catch (Exception e) {
        }
    }

}
