package com.dalbelio.module.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalbelio.module.pay.data.ItemPro;
import com.dalbelio.module.pay.data.PayProData;
import com.dalbelio.module.pay.intf.IPayCallback;
import com.dalbelio.module.pay.preorder.PayCoreCheck;
import com.dalbelio.module.pay.store.PayStore;
import com.dalbelio.module.pay.view.PayDetailView;

/**
 * The pay detail page CarkeyPayModuleCore opens when an order asks for it: title, price and the
 * order's rows, the channel choice (payTypeShow 0 both, 1 WeChat only, 2 Alipay only) and the pay
 * button, which sends the pre-order of the chosen channel with the callbacks kept in PayStore. It
 * closes on the module's "detail.finish" broadcast and hands WeChat's "pay.finish" result on.
 */
public class PayDetailActivity extends Activity {
    private static final String ACTION_DETAIL_FINISH = "com.dalbelio.paymoudle.detail.finish";
    private static final String ACTION_PAY_FINISH = "com.dalbelio.paymoudle.pay.finish";

    private PayProData payProData;
    private int selectedType = PayDetailView.SELECTED_WX;
    private PayCoreCheck payCoreCheck;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_DETAIL_FINISH.equals(intent.getAction())) {
                if (intent.getBooleanExtra("isFinish", false)) {
                    finish();
                }
            } else if (ACTION_PAY_FINISH.equals(intent.getAction())) {
                int resultCode = intent.getIntExtra("resultCode", -1);
                IPayCallback callback = PayStore.getInstance().getiPayCallback();
                if (callback != null) {
                    callback.onPayResult(PayDetailActivity.this, resultCode);
                }
                if (resultCode == 0) {
                    finish();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payProData = (PayProData) getIntent().getSerializableExtra("payProData");
        if (payProData == null) {
            finish();
            return;
        }
        PayDetailView detailView = new PayDetailView(this);
        setContentView(detailView);
        detailView.setTitle(payProData.getTitle());
        detailView.setPriceAndSubTitle(payProData.getPrice(), payProData.getSubTitle());
        if (payProData.getItemProperties() != null) {
            for (ItemPro itemPro : payProData.getItemProperties()) {
                detailView.addCustItemPro(itemPro.getItemProName(), itemPro.getItemProValue());
            }
        }
        detailView.setOnPayTypeChangeListener(type -> selectedType = type);
        if (payProData.isShowPayType()) {
            int payTypeShow = payProData.getPayTypeShow();
            if (payTypeShow == 1) {
                detailView.setAliPayVisibility(View.GONE);
            } else if (payTypeShow == 2) {
                detailView.setWXPayVisibility(View.GONE);
            }
            detailView.setPayTypeSelected(payTypeShow == 2 ? PayDetailView.SELECTED_ALI : PayDetailView.SELECTED_WX);
        } else {
            detailView.setPayTypeVisibility(View.GONE);
            selectedType = payProData.getPayType();
        }
        detailView.setLeftClickListener(v -> finish());

        payCoreCheck = new PayCoreCheck(this);
        String wxPayAppId = getIntent().getStringExtra("wxPayAppId");
        if (!TextUtils.isEmpty(wxPayAppId)) {
            payCoreCheck.setAppId(wxPayAppId);
        }
        payCoreCheck.setEnc(getIntent().getBooleanExtra("isEnc", true));
        payCoreCheck.setShowLoading(getIntent().getBooleanExtra("isShowLoading", true));
        payCoreCheck.setPayProData(payProData);
        detailView.setPayClickListener(v -> {
            PayStore store = PayStore.getInstance();
            payCoreCheck.setCallback(store.getiPayCallback(), store.getiPreOrderAccess(), store.getiPayPreOrder());
            payCoreCheck.confirmPay(selectedType);
        });

        IntentFilter filter = new IntentFilter(ACTION_DETAIL_FINISH);
        filter.addAction(ACTION_PAY_FINISH);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }
}
