// Stand-in for the RongCloud demo-app (SealTalk) Room entity io.rong.business.db.model.BlackListEntity (source module, not served):
// a row of the black_list table: the blocked user id.

package io.rong.business.db.model;

public class BlackListEntity {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
