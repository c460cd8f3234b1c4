// Stand-in for the RongCloud demo-app (SealTalk) Room entity io.rong.business.db.model.PhoneContactInfoEntity (source module, not served):
// a row of the phone_contact table (relationship is the is_friend column).

package io.rong.business.db.model;

public class PhoneContactInfoEntity {
    private String phoneNumber;
    private int relationship;
    private String userId;
    private String contactName;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getRelationship() {
        return relationship;
    }

    public void setRelationship(int relationship) {
        this.relationship = relationship;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }
}
