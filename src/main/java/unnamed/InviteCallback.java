package unnamed;

import java.util.ArrayList;

import talvimex.sip.contacts.ContactsWrapper;
import talvimex.sip.ui.ActivityInvite;

public class InviteCallback {

    final ActivityInvite activity;

    public InviteCallback(ActivityInvite a) {
        activity = a;
    }

    /**
     * Sends the same fixed message text to every number in the list.
     */
    public void sendSms(ArrayList nums) {
        ContactsWrapper.getInstance().sendSmsToAll(activity, nums, "测试短信");
    }
}
