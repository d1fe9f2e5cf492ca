/*
 * Collects the ops of one transaction in a linked list, appending at the tail in constant time and
 * counting them, and can shift the back-stack nesting of every fragment those ops touch.
 */
package unnamed;

/**
 * A fragment transaction: a chain of ops, which BackStackState saves once it is committed.
 */
final class BackStackRecord {

    final FragmentManagerImpl manager;
    BackStackOp head;
    private BackStackOp tail;
    int numOp;
    boolean committed;
    int transition;
    int transitionStyle;
    String name;
    int index = -1;
    int breadCrumbTitleRes;
    CharSequence breadCrumbTitleText;
    int breadCrumbShortTitleRes;
    CharSequence breadCrumbShortTitleText;

    public BackStackRecord(FragmentManagerImpl manager) {
        this.manager = manager;
    }

    /**
     * head stays the first op ever added, while tail only serves to append the next one.
     */
    void addOp(BackStackOp op) {
        if (head == null) {
            head = op;
        } else {
            tail.next = op;
        }
        tail = op;
        numOp++;
    }

    /**
     * Adds amt to the back stack nesting of every fragment the ops name, once the record is on the
     * back stack.
     */
    void bumpBackStackNesting(int amt) {
        // Nothing changes until the record is committed. Once it is, amt 1 raises the count by one
        // for each op's fragment and for every fragment in each op's removed list.
        if (!committed) {
            return;
        }
        BackStackOp op = head;
        while (op != null) {
            if (op.fragment != null) {
                op.fragment.backStackNesting += amt;
            }
            if (op.removed != null) {
                for (int i = op.removed.size() - 1; i >= 0; i--) {
                    ((Fragment) op.removed.get(i)).backStackNesting += amt;
                }
            }
            op = op.next;
        }
    }
}
