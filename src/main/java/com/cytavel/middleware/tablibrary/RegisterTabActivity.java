package com.cytavel.middleware.tablibrary;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.cytavel.middleware.tablibrary.manager.RegisterManager;
import com.cytavel.middleware.tablibrary.manager.data.RegisterItemData;
import com.cytavel.middleware.tablibrary.register.ITabRegister;
import com.cytavel.middleware.tablibrary.view.RegisterTabView;

/**
 * Host of the bottom tab pages. Its content is a RegisterTabView: the pages that the registers of
 * RegisterManager show go into that view's content container, and the tab row below is built from
 * the same registers. Subclasses register their tabs, then call initTabView and setupTabs.
 */
public abstract class RegisterTabActivity extends AppCompatActivity {

    protected RegisterTabView registerTabView;

    /**
     * Makes the tab view the content of this activity (once).
     */
    protected void initTabView() {
        if (registerTabView == null) {
            registerTabView = new RegisterTabView(this);
            setContentView(registerTabView);
        }
    }

    /**
     * Builds the tab row from the registers added so far; the first tab gets selected.
     */
    protected void setupTabs() {
        initTabView();
        registerTabView.initViewUI();
    }

    public RegisterTabView getRegisterTabView() {
        return registerTabView;
    }

    /**
     * Selects the tab registered under this page name, as a click on it would.
     */
    public void switchTab(String tabTag) {
        if (registerTabView != null) {
            registerTabView.checkRegisterTabIndex(tabTag);
        }
    }

    /**
     * Restyles the tab registered under this page name with the given item.
     */
    public void updateTab(String tabTag, RegisterItemData data) {
        if (registerTabView != null) {
            registerTabView.configRegisterTabByTag(tabTag, data);
        }
    }

    /**
     * Restyles the tab registered with this tab index with the given item.
     */
    public void updateTab(int tabIndex, RegisterItemData data) {
        updateTabItem(tabIndex, data);
    }

    public void updateTabItem(int tabIndex, RegisterItemData data) {
        if (registerTabView != null) {
            registerTabView.configRegisterTabByIndex(tabIndex, data);
        }
    }

    /**
     * Gives the titles of the tabs that are not selected the colour of this colour resource (the
     * selected tab keeps its own colour), and restyles those tabs at once.
     */
    public void setTabTextColor(int colorResId) {
        int color = ContextCompat.getColor(this, colorResId);
        ITabRegister current = RegisterManager.getInstance().getCurrentRegister();
        for (ITabRegister register : RegisterManager.getInstance().getRegisters()) {
            if (register.getData() == null || register.getData().getInactiveItem() == null) {
                continue;
            }
            RegisterItemData inactiveItem = register.getData().getInactiveItem();
            inactiveItem.setSortOrder(color);
            if (register != current) {
                updateTabItem(register.getData().getTabIndex(), inactiveItem);
            }
        }
    }
}
