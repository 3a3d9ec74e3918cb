/*
 * Groups string keys and integer codes into nested holder classes by area: financing records, bid
 * status, product types, upgrade codes and options, page flags, bid pages and app extras. None of
 * these classes holds state; they only supply fixed values for other code to use as keys or to
 * compare against.
 */
package com.valdenor.financing.common;

public final class FinanciConstant {

    private FinanciConstant() {
    }

    public static class Financi {

        /**
         * The two record kinds are told apart by the strings "1" and "0", so they must be compared
         * as strings, not as numbers.
         */
        public final static String FINANCI_MONEY_RECORD = "1";
        public final static String FINANCI_DRAW_MONEY = "0";
        public final static String ACOUNT_INFO = "accountInfo";
        public final static String FINANCI_PROFIT_KEY = "financi_profit_key";
        public final static String FINANCI_PRICE_KEY = "financi_price_key";
        /**
         * The key text says data, not date, so any stored value must be read through this constant
         * rather than by typing the key again.
         */
        public final static String FINANCI_DATE_KEY = "financi_data_key";
        public final static String PRUDUCT_DETAIL_INFO = "detailinfo";
        public static final String PRODUCT_INDEX = "productindex";
    }

    public static class FinanciStatus {
        /**
         * Five bid status codes numbered 1 to 5, compared as plain ints.
         */
        public final static int FINANCI_BID_LOADING = 1;
        public final static int FINANCI_BID_FILLING = 2;
        public final static int FINANCI_BID_REPLAYING = 3;
        public final static int FINANCI_BID_PAYEMNT = 4;
        public final static int FINANCI_BID_PAYEMNTS = 5;
    }

    public static class BestDai {
        public final static String PHONE_NUMBER = "phonenumber";
    }

    public static class FinanciCode {
        /**
         * 0 and 1 tell the two product types apart.
         */
        public final static int FINANCI_TYPE_HOT = 0;
        public final static int FINANCI_TYPE_RAISE = 1;
    }

    /**
     * Upgrade codes are the strings "0" to "2", so they must be matched with string equality.
     */
    public static class UpgradeCode {
        // 不需要强制更新
        public static final String NO_NEED_UPGRADE_CODE = "0";
        // 非强制
        public static final String NO_FORCE_UPGRADE_CODE = "1";
        // 强制更新
        public static final String NEED_FORCE_UPGRADE_CODE = "2";

    }

    public static class UpgradeStyle {
        public static final String KEY_AUTO_START_UPDATE = "autoStartUpdate";
        public static final String KEY_CLIENT_UPGRADE = "clientupgrade";
    }

    public static class Sina {
        public static final String SINA_PAGE_FLAG = "page_flag";
        public static final String SINA_INVESTOR_INFO = "investhtml";
    }

    public static class BidInfo {
        public static final String BID_HTML_INFO = "bidhtml";
        public static final String BID_DRAWMONEY_INFO = "drawmoneyhtml";
        public static final String BID_REDIRECT_FORM = "redirectForm";
        public static final String EXTRA_FINANCI_BORROWERID = "borrowerindex";
    }

    public static class App {
        /**
         * Differs from Financi.PRODUCT_INDEX only in letter case, so the two keys name different
         * entries.
         */
        public static final String EXTRA_APP_PRODUCTID = "productIndex";

    }

}
