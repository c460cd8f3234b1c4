// Stand-in for the RongCloud demo-app (SealTalk) group row io.rong.business.db.model.GroupEntity
// (source module, not served).
package io.rong.business.db.model;

public class GroupEntity {
    private String id;
    private String name;
    private String portraitUri;
    private String nameSpelling;
    private String nameSpellingInitial;
    private String orderSpelling;
    /** 1 when the group is saved to the user's contacts. */
    private int isInContact;
    /** 1 when the group's messages are cleared regularly. */
    private int regularClearState;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPortraitUri() { return portraitUri; }
    public void setPortraitUri(String portraitUri) { this.portraitUri = portraitUri; }
    public String getNameSpelling() { return nameSpelling; }
    public void setNameSpelling(String nameSpelling) { this.nameSpelling = nameSpelling; }
    public String getNameSpellingInitial() { return nameSpellingInitial; }
    public void setNameSpellingInitial(String nameSpellingInitial) { this.nameSpellingInitial = nameSpellingInitial; }
    public String getOrderSpelling() { return orderSpelling; }
    public void setOrderSpelling(String orderSpelling) { this.orderSpelling = orderSpelling; }
    public int getIsInContact() { return isInContact; }
    public void setIsInContact(int isInContact) { this.isInContact = isInContact; }
    public int getRegularClearState() { return regularClearState; }
    public void setRegularClearState(int regularClearState) { this.regularClearState = regularClearState; }
}
