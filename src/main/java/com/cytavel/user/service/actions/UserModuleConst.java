/*
 * Groups the string constants that name actions of the user module, kept as public static final
 * fields so other code can refer to each action by field name instead of repeating the literal.
 */
package com.cytavel.user.service.actions;

public class UserModuleConst {

    /**
     * This is a non-static inner class, which Java allows to hold these static fields only because
     * each one is a compile-time constant String. Adding a static member that is not a constant
     * here would fail to compile before Java 16.
     */
    public class ActionType {
        public static final String loginAction = "action.user.login";
        public static final String lifthouseJumpAction = "action.user.Jump_lifthouse";
        public static final String discountJumpAction = "action.user.Jump_discount";
        public static final String autonymFastJumpAction = "action.user.Jump_autonymfast";
        public static final String balanceDetailJumpAction = "action.user.jump.balance.detail";
        public static final String autonymStatusAction = "action.user.autonym.status";
        public static final String userMenuFragmentAction = "atlas.fragment.intent.action.user.UserMenuFragment";
        public static final String messagesNumsAction = "atlas.transaction.intent.action.user.messagesNums";
        public static final String fundsInfoAction = "atlas.transaction.intent.action.user.fundsInfo";
        public static final String protocolUpdateAction = "atlas.transaction.intent.action.user.protocolUpdate";
        public static final String helloBAction = "atlas.transaction.intent.action.user.helloB";
        public static final String sharedAccountAction = "atlas.transaction.intent.action.user.sharedAccount";
    }


}
