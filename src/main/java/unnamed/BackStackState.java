/*
 * Flattens a committed fragment back-stack record into a Parcelable snapshot and rebuilds a record
 * from it. Each op becomes a run of ints in ops: the command, the fragment index or -1, four
 * animation resources, the removed-fragment count, then that many removed-fragment indices.
 * Fragments are kept as indices, so instantiate resolves them against the given
 * FragmentManagerImpl's mActive list.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

final class BackStackState implements Parcelable {

    /**
     * Parcelable requires this static CREATOR so the platform can rebuild instances from a parcel.
     */
    public static final Parcelable.Creator CREATOR = new BackStackStateCreator();

    /**
     * Variable length: an op with k removed fragments takes 7 + k ints, and no op count is stored
     * separately.
     */
    private int[] ops;
    private int transition;
    private int transitionStyle;
    private String name;
    private int index;
    private int breadCrumbTitleRes;
    private CharSequence breadCrumbTitleText;
    private int breadCrumbShortTitleRes;
    private CharSequence breadCrumbShortTitleText;

    /**
     * Reads fields in exactly the order writeToParcel writes them; the two CharSequence titles go
     * through TextUtils so their span styling is kept.
     */
    public BackStackState(Parcel in) {
        this.ops = in.createIntArray();
        this.transition = in.readInt();
        this.transitionStyle = in.readInt();
        this.name = in.readString();
        this.index = in.readInt();
        this.breadCrumbTitleRes = in.readInt();
        this.breadCrumbTitleText = TextUtils.CHAR_SEQUENCE_CREATOR
                .createFromParcel(in);
        this.breadCrumbShortTitleRes = in.readInt();
        this.breadCrumbShortTitleText = TextUtils.CHAR_SEQUENCE_CREATOR
                .createFromParcel(in);
    }

    /**
     * Two passes over the op list. The first counts removed fragments to size the array at 7 ints
     * per op plus one per removed fragment; two ops where one removed 2 fragments give 7*2+2 = 16
     * ints.
     */
    public BackStackState(BackStackRecord bse) {
        int numFragments = 0;
        BackStackOp op = bse.head;
        while (op != null) {
             if (op.removed != null) {
                numFragments += op.removed.size();
             }
            op = op.next;
        }
        this.ops = new int[(7 * bse.numOp) + numFragments];
        // Only committed records are accepted; an uncommitted one throws IllegalStateException
        // after the counting pass.
        if (!bse.committed) {
            throw new IllegalStateException("Not on back stack");
        } else {
            op = bse.head;
            // numFragments is reused from here on as the write cursor into ops, with i advancing
            // it after each pair of stores.
            numFragments = 0;
            while (op != null) {
                int i = numFragments + 1;
                this.ops[numFragments] = op.cmd;
                numFragments = i + 1;
                this.ops[i] = (op.fragment != null ? op.fragment.index : -1);
                i = numFragments + 1;
                this.ops[numFragments] = op.enterAnim;
                numFragments = i + 1;
                this.ops[i] = op.exitAnim;
                i = numFragments + 1;
                this.ops[numFragments] = op.popEnterAnim;
                numFragments = i + 1;
                this.ops[i] = op.popExitAnim;
                // The count slot is written in both branches, as 0 when there is no removed list,
                // so a reader can take 7 fixed ints for every op.
                if (op.removed != null) {
                    int N = op.removed.size();
                    int removedPos = numFragments + 1;
                    this.ops[numFragments] = N;
                    int j = 0;
                    while (j < N) {
                        this.ops[removedPos] = ((Fragment) op.removed.get(j)).index;
                        j++;
                        removedPos++;
                    }
                    numFragments = removedPos;
                } else {
                    this.ops[numFragments] = 0;
                    numFragments++;
                }
                op = op.next;
            }
            this.transition = bse.transition;
            this.transitionStyle = bse.transitionStyle;
            this.name = bse.name;
            this.index = bse.index;
            this.breadCrumbTitleRes = bse.breadCrumbTitleRes;
            this.breadCrumbTitleText = bse.breadCrumbTitleText;
            this.breadCrumbShortTitleRes = bse.breadCrumbShortTitleRes;
            this.breadCrumbShortTitleText = bse.breadCrumbShortTitleText;
        }
    }

    /**
     * Rebuilds a record from ops using the same layout; pos2 and pos3 leapfrog as read cursors, so
     * each op consumes exactly 7 + N ints before pos jumps to the next op.
     */
    public BackStackRecord instantiate(FragmentManagerImpl fm) {
        BackStackRecord bse = new BackStackRecord(fm);
        int pos = 0;
        while (pos < this.ops.length) {
            BackStackOp op = new BackStackOp();
            int pos2 = pos + 1;
            op.cmd = this.ops[pos];
            int pos3 = pos2 + 1;
            int findex = this.ops[pos2];
            // A negative index, as written for ops without a fragment, gives a null fragment; any
            // other index is looked up in fm.mActive.
            if (findex >= 0) {
                op.fragment = (Fragment) fm.mActive.get(findex);
            } else {
                op.fragment = null;
            }
            pos2 = pos3 + 1;
            op.enterAnim = this.ops[pos3];
            pos3 = pos2 + 1;
            op.exitAnim = this.ops[pos2];
            pos2 = pos3 + 1;
            op.popEnterAnim = this.ops[pos3];
            pos3 = pos2 + 1;
            op.popExitAnim = this.ops[pos2];
            int N = this.ops[pos3];
            pos2 = pos3 + 1;
            // With N of 0 no removed list is created for the op.
            if (N > 0) {
                op.removed = new ArrayList(N);
                int j = 0;
                while (j < N) {
                    Fragment fragment = (Fragment) fm.mActive.get(this.ops[pos2]);
                    op.removed.add(fragment);
                    j++;
                    pos2++;
                }
            }
            bse.addOp(op);
            pos = pos2;
        }
        bse.transition = this.transition;
        bse.transitionStyle = this.transitionStyle;
        bse.name = this.name;
        bse.index = this.index;
        // The rebuilt record is marked committed, since only committed records could be saved.
        bse.committed = true;
        bse.breadCrumbTitleRes = this.breadCrumbTitleRes;
        bse.breadCrumbTitleText = this.breadCrumbTitleText;
        bse.breadCrumbShortTitleRes = this.breadCrumbShortTitleRes;
        bse.breadCrumbShortTitleText = this.breadCrumbShortTitleText;
        bse.bumpBackStackNesting(1);
        return bse;
    }

    /**
     * 0 because the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Field order must match the Parcel constructor; changing one side alone misreads every later
     * field.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeIntArray(this.ops);
        dest.writeInt(this.transition);
        dest.writeInt(this.transitionStyle);
        dest.writeString(this.name);
        dest.writeInt(this.index);
        dest.writeInt(this.breadCrumbTitleRes);
        TextUtils.writeToParcel(this.breadCrumbTitleText, dest, 0);
        dest.writeInt(this.breadCrumbShortTitleRes);
        TextUtils.writeToParcel(this.breadCrumbShortTitleText, dest, 0);
    }
}
