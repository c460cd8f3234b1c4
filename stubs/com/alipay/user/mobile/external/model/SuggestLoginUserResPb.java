// Stand-in for the account gateway's suggested-login answer (not served): the tree only names the type
// as the facade's result; its fields are not known from any caller.
package com.alipay.user.mobile.external.model;

public class SuggestLoginUserResPb {
}
