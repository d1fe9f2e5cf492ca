/*
 * mActive is a raw ArrayList, so its elements come out as Object and must be cast.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Keeps the active fragments; a fragment's index is its place in mActive.
 */
final class FragmentManagerImpl {

    ArrayList mActive;
}
