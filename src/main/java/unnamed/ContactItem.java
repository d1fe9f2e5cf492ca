/*
 * Number-and-type pair whose fields are public and can be changed after construction; the
 * constructor stores both arguments as given, with no checks.
 */
package unnamed;

import talvimex.sip.contacts.ContactsWrapper;

/**
 * 联系人的一个号码。type is the phone type as text (e.g. "2" for a mobile number), "sip" for SIP
 * addresses, or "" when the type is not known.
 */
public final class ContactItem {
    public String number;
    public String type;

    /**
     * Made only by the contacts wrapper, which is passed in and not kept.
     */
    public ContactItem(ContactsWrapper wrapper, String number, String type) {
        this.number = number;
        this.type = type;
    }
}
