// Stand-in for the Ariver add-contact chooser type (not served): the list of choices shown when a
// page adds a phone contact.
package com.alibaba.ariver.commonability.device.jsapi.contact;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.AdapterView;

import java.util.ArrayList;

public interface AddPhoneContactView {
    void initView(Context context, ArrayList<String> items);

    void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener);

    void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener);

    void show();
}
