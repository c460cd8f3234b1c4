/*
 * Adds a check state, starting at NONE, a first-letter string and a user id to a contact list
 * item. All three are plain mutable fields; the contact view holder reads the check state and
 * flips it between CHECKED and NONE when a row is tapped.
 */
package io.rong.pet.select;

/**
 * Support Contact Item be Checked in selection
 */
public class CheckableContactModel<T> extends ContactModel<T> {

    /**
     * Whether Contact Item Checked
     */
    private CheckType checkType = CheckType.NONE;

    /**
     * a–zA–Z
     */
    private String firstChar;

    /**
     * user id
     */
    private String id;

    /**
     * layoutId becomes the parent's type, which decides the view type and the holder that draws
     * this item.
     */
    public CheckableContactModel(T bean, int layoutId) {
        super(bean, layoutId);
    }

    public CheckType getCheckType() {
        return checkType;
    }

    public String getFirstChar() {
        return firstChar;
    }

    public String getId() {
        return id;
    }

    public void setCheckType(CheckType checkType) {
        this.checkType = checkType;
    }

    public void setFirstChar(String firstChar) {
        this.firstChar = firstChar;
    }

    public void setId(String id) {
        this.id = id;
    }
}
