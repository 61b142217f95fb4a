/*
 * Holds constants shared by the payment code: one Base64 key string, two screen-orientation codes
 * and, in PayParams, the names used as parameter keys.
 */
package com.cylaza.pay;

public class GlobalParam {
	public static final String LOGIN_RSA_PUBLIC = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAmKLBMs2vXosqSR2rojMzioTRVt8oc1ox2uKjyZt6bHUK0u+OpantyFYwF3w1d0U3mCF6rGUnEADzXiX/2/RgLQDEXRD22er31ep3yevtL/r0qcO8GMDzy3RJexdLB6z20voNM551yhKhB18qyFesiPhcPKBQM5dnAOdZLSaLYHzQkQKANy9fYFJlLDo11I3AxefCBuoG+g7ilti5qgpbkm6rK2lLGWOeJMrF+Hu+cxd9H2y3cXWXxkwWM1OZZTgTq3Frlsv1fgkrByJotDpRe8SwkiVuRycR0AHsFfIsuZCFwZML16EGnHqm2jLJXMKIBgkZTzL8Z+201RmOheV4AQIDAQAB";
	
	//支付方向，1为竖屏，2为横屏
	public static final int PAY_ORI = 1;
	public static final int PAY_ORI_LAND = 2;
	
	//支付所需的参数名字
	public interface PayParams{
		/**
		 * Fields in an interface are implicitly public static final. Code that uses these names
		 * gets the literal strings, so editing a value changes the key it produces.
		 */
		public static final String USER_ID = "userID";
		public static final String SIGN = "sign";
		public static final String URL_VER = "urlver";
		public static final String SERVICE_CATALOG = "serviceCatalog";
		public static final String REQUEST_ID = "requestId";
		public static final String SDK_CHANNEL = "sdkChannel";
		public static final String AMOUNT = "amount";
		public static final String USER_NAME = "userName";
		public static final String PRODUCT_NAME = "productName";
		public static final String PRODUCT_DESC = "productDesc";
		public static final String NOTIFY_URL = "notifyUrl";
		public static final String SHOW_LOG="showLog";
		public static final String APPLICATION_ID="applicationID";
		
		/**
		 * The key text is kept exactly as spelled, since it is matched as a literal string.
		 */
		public static final String SCREENT_ORIENT="screentOrient";
	}
	
}
