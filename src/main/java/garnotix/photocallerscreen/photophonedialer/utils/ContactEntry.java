package garnotix.photocallerscreen.photophonedialer.utils;

import java.io.Serializable;

/**
 * One contact or call log row, handed to ContactDetailActivity as the "contact" extra. The id is
 * the ContactsContract.Data row that holds the photo.
 */
public class ContactEntry implements Serializable {

    private long id;
    private String name = "";
    private String number = "";
    private String email = "";

    public ContactEntry() {
    }

    public ContactEntry(long id, String name, String number, String email) {
        this.id = id;
        this.name = name;
        this.number = number;
        this.email = email;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getEmail() {
        return email;
    }
}
