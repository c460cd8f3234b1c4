/*
 * Shows the device's phone contacts in a pull-to-load list and opens a share dialog to invite one
 * of them. init reads limits and share data from the launching Intent. It then builds the contacts
 * presenter, which loads contacts and calls back into the View methods here. It also builds the
 * share presenter used when a row's invite button is tapped. The adapter is created lazily on the
 * first showContacts call, so showInviteFinished and showNoContacts can arrive before it exists.
 * Each pull repeats loadPhoneContacts until the presenter reports the end through
 * showInviteFinished.
 */
package com.cytavel.userbundle.business.contact;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrelia.ckshare.ShareInfo;
import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.bundlelibrary.business.view.PullListView;
import com.cytavel.bundlelibrary.share.base.model.entity.SharePro;
import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.BasePointUbtEvent;
import com.cytavel.publicbundle.utils.JsonUtils;
import com.cytavel.publicbundle.utils.ScreenUtils;
import com.cytavel.userbundle.business.contact.adapter.InvitePhoneContactAdapter;
import com.cytavel.userbundle.business.contact.model.entity.ContactInfo;
import com.cytavel.userbundle.business.contact.presenter.InviteContactSharePresenter;
import com.cytavel.userbundle.business.contact.presenter.InviteContactSharePresenterImpl;
import com.cytavel.userbundle.business.contact.presenter.InvitePhoneContactsPresenter;
import com.cytavel.userbundle.business.contact.presenter.InvitePhoneContactsPresenterImpl;

import java.util.List;

public class InvitePhoneContactActivity extends BaseBackActivity implements InvitePhoneContactAdapter.InvitePhoneContactListener, InviteContactSharePresenter.View, InvitePhoneContactsPresenter.View {

    @BindView(R.id.phone_contacts_listview)
    PullListView mPhoneContactsListView;

    @BindView(R.id.contacts_empty_view)
    View mContactsEmptyView;
    @BindView(R.id.empty_tv)
    TextView mEmptyTv;

    /**
     * Created in init and released in onDestroy; inviteContact depends on it, which holds because
     * rows with invite buttons exist only after init has run.
     */
    private InviteContactSharePresenter sharePresenter;
    private InvitePhoneContactsPresenter contactsPresenter;
    private InvitePhoneContactAdapter adapter;
    private String source;
    private SharePro sharePro;
    /**
     * Raw JSON text from the sharePro extra; it is parsed into sharePro only when the extra is
     * present.
     */
    private String sharePro2;

    @Override
    protected int getContentView() {
        return R.layout.user_activity_invite_phone_contcat;
    }

    @Override
    protected boolean isTintStatusBar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sharePresenter != null) {
            sharePresenter.onDestroy();
        }
    }

    private void initAdapter() {
        adapter = new InvitePhoneContactAdapter();
        adapter.setContactListener(this);
        mPhoneContactsListView.setAdapter(adapter);
        mPhoneContactsListView.setOpenPull(true);
    }

    @Override
    protected void init() {
        super.init();
        // Views must be bound here, before anything below touches mPhoneContactsListView, such as
        // setting the pull listener.
        setUnbinder(ButterKnife.bind(this));
        //通讯录最大拉取数
        final int userInviteMaxQueryPhones = getIntent().getIntExtra("userInviteMaxQueryPhones", 40);
        //通讯录最大重复拉取次数
        final int maxRepeatQueryNums = getIntent().getIntExtra("maxRepeatQueryNums", 3);
        //每页最大展示数
        final int maxPageSize = Math.max(ScreenUtils.getScreenHeight(this)
                / getResources().getDimensionPixelSize(R.dimen.padding_55) + 1, 10);//每页展示数

        BasePointUbtEvent event = new BasePointUbtEvent("triggerExpose_InvitePhoneContact","platform");
        HiUBT.getInstance().trackEvent(event);

        this.contactsPresenter = new InvitePhoneContactsPresenterImpl(this, this, userInviteMaxQueryPhones, maxRepeatQueryNums, maxPageSize);
        this.setPresenter(contactsPresenter);
        // The loading indicator goes up before the first load so that showContacts or
        // showInviteFailed can take it down.
        showLoading();
        contactsPresenter.loadPhoneContacts();
        source = getIntent().getStringExtra("source");
        sharePro2 = getIntent().getStringExtra("sharePro");
        if (sharePro2 != null) {
            sharePro = JsonUtils.jsonToObject(sharePro2, SharePro.class);
        }

        // Without a parsable sharePro extra, an empty ShareInfo is passed, so the share presenter
        // gets an empty object rather than none.
        ShareInfo shareInfo = new ShareInfo();
        if (sharePro != null){
            shareInfo = sharePro.convertToShareInfo();
        }
        sharePresenter = new InviteContactSharePresenterImpl(this, shareInfo, source, this);
        // Each pull asks the presenter to load contacts again; results come back through
        // showContacts, showInviteFinished or showInviteFailed.
        mPhoneContactsListView.setOnPullToRefreshListener(new PullListView.OnPullToRefreshListener() {
            @Override
            public void onPull() {
                contactsPresenter.loadPhoneContacts();
            }

            @Override
            public void onRefreshEnabled(boolean enable) {
            }
        });
        UbtUtil.addPageView("APP_未注册好友列表页", "邀请好友",null);
    }

    @Override
    public void showNoContacts() {
        // Only reveals the empty view and keeps the text the layout gives it, unlike
        // showInviteFinished, which sets its own hint.
        mContactsEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showContacts(List<ContactInfo> contactInfoList) {
        // The adapter is built on the first batch, so until then the adapter field is null.
        if (mPhoneContactsListView.getAdapter() == null) {
            initAdapter();
        }
        hideLoading();
        mPhoneContactsListView.onPullFinish();
        // addSource appends rather than replaces, so each batch extends the list, with letter
        // headers inserted by the adapter.
        adapter.addSource(contactInfoList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showInviteFinished() {
        mPhoneContactsListView.onPullNoMoreData();
        // The empty hint appears only when no rows were ever added, including the case where no
        // batch arrived and the adapter was never created.
        if (adapter == null || adapter.getCount() == 0) {
            mContactsEmptyView.setVisibility(View.VISIBLE);
            mEmptyTv.setText(R.string.str_hint_can_invite_contacts_empty);
        }
    }

    @Override
    public void showPermissionDenied() {
        // A denied permission closes the screen instead of leaving an empty list.
        finish();
    }

    @Override
    public void showInviteFailed() {
        hideLoading();
        showMessage(getResources().getString(R.string.toast_load_phone_contacts_state_field));
        // Ends the pull state so the user can pull again to retry.
        mPhoneContactsListView.onPullFinish();
    }

    @Override
    public void inviteContact(ContactInfo contactInfo) {
        // Only the contact's mobile number is handed to the share presenter.
        sharePresenter.showShareDialog(contactInfo.getMobilePhone());
    }
}
