// Stand-in for RongCloud IMKit 5.x io.rong.imkit.conversation.RongConversationActivity (SDK not
// served; there is no IM server here): the conversation screen shows which conversation it was
// opened for (RouteUtils' extras) and that messages cannot be loaded.
package io.rong.imkit.conversation;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import io.rong.imkit.utils.RouteUtils;

public class RongConversationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        String targetId = getIntent().getStringExtra(RouteUtils.TARGET_ID);
        String type = getIntent().getStringExtra(RouteUtils.CONVERSATION_TYPE);
        view.setText(type + " " + targetId + "\nIM service unavailable");
        setContentView(view);
    }
}
