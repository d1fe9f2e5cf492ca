/*
 * Node in a singly linked list of fragment-transaction ops, holding a command, a fragment, four
 * animation ids and a list of removed fragments; it also carries a static hook that starts
 * FloatWindowService after a dial.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import talvimex.sip.services.FloatWindowService;

/**
 * One operation of a BackStackRecord; ops are chained through next.
 */
final class BackStackOp {

    BackStackOp next;
    int cmd;
    Fragment fragment;
    int enterAnim;
    int exitAnim;
    int popEnterAnim;
    int popExitAnim;
    ArrayList removed;

    /**
     * Runs after a number was dialed from the dialer's options: starts the floating window.
     */
    static void afterDial(Context context) {
        context.startService(new Intent(context, FloatWindowService.class));
    }
}
