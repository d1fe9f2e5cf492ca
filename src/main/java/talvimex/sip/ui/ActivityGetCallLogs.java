/*
 * Shows the user's call history in a list. onCreate binds the views and starts a
 * GetCallLogsThread, and populateLogs later either fills the list or swaps in the empty-state
 * text. The handler and populateLogs are static entry points that take the activity explicitly, so
 * outside helper classes can drive the screen without touching its private fields. populateLogs
 * and toggleEmptyView change views, so they must run on the main thread.
 */
package talvimex.sip.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import talvimex.youetong.R;

import unnamed.CallLogEntry;
import unnamed.GetCallLogsHandler;
import unnamed.GetCallLogsThread;

public class ActivityGetCallLogs extends Activity implements View.OnClickListener {

    private ListView callLogsList;
    private TextView emptyView;
    /**
     * Created at construction, before onCreate, so it already exists when the fetch thread is
     * started and asks for it through getHandler.
     */
    private Handler handler = new GetCallLogsHandler(this);

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.get_calllogs);

        callLogsList = (ListView) findViewById(R.id.call_logs_list);
        emptyView = (TextView) findViewById(R.id.call_logs_list_empty);

        findViewById(R.id.btn_back).setOnClickListener(this);

        // Started only after both views have been looked up, so a later populateLogs call never
        // finds callLogsList or emptyView unset.
        GetCallLogsThread thread = new GetCallLogsThread(this, "get_calllogs");
        thread.start();
    }

    public static Handler getHandler(ActivityGetCallLogs activity) {
        return activity.handler;
    }

    /**
     * Keeps exactly one of the list and the empty text visible. GONE also removes the hidden view
     * from layout, so it takes no space.
     */
    private void toggleEmptyView(boolean isEmpty) {
        if (isEmpty) {
            callLogsList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            callLogsList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Turns each CallLogEntry into a map whose keys match the from-array given to SimpleAdapter,
     * which binds each key to a row view id by position. Renaming a key means changing both the
     * puts and that array.
     */
    public static void populateLogs(ActivityGetCallLogs activity, ArrayList<CallLogEntry> logs) {

        ArrayList<Map<String, String>> logList = new ArrayList<Map<String, String>>();

        if (logs != null) {

            // First row holds the column headers
            HashMap<String, String> item = new HashMap<String, String>();
            item.put("call_date", activity.getString(R.string.getcalllog_date));
            item.put("call_time", activity.getString(R.string.getcalllog_time));
            item.put("call_number", activity.getString(R.string.getcalllog_callee));
            item.put("call_duration", activity.getString(R.string.getcalllog_duration));
            item.put("call_costmoney", activity.getString(R.string.getcalllog_cost));
            logList.add(item);

            for (CallLogEntry call : logs) {
                item = new HashMap<String, String>();
                item.put("call_date", call.date);
                item.put("call_time", call.time);
                item.put("call_number", call.number);
                item.put("call_duration", call.duration);
                item.put("call_costmoney", call.costMoney);
                logList.add(item);
            }

            // Index 0 is always the header row, so fewer than two rows means no entries. An empty
            // logs list gives size 1 and shows the empty view; a single entry gives size 2 and
            // shows the header plus that row.
            if (logList.size() < 2) {
                activity.toggleEmptyView(true);
            } else {
                activity.toggleEmptyView(false);
                SimpleAdapter adapter = new SimpleAdapter(activity, logList, R.layout.get_calllogs_entry,
                        new String[] {
                                "call_date", "call_time", "call_number", "call_duration", "call_costmoney"
                        },
                        new int[] {
                                R.id.call_logs_date, R.id.call_logs_time, R.id.call_logs_number, R.id.call_logs_duration, R.id.call_logs_cost
                        });

                // A fresh adapter replaces any earlier one, so calling this again redraws the list
                // rather than appending to it.
                activity.callLogsList.setAdapter(adapter);
            } 

        } else {
            // A null list is treated the same as an empty one: no header is built and only the
            // empty text shows.
            activity.toggleEmptyView(true);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;

            default:
                break;
        }
    }

}
