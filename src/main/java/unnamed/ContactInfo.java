/*
 * Pairs a display name with one ContactItem. The constructor sets nothing, so both fields are null
 * until the wrapper assigns them.
 */
package unnamed;

import talvimex.sip.contacts.ContactsWrapper;

/**
 * 联系人：显示名和一个号码。The invite list holds one per phone row (ContactsWrapper.getContactList);
 * getContact fills in only the name.
 */
public final class ContactInfo {
    public String name;
    public ContactItem phone;

    /**
     * Made only by the contacts wrapper, which is passed in and not kept.
     */
    public ContactInfo(ContactsWrapper wrapper) {
    }
}
