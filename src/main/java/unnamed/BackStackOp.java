package unnamed;

import java.util.ArrayList;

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
}
