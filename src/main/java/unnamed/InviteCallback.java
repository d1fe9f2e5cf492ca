/*
 * Sends one fixed SMS text through ContactsWrapper to every number in the given list, using the
 * stored ActivityInvite. ContactInviteDialog calls sendSms on OK.
 */
package unnamed;

import java.util.ArrayList;

import talvimex.sip.contacts.ContactsWrapper;
import talvimex.sip.ui.ActivityInvite;

public class InviteCallback {

    final ActivityInvite activity;

    public InviteCallback(ActivityInvite activity) {
        this.activity = activity;
    }

    public void sendSms(ArrayList numbers) {
        ContactsWrapper.getInstance().sendSmsToAll(activity, numbers, "测试短信");
    }
}
