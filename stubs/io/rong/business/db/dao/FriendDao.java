// Stand-in for the RongCloud demo-app (SealTalk) Room DAO io.rong.business.db.dao.FriendDao (source
// module, not served): the friend, black list, phone contact and friend remark queries that the
// generated FriendDao_Impl carries out.
package io.rong.business.db.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import io.rong.business.db.model.BlackListEntity;
import io.rong.business.db.model.FriendDescription;
import io.rong.business.db.model.FriendInfo;
import io.rong.business.db.model.FriendShipInfo;
import io.rong.business.db.model.PhoneContactInfoEntity;
import io.rong.business.model.PhoneContactInfo;
import io.rong.business.model.UserSimpleInfo;

public interface FriendDao {

    void insertFriendShip(FriendInfo obj);

    void insertFriendShipList(List<FriendInfo> list);

    void deleteAllBlackList();

    void removeFromBlackList(String id);

    void addToBlackList(BlackListEntity obj);

    void removeFromBlackList(List<String> ids);

    void updateBlackList(List<BlackListEntity> data);

    void insertFriendDescription(FriendDescription entity);

    void insertPhoneContactInfo(List<PhoneContactInfoEntity> data);

    void deleteFriend(String id);

    void deleteFriends(List<String> strings);

    LiveData<List<FriendShipInfo>> getAllFriendListDB();

    LiveData<List<FriendShipInfo>> getFriendInfoList(String[] ids);

    List<FriendShipInfo> getFriendInfoListSync(String[] ids);

    LiveData<List<FriendShipInfo>> getAllFriendsExcludeGroup(String groupId);

    LiveData<List<FriendShipInfo>> getFriendsIncludeGroup(String groupId);

    LiveData<FriendShipInfo> getFriendInfo(String friendId);

    FriendShipInfo getFriendInfoSync(String friendId);

    LiveData<UserSimpleInfo> getUserInBlackList(String userId);

    LiveData<List<UserSimpleInfo>> getBlackListUser();

    LiveData<FriendDescription> getFriendDescription(String id);

    LiveData<List<PhoneContactInfo>> getPhoneContactInfo();

    LiveData<List<PhoneContactInfo>> searchPhoneContactInfo(String keyWord);

    LiveData<List<FriendShipInfo>> searchFriendShip(String keyword);

    LiveData<List<FriendShipInfo>> searchFriendsExcludeGroup(String groupId, String keyword);

    LiveData<List<FriendShipInfo>> searchFriendsIncludeGroup(String groupId, String keyword);
}
