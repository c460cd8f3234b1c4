/*
 * Selectable tag under a survey option, made of an id, a display name and a checked flag. The flag
 * starts false whichever constructor runs and changes only through setChecked.
 */
package com.rentatix.sinan.entity;

public class OptionTag {
    private String tagGuid;
    private String tagName;
    private boolean checked;

    /**
     * Leaves both strings null and checked false until the setters fill them.
     */
    public OptionTag() {
    }

    public OptionTag(String tagGuid, String tagName) {
        this.tagGuid = tagGuid;
        this.tagName = tagName;
    }

    public String getTagGuid() {
        return tagGuid;
    }

    public String getTagName() {
        return tagName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setTagGuid(String tagGuid) {
        this.tagGuid = tagGuid;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    @Override
    public String toString() {
        // Includes the checked state, so logged tags show the current selection.
        return "OptionTag{" +
                "tagGuid='" + tagGuid + '\'' +
                ", tagName='" + tagName + '\'' +
                ", checked=" + checked +
                '}';
    }
}
