// Stand-in for RongCloud IMKit 5.x io.rong.imkit.conversationlist.model.BaseUiConversation (SDK
// not served): one row of the conversation list around its IMLib conversation.
package io.rong.imkit.conversationlist.model;

import io.rong.imlib.model.Conversation;

public class BaseUiConversation {

    public Conversation mCore;

    public BaseUiConversation(Conversation core) {
        mCore = core;
    }
}
