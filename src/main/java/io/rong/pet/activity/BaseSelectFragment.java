/*
 * Base for contact-selection lists. It inflates a layout holding a RecyclerView, a letter SideBar
 * and a TextView, gives the list a vertical LinearLayoutManager, and hands the TextView to the
 * sidebar. It registers itself so that a touched letter reaches onTouchingLetterChanged, which
 * subclasses override.
 */
package io.rong.pet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.fragments.BaseFragment;

import io.rong.imkit.widget.SideBar;

public class BaseSelectFragment extends BaseFragment
        implements SideBar.OnTouchingLetterChangedListener {
    private static String TAG = "BaseContactFragment";
    protected TextView textView;
    protected RecyclerView recyclerView;
    protected SideBar sideBar;
    protected String mGroupId;

    @Override
    protected int getContentViewId() {
        return R.layout.main_fragment_contacts_list;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.rv_contacts);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        sideBar = view.findViewById(R.id.sv_sidebar);
        sideBar.setOnTouchingLetterChangedListener(this);
        textView = view.findViewById(R.id.tv_group_dialog);
        sideBar.setTextView(textView);
    }

    /**
     * Empty by default; GroupUserSelectFragment overrides it to scroll to the letter.
     */
    @Override
    public void onTouchingLetterChanged(String s) {}
}
