/*
 * Groups, by purpose, the string keys used in JSON extension data: third-party platform and user
 * fields, login token fields, and payment fields.
 */
package com.veltevio.sdk.config;

/**
 * json拓展字符串
 */

public class JsonExtConstant {
    /**
     * Keys naming the third-party platform, the app id and key it issued, and the third-party
     * user's id and name.
     */
    public static class CommonKey {
        //平台id
        public static final String THIRD_SDK_PLATFORM = "3rd_platform";
        //第三方appId
        public static final String THIRD_SDK_APP_ID = "3rd_app_id";
        //第三方appKey
        public static final String THIRD_SDK_APP_KEY = "3rd_app_key";
        //第三方用户Id
        public static final String THIRD_SDK_USER_ID = "third_uin";
        //第三方用户Name
        public static final String THIRD_SDK_USER_NAME = "third_username";
    }

    /**
     * Keys for login data: the refresh and access tokens, their lifetime, the login moment and the
     * account signature.
     */
    public static class LoginKey {

        //token
        public static final String REFRESH_TOKEN = "refresh_token";
        public static final String ACCESS_TOKEN = "access_token";
        //second
        public static final String EXPIRES_IN = "expires_in";
        //秒
        public static final String LOGIN_TIME = "login_time";
        //账户签名
        public static final String ACCOUNT_SIGN = "accountSign";
    }

    /**
     * Keys for pay data: creation time, the game's order JSON with its signature and sign type,
     * pay-side app credentials, the server token and a rate.
     */
    public static class PayKey {
        //支付产生时间
        public static final String CREATE_TIME = "create_time";
        //游戏参数orderInfo
        public static final String ORDER_JSON = "order_json";
        //游戏签名字段 用户需要对此字段做解析
        public static final String ORDER_SIGN = "order_sign";
        //支付签名方式
        public static final String ORDER_SIGN_TYPE = "sign_type";

        public static final String PAY_APP_ID = "pay_app_id";

        public static final String PAY_APP_KEY = "pay_app_key";
        //服务器token
        public static final String PAY_TOKEN = "pay_token";


        public static final String PAY_RATE = "pay_rate";

    }


}
