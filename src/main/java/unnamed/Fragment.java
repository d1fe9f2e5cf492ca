/*
 * index starts at -1, the value that means the fragment has no active-list slot.
 */
package unnamed;

/**
 * A fragment as the back stack sees it: its index in the manager's active list and how many back
 * stack records hold it.
 */
class Fragment {

    int index = -1;
    int backStackNesting;
}
