/*
 * Lists a group's members as a checkable list, split into letter sections in mode 0. initView
 * observes the view model's LiveData and requests the members. Each result passes through
 * convertGroupMember, which fills currentContactModels and the adapter. The sidebar scrolls to a
 * title row in currentContactModels, and each check click sends the currently checked members to
 * the OnSelectUserInfosChange listener. Mode 1 hides the sidebar, adds no title rows and leaves
 * out the role-type-1 member.
 */
package io.rong.pet.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.hello.pet.R;

import io.rong.business.utils.CharacterParser;
import io.rong.imkit.widget.SideBar;
import io.rong.pet.activity.adapter.SelectContactAdapter;
import io.rong.pet.model.CharacterTitleInfo;
import io.rong.pet.net.entity.response.IMGroupUserListResponse;
import io.rong.pet.net.entity.response.UserInfo;
import io.rong.pet.select.CheckType;
import io.rong.pet.select.CheckableContactModel;
import io.rong.pet.select.ContactModel;
import io.rong.pet.vm.GroupUserListViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GroupUserSelectFragment extends BaseSelectFragment implements OnCheckContactClickListener {
    private static final String TAG = "SelectBaseFragment";
    private final String mUserId;
    private SelectContactAdapter adapter;
    private int groupMode;
    private List<ContactModel> currentContactModels;
    private GroupUserListViewModel viewModel;

    public GroupUserSelectFragment(String groupId, String userId, int mode) {
        mGroupId = groupId;
        mUserId = userId;
        groupMode = mode;
    }

    /**
     * Only the first member with role type 1 is handled because of the break. It is removed from
     * the passed list itself, changing the response's list, and is added under its own title only
     * in mode 0. For example, with a role-1 member and others with initials B, A and a digit, mode
     * 0 gives: title, role-1 member, A title, A member, B title, B member, # title, digit member.
     * Mode 1 gives just the A, B and digit members.
     */
    private List<ContactModel> convertGroupMember(List<UserInfo> list) {
        if (list == null) {
            return null;
        }
        List<ContactModel> contactModels = new ArrayList<>();
        // Holds the last emitted title, so a new title row is added only when the initial changes
        // from the previous member.
        String compareString = "";
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getRoleType() == 1) {
                if (groupMode == 0) {
                    ContactModel contactModel =
                            new ContactModel<>(new CharacterTitleInfo("群主"), R.layout.contact_contact_title);
                    CheckableContactModel adminModel =
                            new CheckableContactModel<>(list.get(i), R.layout.select_fragment_contact_item);
                    contactModels.add(contactModel);
                    contactModels.add(adminModel);
                    compareString = "群主";
                }
                list.remove(i);

                break;
            }
        }
        sortGroupMemberByFirstChar(list);
        for (int i = 0; i < list.size(); i++) {
            if (groupMode == 0) {
                String firstChar = getFirstChar(list.get(i));
                if (!TextUtils.isEmpty(firstChar)) {
                    if (!compareString.equals(firstChar)) {
                        contactModels.add(
                                new ContactModel<>(new CharacterTitleInfo(firstChar), R.layout.contact_contact_title));
                        compareString = firstChar;
                    }
                } else {
                    contactModels.add(
                            new ContactModel<>(new CharacterTitleInfo("#"), R.layout.contact_contact_title));
                    compareString = "#";
                }
            }
            contactModels.add(
                    new CheckableContactModel(list.get(i), R.layout.select_fragment_contact_item));
        }
        return contactModels;
    }

    /**
     * Takes the first character of the spelling of the nickname and uppercases it. Anything other
     * than A to Z, or an empty nickname, gives #. A spelling starting with w gives W; one starting
     * with 7 gives #.
     */
    private String getFirstChar(UserInfo userInfo) {
        String firstChar = null;
        if (!TextUtils.isEmpty(userInfo.getNickName())) {
            firstChar = CharacterParser.getInstance().getSpelling(userInfo.getNickName());
            firstChar = firstChar.substring(0, 1).toUpperCase();
            if (!regexLetter(firstChar)) {
                firstChar = "#";
            }
        }
        if (!TextUtils.isEmpty(firstChar)) {
            return firstChar;
        }
        return "#";
    }

    /**
     * A null or empty member list leaves the adapter and currentContactModels as they were.
     */
    private Observer observer =
            new Observer<IMGroupUserListResponse>() {
                @Override
                public void onChanged(IMGroupUserListResponse imGroupUserListResponse) {
                    List<UserInfo> resultList = imGroupUserListResponse.getList();
                    if (resultList != null && resultList.size() > 0) {
                        currentContactModels = convertGroupMember(resultList);
                        adapter.setData(currentContactModels, groupMode);
                    }
                }
            };

    /**
     * Protected so that subclasses can supply another adapter; this fragment is passed in as the
     * click listener.
     */
    protected SelectContactAdapter getAdapter() {
        return new SelectContactAdapter(this);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        adapter = getAdapter();
        recyclerView.setAdapter(adapter);
        viewModel = getViewModel();
        // The fragment is the lifecycle owner, so results are delivered only while it is started.
        viewModel.getGroupUserLiveData().observe(this, observer);
        viewModel.getGroupUserInfo(mGroupId);
        sideBar.setVisibility(groupMode == 1 ? View.GONE : View.VISIBLE);
    }

    private GroupUserListViewModel getViewModel() {
        return new ViewModelProvider(this).get(GroupUserListViewModel.class);
    }

    /**
     * Collections.sort is stable, so members with the same initial keep their server order. #
     * sorts after the letters; initials C, #, A come out as A, C, #.
     */
    private void sortGroupMemberByFirstChar(List<UserInfo> datas) {
        Collections.sort(
                datas,
                new Comparator<UserInfo>() {
                    @Override
                    public int compare(UserInfo lhs, UserInfo rhs) {
                        // 正数：左大于右 0：相等 负数：左小于右
                        if (TextUtils.isEmpty(getFirstChar(lhs))) {
                            return 1;
                        } else if (TextUtils.isEmpty(getFirstChar(rhs))) {
                            return -1;
                        } else if ("#".equals(getFirstChar(lhs))) {
                            return "#".equals(getFirstChar(rhs)) ? 0 : 1;
                        } else if ("#".equals(getFirstChar(rhs))) {
                            return -1;
                        } else {
                            return getFirstChar(lhs).compareTo(getFirstChar(rhs));
                        }
                    }
                });
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        super.onTouchingLetterChanged(s);
        // An unmatched letter gives index 0, so the list scrolls to the top.
        int position = getLetterIndex(s);
        recyclerView.scrollToPosition(position);
    }

    private int getLetterIndex(String s) {
        int letterIndex = 0;
        if (currentContactModels != null) {
            for (int i = 0; i < currentContactModels.size(); i++) {
                ContactModel bean = currentContactModels.get(i);
                Object data = bean.getBean();
                if (data instanceof CharacterTitleInfo) {
                    CharacterTitleInfo title = (CharacterTitleInfo) data;
                    if (s.equals(title.getCharacter())) {
                        letterIndex = i;
                        break;
                    }
                }
            }
        }
        return letterIndex;
    }

    /**
     * matches needs the whole string to be one uppercase ASCII letter; a lowercase a fails.
     */
    public boolean regexLetter(String etstring) {
        String letters = "[A-Z]";
        return etstring.matches(letters);
    }

    /**
     * The adapter is refreshed first so that the toggled check state redraws. The checked members
     * are then collected in list order. getData must return an ArrayList for the cast, and the
     * listener must be set before the first click.
     */
    @Override
    public void onContactContactClick(CheckableContactModel contactModel) {
        adapter.notifyDataSetChanged();
        ArrayList<ContactModel> data = (ArrayList<ContactModel>) adapter.getData();
        List<UserInfo> userInfos = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            ContactModel bean = data.get(i);
            if (bean instanceof CheckableContactModel) {
                CheckableContactModel checkableContactModel = (CheckableContactModel) bean;
                if (checkableContactModel.getCheckType() == CheckType.CHECKED) {
                    userInfos.add((UserInfo) bean.getBean());
                }
            }
        }
        onSelectUserInfosChange.userInfoChange(userInfos);
    }

    /**
     * Re-requests the members; the new result reaches the adapter through the observer.
     */
    public void updatePageData() {
        viewModel.getGroupUserInfo(mGroupId);
    }

    private OnSelectUserInfosChange onSelectUserInfosChange;

    public void setOnSelectUserInfosChange(OnSelectUserInfosChange onSelectUserInfosChange) {
        this.onSelectUserInfosChange = onSelectUserInfosChange;
    }

    /**
     * Needs initView to have run, because the views and the adapter are assigned there. Rows
     * already converted keep their previous layout until the next load reaches the observer.
     */
    public void setGroupMode(int mode) {
        groupMode = mode;
        sideBar.setVisibility(groupMode == 1 ? View.GONE : View.VISIBLE);
        textView.setVisibility(View.GONE);
        adapter.setGroupMode(mode);
    }

    interface OnSelectUserInfosChange {
        void userInfoChange(List<UserInfo> userInfos);
    }
}
