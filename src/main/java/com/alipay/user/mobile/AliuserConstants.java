/*
 * Declares only constants, grouped into static nested holder classes: bundle keys, configuration
 * switches, numeric and string result codes, source tags, agreement addresses and validation
 * types. There is no logic and no state beyond these fixed values. The groups have overlapping
 * names and values, so a maintainer should always qualify a constant by its holder class. Every
 * field is a compile-time constant, so Java copies its value into each class that reads it.
 * Changing a value therefore needs those callers to be recompiled as well.
 */
package com.alipay.user.mobile;

/**
 * Outer holder; the nested classes below carry all the values, and each one is reached through its
 * group name, such as ResultCode.SUCCESS.
 */
public final class AliuserConstants {
	/**
	 * The two switches are plain string names; nothing here gives them a default or a type, so the
	 * code that reads them decides both.
	 */
	public static final class Config {
		public static final String CFG_ALIUSER_SMS_LOGIN_ENABLE = "sms_login_enable";
		public static final String CFG_ALIUSER_NEW_PRIVACY_ENABLE = "new_privacy_enable";
	}

	/**
	 * Result codes held as int, unlike LoginResult, which holds its codes as strings; matching one
	 * against the other needs a conversion, e.g. String.valueOf(LOGIN_SUCCESS) gives "1000", which
	 * equals LoginResult.ALIPAY_LOGIN_SUCCESS.
	 */
	public static final class ResultCode {
		/**
		 * Same number as LoginResult.SUCCESS ("200"), but as an int, so an int can only be
		 * compared with it directly.
		 */
		public static final int SUCCESS = 200;
		public static final int LOGIN_SUCCESS = 1000;
		public static final int LOGIN_SMS_VERIFY = 8192;
		public static final int LOGIN_SMS_VERIFY_FAIL = 8194;
		public static final int LOGIN_TAOBAO_SSO = 45056;
		public static final int LOGIN_TAOBAO_SSO_INFO = 45057;
		public static final int LOGIN_FORGOT_PASSWORD = 53248;
		public static final int LOGIN_SIX_NUMBER_PASSWORD = 36864;
		/**
		 * LOGIN_RESPONSE_ERROR and LOGIN_SESSION_TIMEOUT are adjacent values (1998, 1999), whereas
		 * the other login codes in this group are spread apart.
		 */
		public static final int LOGIN_RESPONSE_ERROR = 1998;
		public static final int LOGIN_SESSION_TIMEOUT = 1999;
	}

	/**
	 * Registration and verification codes as int; several numbers here also appear elsewhere as
	 * strings with other names, e.g. 2003 here and LoginResult.FORCE_UPDATE "2003", so a bare code
	 * is ambiguous without knowing its group.
	 */
	public static final class RegistResult {
		public static final int EXCEED_VERIFY_COUNT = 3003;
		public static final int EXCEED_BIND_COUNT = 3004;
		public static final int SMS_SEND_LIMIT = 2001;
		public static final int SMS_SEND_ERROR = 2003;
		public static final int SMS_VALIDATE_NOT_EXIST = 2004;
		public static final int SMS_VALIDATE_TIMES_LIMIT = 2006;
		public static final int RDS_CHECK_CHECKCODE_FAIL = 2007;

		/**
		 * The three input-format codes are consecutive, 1121 to 1123.
		 */
		public static final int INVALID_NUM = 1121;
		public static final int INVALID_PHONE = 1122;
		public static final int NUM_LENGTH_ERROR = 1123;

		public static final int INVALID_PASSWORD = 3013;
		public static final int TOKEN_INVALID = 207;

		public static final int QUERY_PWD_NOT_BLANK = 3030;

		public static final int PWD_LENGTH_ERROR = 3019;
		public static final int PWD_ALL_NUMBER = 3020;
		public static final int PWD_ALL_LETTER = 3021;
		public static final int PWD_HAS_RISK = 3017;
		public static final int PWD_ALL_SAME_LETTER = 3039;

		public static final int SUPPLEMENT_SESSION_INVALID = 3031;
		public static final int QUERY_PWD_ALL_SYMBOL = 3028;
		public static final int ALREADY_SUPPLY = 3032;
		public static final int ALI_PHONE = 3059;
		public static final int HAVANA_PWD_ERROR = 3079;

		/**
		 * NEED_CHECK through RELEASE_DIFF_PERSON run 3061 to 3065 without gaps, and
		 * NOT_RELEASE_SAME_PERSON to SET_LOGIN_PWD continue at 3068 to 3070.
		 */
		public static final int NEED_CHECK = 3061; // 停机需验证
		public static final int NEED_LOGIN = 3062; // 不能释放需验证
		public static final int NOT_RELEASE = 3063; // 不可释放
		public static final int RELEASE_SAME_PERSON = 3064; // 花卡卡面姓名与实名认证姓名相同
		public static final int RELEASE_DIFF_PERSON = 3065; // 花卡卡面姓名与实名认证姓名不同

		public static final int NOT_RELEASE_SAME_PERSON = 3068; // 可释放，
		// 非本人及家庭成员
		public static final int VERIFY_LOGIN_PWD = 3069; // 需输入登录密码
		public static final int SET_LOGIN_PWD = 3070; // 设置登录密码
		public static final int RDS_SURE = 3081; // 风险弹窗提示用户谨慎

	}

	/**
	 * Both markers are case-sensitive under String.equals: "True" does not equal TRUE and "yes"
	 * does not equal YES. OAuthAccountConsistency.CHECK_IS_CONSISTENCY holds the same "YES".
	 */
	public static final class Value {
		public static final String TRUE = "true";
		public static final String YES = "YES";
	}

	/**
	 * Key names for passing values between components; their spelling differs in style
	 * (snake_case, camelCase, mixed), so each must be copied exactly.
	 */
	public static final class Key {
		public static final String MOBILE_FOR_SMS = "mobile_for_sms";
		public static final String LOGIN_ID_REGEX = "^([a-zA-Z0-9_\\.\\-\\+])+\\@(([a-zA-Z0-9\\-])+\\.)+[a-zA-Z0-9]{2,20}$|^\\d{11}$|^([0-9])+\\-([0-9])+$";
		public static final String LOGIN_PARAM = "login_param";
		public static final String TOKEN = "token";
		public static final String LOGIN_SOURCE = "LoginSource";

		public static final String SCENE = "scene";
		public static final String ACCOUNT = "account";
		public static final String IS_ALLOW_SMS = "isAllowSMS";
		public static final String FROM_REGIST = "from_register";

		public static final String AGREEMENT_URL = "agreementURL";
		public static final String TOKEN_ID = "tokenId";
		public static final String LOGIN_RESPONSE = "login_response";

		public static final String FLAG = "flag";
		public static final String COME_BACK = "come_back";
		public static final String INTENT_FLAGS = "intentFlags";
		public static final String ENTER_TEXT = "enterText";
		public static final String MATCH_COUNT = "matchHistory";
		/**
		 * Shares its field name with LoginResult.NO_QUERY_PWD, which holds "6325" instead; static
		 * imports of both would clash.
		 */
		public static final String NO_QUERY_PWD = "noQueryPwdUser";
		/**
		 * Same string as LoginUserInfoConstants.ALIPAY_USER_ID, so either constant reads or writes
		 * the same entry in a shared map or bundle.
		 */
		public static final String USER_ID = "userId";
		/**
		 * Same string as LoginUserInfoConstants.LOGIN_LOGINID, so both refer to a single entry.
		 */
		public static final String LOGINID = "loginId";

		public static final String HISTORY_COUNT = "historyCount";

		public static final String SHOW_ACCOUNT = "showAccount";
		public static final String LOGIN_TARGET_BIZ = "loginTargetBiz";
		public static final String STYLE = "style";
		public static final String SHOW_OPTIONAL_INFO = "showOptionalInfo";
		public static final String OPTION_STATUS = "optionStatus";
		public static final String REGION_INFO = "region";
		public static final String MOBILE_REGION_NO = "regionNo";
		public static final String ACCOUNT_BETWEEN_VIEW = "accountBetweenView";
		public static final String COUNTRY_CODE_BETWEEN_VIEW = "countryCodeBetweenView";
		public static final String FACADE_BETWEEN_VIEW = "facadeBetweenView";
	}

	/**
	 * Source tags are all lowercase strings; SMS_LOGIN and SMS_LOGIN2 differ only by the trailing
	 * digit.
	 */
	public static final class From {
		public static final String ACCOUNT_MANAGER = "accountmanager";
		public static final String FIRST_PAGE = "firstpage";
		public static final String PASSWORD_LOGIN = "fromloginpw";
		public static final String SMS_LOGIN = "fromsmslogin";
		public static final String SMS_LOGIN2 = "fromsmslogin2";
		public static final String IDLE = "fromlogout";
		public static final String SCHEME = "fromscheme";
	}

	public static final class LoginType {
		public static final String ALIPAY = "alipay";
	}

	/**
	 * Login result codes kept as strings, so they are compared with equals rather than ==, e.g.
	 * "1000".equals(ALIPAY_LOGIN_SUCCESS).
	 */
	public static final class LoginResult {
		/**
		 * Numerically equal to ResultCode.LOGIN_SUCCESS, but of type String.
		 */
		public static final String ALIPAY_LOGIN_SUCCESS = "1000";
		public static final String USER_STATUS_FREEZED = "5144";
		public static final String NEED_CHECKCODE = "5007";
		public static final String TAOBAO_NEED_CHECK_CODE = "1019";
		public static final String SIX_NUMBER_PASSWORD = "6272";
		/**
		 * Same field name as Key.NO_QUERY_PWD, but with a different value.
		 */
		public static final String NO_QUERY_PWD = "6325";

		/**
		 * Same value as ResultCode.SUCCESS in string form.
		 */
		public static final String SUCCESS = "200";
		public static final String OVERSEA_LOGIN = "5037";
		public static final String NOT_EXIST_TO_REGISTER = "5039";

		public static final String SECURITY_NEED_CHECK_UNIFY = "6207";

		public static final String TAOBAO_RELEASE_USER = "6291";
		public static final String TAOBAO_NEED_SECOND_OPEN = "6293";
		public static final String TAOBAO_NEED_ACTIVE = "6294";
		public static final String TAOBAO_LOCKED = "6295";
		public static final String TAOBAO_NEED_SECOND_REGISTER = "6297";
		public static final String TAOBAO_NEED_COMPLETE = "6296";
		public static final String TAOBAO_CHILDCOUNT_FORBID = "6292";

		/**
		 * wirless info
		 */
		public static final String WIRELESS_USER_NEED_DOUBLE_PWD = "5141";

		public static final String ACCOUNT_NOT_AVAILABLE = "5019";
		public static final String ACCOUNT_IN_BLACKLIST = "5018";
		public static final String OPERATOR_NOT_ALLOW_LOGIN = "5138";
		public static final String BIND_PHONE = "6202";

		public static final String SMS_VERIFY = "6203";

		public static final String TAOBAO_ACCOUNT_NO_ACTIVE = "6262";

		public static final String CHANGE_BIND_PHONE = "6301";
		public static final String USER_BLOCK = "208";

		// 淘宝帐号状态未知
		public static final String TAOBAO_UNKNOWN_STATUS = "6321";

		/** 带暗码短信验证登录 **/
		public static final String INIT_MSG_VERIFY_IDENTITY = "6401";
		public static final String INIT_MSG_RDS_FAIL = "6402";
		public static final String INIT_MSG_RDS_VERIFY_ERROR = "6403";
		public static final String INIT_MSG_SECOND_MOBILE = "6405";
		public static final String INIT_MSG_NOT_EXSIT = "6406";
		public static final String INIT_MSG_MORE_RELEASE = "6407";
		public static final String INIT_MSG_ERROR_MOST = "6408";
		public static final String INIT_MSG_CODE_ERROR = "6409";
		public static final String INIT_MSG_SEND_MOST = "6410";
		public static final String INIT_MSG_CODE_LOST = "6411";
		public static final String INIT_MSG_BLOCK_STATUS = "6413";
		public static final String INIT_MSG_INVALID_PHONE = "6414";
		public static final String INIT_MSG_INVALID_FORMAT = "6415";

		
		public static final String OPEN_AUTH_TOKEN_INVALID = "6601"; // openAuthToken不合法
		public static final String ALIPAY_TOKEN_TRUST_TOKEN_INVALID = "6603"; // alipayToken和trustToken不存在了

		/** 重新设置密码 **/
		public static final String NEW_MAIL_NEED_ACTIVATE = "6306";
		public static final String MOBILE_STATUS_NEED_ACTIVATE = "6210";
		public static final String MAIL_STATUS_NEED_ACTIVATE = "6211";
		public static final String STATUS_NEED_ACTIVATE = "5134";
		public static final String PASSWORD_NOT_VALIDD = "6303";
		public static final String PASSWORD_NOT_VALID_MORE = "6304";
		public static final String PASSWORD_REACH_LIMITT = "6305";
		public static final String VERIFY_IDENTITY = "6302";
		public static final String NOT_EXIST = "5133";

		public static final String ALIPAY_WARNING = "1026";
		/**
		 * "2003" also appears as the int RegistResult.SMS_SEND_ERROR; the two are told apart only
		 * by which group the code came from.
		 */
		public static final String FORCE_UPDATE = "2003";

		public static final String SESSION_TIMEOUT = "6213";
		public static final String ONE_KEY_LOGIN_ERROR = "6324";
		public static final String NO_TAOBAO_BINDING_USER = "6232";

		public static final String NOT_EXIST_CONFIRM = "6326"; // 账号不可用，请确认账号是否有误
	}

	/**
	 * Fixed absolute https addresses; any change to them takes effect only once the classes that
	 * read them are rebuilt, because the strings are inlined.
	 */
	public static final class Protocol {
		public static final String ANT = "https://render.alipay.com/p/f/fd-iztnkm19/index.html";
		public static final String ALIPAY = "https://ds.alipay.com/fd-inhm9zcq/index.html";
		public static final String TAOBAO = "https://tms.alicdn.com/go/chn/member/agreement.php";
		public static final String REGISTER_SUCCESS = "https://ds.alipay.com/help/icon.htm";
		public static final String ALIPAY_CLIENT = "https://render.alipay.com/p/f/fd-jldmt3yw/index.html";
	}

	/**
	 * PERFORMANCE_PFID and PERFORMANCE_TOTALTIME are plain key names paired with the fixed BIZ_ID
	 * and case id strings.
	 */
	public static final class LogConstants {
		public static final String BIZ_ID = "alilogin";
		public static final String PERFORMANCE_CASE_ID = "AS-PERFORMANCE-161206-01";
		public static final String PERFORMANCE_PFID = "pfid";
		public static final String PERFORMANCE_TOTALTIME = "totaltime";

	}

	/**
	 * Status strings; LOGIN_SUCCESS here has the same value as VERIFY_STATE_SUCCESS, so a
	 * "success" string alone does not show which of the two it came from.
	 */
	public static final class CommonConstans {
		public static final String LOGIN_STATUS = "loginStatus";
		public static final String LOGIN_SUCCESS = "success";
		public static final String LOGIN_FAILED = "login_failed";
		public static final String LOGIN_CANCEL = "cancel";
		public static final String LOGIN_RPC_FAILED = "rpc_failed";
		public static final String LOGIN_OTHER_FAILED = "other_failed";

		public static final String ALIPAY_INSTALL_TIPS = "installTips";
		public static final String ALIPAY_NOT_INSTALL = "alipay_not_install";

		/**
		 * These two values are written in upper case, unlike the camelCase keys around them;
		 * string matching is case-sensitive.
		 */
		public static final String NEED_VERIFY = "NEED_VERIFY";
		public static final String SECURITY_NEED_CHECK = "SECURITY_NEED_CHECK";
		public static final String RELEASE_RISK_TYPE = "RELEASE_RISK_TYPE"; // 风险释放
		public static final String VERIFY_ID = "verifyId";
		public static final String SECURITY_CHECK_URL = "securityCheckUrl";
		public static final String VERIFY_STATE = "verifyState";
		/**
		 * Same value as AccountConsistency.CHECK_FAILED.
		 */
		public static final String VERIFY_STATE_FAILED = "failed";
		public static final String VERIFY_STATE_SUCCESS = "success";
		public static final String CHECK_MC_BIND = "checkMcBind";

		public static final String ALIPAY_TOKEN_TRUST_TOKEN_INVALID = "alipayTokenTrustTokenInvalid";
		public static final String OPEN_AUTH_TOKEN_INVALID = "openAuthTokenInvalid";
	}

	/**
	 * The first two values are fully qualified dotted names; the others are short keys starting
	 * with an upper-case letter, so they belong to different lookups.
	 */
	public static final class TidConstants {
		/**
		 * The two dotted names differ only in their final segment.
		 */
		public static final String LOAD_OR_CREATE_TID = "com.alipay.android.phone.inside.PHONE_CASHIER_GET_TID";
		public static final String RESET_TID = "com.alipay.android.phone.inside.PHONE_CASHIER_RESET_TID";
		public static final String CASHIER_TID = "Tid";
		public static final String CASHIER_TID_IMEI = "IMEI";
		public static final String CASHIER_TID_IMSI = "IMSI";
		public static final String CASHIER_TID_SEED = "TidSeed";
		public static final String CASHIER_TID_VIRTUALTMEI = "VirtualImei";
		public static final String CASHIER_TID_VIRTUALIMSI = "VirtualImsi";
	}

	/**
	 * The four outcomes are distinct strings, so a plain equals check tells them apart.
	 */
	public static final class AccountConsistency {
		public static final String CHECK_IGNORE = "ignore";
		public static final String CHECK_IS_CONSISTENCY = "consistency";
		public static final String CHECK_IS_NOT_CONSISTENCY = "notConsistentcy";
		public static final String CHECK_FAILED = "failed";
	}
	
	/**
	 * Uses "YES" and "NO", whereas AccountConsistency uses word values, so results from the two
	 * checks cannot be compared directly.
	 */
	public static final class OAuthAccountConsistency {
		public static final String CHECK_IS_CONSISTENCY = "YES";
		public static final String CHECK_IS_NOT_CONSISTENCY = "NO";
		public static final String CHECK_ALIPAY_NOT_LOGIN = "alipayNotLogin";
	}

	/**
	 * RESULT_CODE is the key, and the three RESULT_ values are the outcomes that can be stored
	 * under it.
	 */
	public static final class AlipayTrustTokenConstants {
		public static final String ALIPAY_TRUST_TOKEN = "alipayTrustToken";
		public static final String RESULT_CODE = "resultCode";
		public static final String RESULT_SUCCESS = "RESULT_SUCCESS";
		public static final String RESULT_NEED_AUTH = "RESULT_NEED_AUTH";
		public static final String RESULT_FAILED = "RESULT_FAILED";
		public static final String APP_ID = "appId";
		public static final String SITE = "site";
	}

	/**
	 * A single target value, with the same spelling style as Key.LOGIN_TARGET_BIZ.
	 */
	public static final class LoginTargetBiz {
		public static final String TO_FORGET_PWD = "toForgetPwd";
	}

	/**
	 * Very short key names ("dt", "url").
	 */
	public static final class H5Constants {
		public static final String DEFAULT_TITLE = "dt";
		public static final String LONG_URL = "url";
	}

	/**
	 * LOGIN_ACTION_TYPE is the key, and the two LOGIN_ACTION_WITH_ values are what it can hold.
	 */
	public static final class LoginActionConstants {
		public static final String LOGIN_ACTION_WITH_OPEN_AUTH = "loginActionWithOpenAuth";
		public static final String LOGIN_ACTION_WITH_SSOTOKEN = "loginActionWithSsoToken";
		public static final String LOGIN_ACTION_TYPE = "loginActionType";
		public static final String LOGIN_TOKEN = "loginToken";
		public static final String LOGIN_ACCOUNT = "loginAccount";
	}

	/**
	 * REQUEST_TYPE is the key, and the two REQUEST_TYPE_ values are the request kinds that can be
	 * stored under it; the rest are plain field keys.
	 */
	public static final class AccountPreCheckConstants {
		public static final String REQUEST_TYPE = "requestType";
		public static final String REQUEST_TYPE_GET_JUMP_ALIPAY_PARAMS = "getJumpAlipayParams";
		public static final String REQUEST_TYPE_PROCESS_AUTHLOGIN_RESPONSE = "processAuthLoginResponse";
		public static final String AUTH_LOGIN_RESULT = "authLoginResult";
		public static final String OPEN_AUTH_USERID = "openAuthUserId";
		public static final String OPEN_MC_UID = "openMcUid";
		public static final String OPEN_AUTH_TOKEN = "openAuthToken";
		public static final String OPEN_MC_ACCOUNT = "openMcAccount";
		public static final String OPEN_MC_MOBILE_NUMBER = "openMcMobileNumber";
		public static final String IS_NEW_OPEN_AUTH_FLOW = "isNewOpenAuthFlow";
		public static final String OPEN_AUTH_FROM = "openAuthFrom";
		public static final String OPEN_MOBILE_NUMBER = "openMobileNumber";
		
	}

	/**
	 * Several keys here repeat Key values; see USER_ID and LOGINID.
	 */
	public static final class LoginUserInfoConstants {
		public static final String IS_LOGIN = "isLogin";
		/**
		 * Its name differs from the stored string "userId", so a search by value finds Key.USER_ID
		 * as well.
		 */
		public static final String ALIPAY_USER_ID = "userId";
		public static final String ALIPAY_AVATAR = "userAvatar";
		public static final String ALIPAY_NICK_NAME = "nickName";
		public static final String LOGIN_LOGINID = "loginId";
	}

	/**
	 * INSIDE_LOGIN_TYPE is the key, and the three mixed-case field names hold camelCase values.
	 */
	public static final class InsideLoginType {
		public static final String INSIDE_LOGIN_TYPE = "insideLoginType";
		public static final String NormalLogin = "normalLogin";
		public static final String OpenAuthTokenLogin = "openAuthTokenLogin";
		public static final String WithOutPwd = "withoutPwd";
	}
	
	/**
	 * Every value is lowercase with no separators, so comparisons must use exactly this spelling.
	 */
	public static final class ValidateType{
		public static final String WITH_PASSWORD 		= "withpwd";
		
		public static final String WITH_MSG 			= "withmsg";
		
		public static final String WITH_SND_PASSWORD 	= "withsndpwd";
		
		public static final String WITH_SND_SMS 		= "withsndmsg";
		
		public static final String WITH_LOGIN_TOKEN     = "withlogintoken";
		
		public static final String WITH_OPEN_AUTHTOKEN  = "withopenauthtoken";
		
		public static final String WITH_AUTH_TOKEN  = "withauthtoken";
		
		public static final String WITH_CHECK_TOKEN 	= "withchecktoken";
		
		public static final String WITH_FACE 			= "withface";
		
		public static final String WITH_ONE_KEY			= "withonekeytoken";
		
		/**
		 * The only value here without the "with" prefix.
		 */
		public static final String AFTER_REGISTER		= "afterreg";
	}
}
