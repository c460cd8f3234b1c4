/*
 * Hosts the list of payment agreements. init binds views, creates the presenter with this activity
 * as its view, and attaches a vertical RecyclerView whose adapter shares that presenter. The
 * presenter sends rows back through showWithholds, receives each activity result, and may set the
 * result in finish before the activity closes. onResume and onStop report page entry and exit
 * under the same page key.
 */
package com.cytavel.userbundle.business.wallet.withhold;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.userbundle.business.wallet.withhold.model.entity.Withhold;
import com.cytavel.userbundle.business.wallet.withhold.presenter.WithholdPresenter;
import com.cytavel.userbundle.business.wallet.withhold.presenter.WithholdPresenterImpl;
import com.cytavel.userbundle.utils.UserUbtUtil;

import java.util.List;

/**
 * 签约管理页
 */
public class WithholdActivity extends BaseBackActivity implements WithholdPresenter.View {

    /**
     * Plain launch with no extras and no result expected.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, WithholdActivity.class));
    }

    /**
     * The result set during finish arrives in the fragment's onActivityResult under requestCode.
     */
    public static void startForResult(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), WithholdActivity.class), requestCode);
    }

    @BindView(R.id.rv_withhold)
    RecyclerView rvWithhold;

    private WithholdPresenter presenter;
    private WithholdAdapter adapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_withhold;
    }

    @Override
    public int getTopBarId() {
        return R.id.top_bar;
    }

    @Override
    public FragmentManager getSupportFragmentManager() {
        return super.getSupportFragmentManager();
    }

    public Lifecycle getActivityLifecycle() {
        return super.getLifecycle();
    }

    @Override
    protected void init() {
        super.init();
        // Binding must run before the RecyclerView setup below, because rvWithhold stays null
        // until ButterKnife fills it.
        Unbinder unbinder = ButterKnife.bind(this);
        setUnbinder(unbinder);
        // The presenter is created before the adapter because the adapter keeps it for handling
        // row clicks.
        presenter = new WithholdPresenterImpl(this, this);
        setPresenter(presenter);

        rvWithhold.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WithholdAdapter(this, presenter);
        rvWithhold.setAdapter(adapter);
    }

    @Override
    protected boolean isTintStatusBar() {
        return true;
    }

    public void displayLoading() {
        showLoading();
    }

    public void dismissLoading() {
        hideLoading();
    }

    @Override
    public void showWithholds(List<Withhold> withholdList) {
        // Replaces every row; a null list leaves the list empty.
        adapter.replaceWithholds(withholdList);
    }

    @Override
    public WithholdAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded after super, whatever the request code, so the presenter
        // decides which ones to act on.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        // Runs before super.finish, so any result the presenter sets is in place on every path
        // that closes the activity through finish.
        presenter.finishWithResult(this);
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with pageViewOut in onStop under the same key, so each visible stretch is
        // reported as one entry and one exit.
        UserUbtUtil.pageView("platform.agreementPay.management", null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        UserUbtUtil.pageViewOut("platform.agreementPay.management", null);
    }

}
