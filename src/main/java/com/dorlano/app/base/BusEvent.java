/*
 * Event message for an event bus: an int type code from the constants below plus a fixed set of
 * optional payload slots. Each constructor sets the type and fills only the slots its parameters
 * map to, and every other slot keeps its default of 0, false or null. Receivers switch on getType
 * and must read the same slot the sender's constructor wrote. For example, new BusEvent(type, 5)
 * stores 5 in mIntParam, read by getIntParam, while new BusEvent(type, 5, "x") stores 5 in
 * mIntValue, read by getIntValue.
 */
package com.dorlano.app.base;

public class BusEvent {


    /**
     * Type codes read back through getType. Values are not in declaration order and have gaps (9,
     * then 10 to 12, then 17 upward), and none is 0, so a new code has to be checked against the
     * whole list to stay distinct.
     */
    public static final int LOGIN_SUCCESS = 10;
    public static final int LOGIN_FAILURE = 11;


    public static final int LOGOUT = 12;
    public static final int GO_MISSION_FG = 17;
    public static final int UP_LOAD_IMAGE_COMPLETE = 18;
    public static final int IMAGE_FILE_READY = 19;
    public static final int HEAD_ICON_UPLOADE_COMPLETE = 20;
    public static final int HEAD_ICON_GET_COMPLETE = 21;
    public static final int GET_USER_DETAIL_INFO_COMPLETE = 22;
    public static final int SAVE_USER_DETAIL_INFO_COMPLETE = 23;
    public static final int JUMP_ACTION_MISSION = 24;
    public static final int JUMP_SEARCH_KEY = 25;
    public static final int DELETE_MERCHAND_SUCCESS = 26;
    public static final int SAVE_MERCHAND_SUCCESS = 27;
    public static final int UP_LOAD_IMAGE_COMPLETE2 = 28;
    public static final int GET_INFO_SUCCESS = 9;

    public static final int CHANGE_PASS_WORD_COMPLETE = 32;
    public static final int GO_HOT_FG = 33;
    public static final int GO_HOME_CODE = 34;
    public static final int PAY_MENT_RESULT = 35;
    public static final int REFRESH_TOSEND_PARCEL = 36;
    public static final int PARCEL_APPEND = 37;
    public static final int DELETE_ALBUM_SUCCESS = 38;
    public static final int SAVE_ALBUM_SUCCESS = 39;
    public static final int GET_REDPOINT_SUCCESS = 40;
    public static final int GO_WELFRAGMENT = 41;
    public static final int GO_HOME_PAGE = 42;
    public static final int CREATE_MERCHAND_SUCCESS = 164;
    public static final int CODE_ORDER_COUNT = 43;
    public static final int GET_ORDER_COUNT_COMPLETE = 44;
    public static final int ADD_TO_MAP_COMPLETE = 45;
    public static final int GET_COUNTRY_COMPLETE = 46;
    public static final int GET_GIFT_CARD_BAN_LIST_INIT_SUCCESS = 47;
    public static final int GET_GIFT_CARD_LIST_MORE_COMPLETE = 48;
    public static final int PAYMENT_TYPE_CHANGE = 49;
    public static final int GET_GIFT_CARD_LIST_REQUEST_COMPLETE = 50;//添加礼品卡 获取礼品卡名成功 。。
    public static final int CODE_ORDER_REFRESH = 51;
    public static final int CODE_GO_MERCHAND = 52;
    public static final int SHOW_UP_LOAD_IMAGE_LIST_PROGRESS = 54;
    public static final int RETURN_CURRENT_UP_LOAD_IMAGE_LIST_PROGRESS = 55;//在adapter中设置当前进度发送给select fg 。。
    public static final int SEND_DOWNLOAD_IMAGES_PROGRESS = 56;
    public static final int GET_UP_LOAD_IMAGE_LIST_PROGRESS = 53;
    public static final int ORDER_STATE_CHANGE = 57;
    public static final int BIND_WX_REQUEST = 155;
    public static final int INIT_PARCEL_ADDRESS_COMPLETE = 165;
    public static final int GO_TO_TASK_FG = 59;
    public static final int CHANGE_WX_CODE = 58;
    public static final int BIND_CODE_COMPLETE = 60;
    public static final int ADD_CHILD_ACCOUNT_SUCCESS = 61;
    public static final int INIT_CA_PR_COMPLETE = 62;
    public static final int SAVE_CA_PR_CPMPLETE = 63;
    public static final int GET_THIRD_ACCOUNT_INFO = 64;
    public static final int REF_MIS_DATA = 65;
    public static final int HEAD_ICON_UPLOADE_COMPLETE_NOTE = 66;
    /**
     * 0x80 is 128, the value between OPERA_MERCHANT_SUCCESS (127) and GET_PRODUSRC_HOT_COMPETE
     * (129).
     */
    public static final int ACTIV_RESTART = 0x80;
    public static final int CHANGE_EMAIL_COMPLETE = 67;
    public static final int GET_CURRENCY_COMPLETE = 68;
    public static final int CHANGE_LUANGAGUE_COMPLETE = 69;
    public static final int CHANGE_CURRENCY_COMPLETE = 70;
    public static final int REFRESH_CURRENCY_COMPLETE = 71;
    public static final int GET_USER_DETAIL_INFO_FILED_COMPLETE = 72;
    public static final int SET_USER_INFO_FILED_COMPLETE = 73;
    public static final int CODE_COUPON_EXCHANGE_SUCCESS = 74;
    public static final int GET_COUPON_CURRENCY_LIST_SUCCESS = 75;
    public static final int GET_ADDRESS_LIST_COMPLETE = 76;
    public static final int DELET_ADDRESS_REQUEST = 77;
    public static final int SET_ADDRESS_IS_DEFAULT_COMPETE = 78;
    public static final int GET_MY_RED_POINT_COUNT_SUCCESS = 79;
    public static final int GET_SHIPPING_ADDRESS_COMPLETE = 31;

    public static final int REFERSE_HOME_FR = 162;
    public static final int UNSUPPORTED_CARD_TYPE = 166;

    public static final int TEST_BUS = 163;

    /**
     * Integer.MAX_VALUE, far above every other code here.
     */
    public static final int TEST_MAX = Integer.MAX_VALUE;

    public static final int GET_DEMAND_AND_PACKAGE_COUNT_COMPLETE = 101;
    public static final int GO_PICK_UP = 102;
    public static final int ADD_OTHER_REPLENISH_ITEM = 103;

    public static final int REFRESH_NEED_LIST = 104;

    public static final int GET_REGION_COMPLETE = 110;
    /**
     * Unlike the other codes this field is not final, so it is not a compile-time constant and
     * cannot serve as a case label in a switch on getType.
     */
    public static int REVIEW_IMG_SUCESS = 135;


    public static final int ADD_REPLENISH_DATA_LIST_SUCCESS = 98;
    public static final int EDIT_REPLENISH_DATA_LIST_SUCCESS = 99;
    public static final int DELETE_REPLENISH_DATA_LIST_SUCCESS = 100;

    public static final int GET_MATERIALS_RESULT = 108;
    public static final int GET_SIMPLE_USER_INFO_COMPETE = 112;
    public static final int GET_SUB_REGION_COMPLETE = 111;
    public static final int SWITCH_CITY_SUCCESS = 109;

    public static final int GET_GIFT_CARD_BALANCE_COMPLETE = 105;
    public static final int GET_GIFT_CARD_STORESITE_COMPLETE = 106;


    public static final int REDEEM_GIFT_CARD_COMPETE = 116;

    public static final int GET_MEMBER_NAME_CONPLETE = 117;

    public static final int OPERA_MERCHANT_COMPLETE = 118;
    public static final int OPERA_ITEM_SUCCESS = 119;
    public static final int OPERA_ITEM_FAIL = 120;
    public static final int GET_MERCHANT_DETAIL_SUCCESS = 121;
    public static final int REQUEST_FAIL = 122;
    public static final int GET_MERCHANT_FOLLOWS_SUCCESS = 123;
    public static final int GET_MERCHANT_FOLLOWS_SUCCESS_MORE = 124;
    public static final int GET_MERCHANT_ITEMS_LIST_SUCCESS = 125;
    public static final int GET_MERCHANT_ITEMS_LIST_SUCCESS_MORE = 126;
    public static final int OPERA_MERCHANT_SUCCESS = 127;


    public static final int BINDING_GIFT_CARD_REQUEST_COMPLETE = 107;
    public static final int SHOP_CART_COMMODITY_COUNT = 132;

    public static final int PACKAGE_OPERAT_PARCEL = 134;
    public static final int CODE_ADYEN_PAY_END = 96;
    public static final int GO_STORE_PAGE = 97;


    public static final int GO_MY_NEED = 115;
    public static final int GO_SUBMIT_PARCEL = 114;
    public static final int GO_TO_WITHDRAW = 113;


    public static final int GET_PRODUSRC_HOT_COMPETE = 129;
    public static final int GET_PRODUSRC_FOLLOWED_COMPETE = 130;
    public static final int GET_MERCHANT_FOLLOWS_LIST_COMPLETE = 131;

    public static final int GET_SERACH_HISTORY_FILE_FAIL = 157;
    public static final int READ_SERACH_HISTORY_FROM_FILE_SUCCESS = 156;

    public static final int GET_SIMPLE_ALBUM_SUCCESS = 136;
    public static final int ADD_ITEM_TO_ALBUM_SUCCESS = 137;
    public static final int ADD_ITEM_TO_ALBUM_FAIL = 139;
    public static final int CREAT_ALBUM_SUCCESS = 140;
    public static final int ADD_ITEM_TO_ALBUM_SUCCESS_SHOW_DIALOG = 151;


    public static final int USER_COUNT_UPDATE = 138;

    public static final int ADD_SERACH_HISTORY_TO_RAM_SUCCESS = 158;
    public static final int GET_SERACH_BY_KEY_WORD_SUCCESS = 159;
    public static final int GET_SERACH_BY_KEY_WORD_SUCCESS_MORE = 160;
    public static final int GET_SERACH_NAV_REQUEST_SUCCESS = 161;

    public static final int GET_TEXT_TRANSLATE_SUCCESS = 133;

    public static final int GO_PRODUSRC_PAGE = 152;
    public static final int GO_CROWD_PAGE = 153;
    public static final int GO_CROWD_Detail = 154;


    /**
     * mType is set by every constructor; the payload slots below keep these defaults unless the
     * chosen constructor writes them.
     */
    private int mType = 0;
    private Object mParam = null;
    private String mStrParam = null;
    private String mStrParam02 = null;
    /**
     * Two separate int slots: mIntParam is written by the (int), (Object, int) and (Object,
     * Object, int) forms, and mIntValue by the forms that pair an int with a String or a boolean.
     * Reading through the other getter yields 0.
     */
    private int mIntParam = 0;
    private int mIntValue = 0;
    private boolean mBooleanParam;
    private int mIntValue02 = 0;
    private boolean mBooleanParam02;
    private long mLongParam = 0;
    private Object mParam_02 = null;


    /**
     * Overload choice decides the slot. A String argument picks the (type, String) constructor and
     * lands in mStrParam, and a literal null also picks it because String is more specific than
     * Object. A boxed Integer stays here in mParam because it matches Object without unboxing.
     */
    public BusEvent(int type, Object obj) {
        super();
        mType = type;
        mParam = obj;
    }

    public BusEvent(int type, Object obj, String strObjParam) {
        super();
        mType = type;
        mParam = obj;
        mStrParam = strObjParam;
    }

    public BusEvent(int type, String strObj) {
        super();
        mType = type;
        mStrParam = strObj;
    }

    /**
     * Passing two Strings where the (type, Object, String) form was meant lands here instead,
     * writing mStrParam and mStrParam02 and leaving mParam null.
     */
    public BusEvent(int type, String strObj, String strObj02) {
        super();
        mType = type;
        mStrParam = strObj;
        mStrParam02 = strObj02;
    }

    /**
     * new BusEvent(t, 5) fills mIntParam. A long argument such as 5L picks the long constructor
     * instead, and char, byte or short arguments widen into this one.
     */
    public BusEvent(int type, int intObj) {
        super();
        mType = type;
        mIntParam = intObj;
    }

    /**
     * Unlike the (type, int) form, this stores the int in mIntValue, read by getIntValue.
     */
    public BusEvent(int type, int intObj, String strObj) {
        super();
        mType = type;
        mIntValue = intObj;
        mStrParam = strObj;
    }

    public BusEvent(int type, boolean boolObj) {
        super();
        mType = type;
        mBooleanParam = boolObj;
    }

    /**
     * Stores the int in mIntValue; the boolean comes before the int in the argument order.
     */
    public BusEvent(int type, boolean boolObj, int intObj) {
        super();
        mType = type;
        mIntValue = intObj;
        mBooleanParam = boolObj;
    }

    /**
     * The only constructor that writes mIntValue02.
     */
    public BusEvent(int type, boolean boolObj, int intObj, int intObj02) {
        super();
        mType = type;
        mIntValue = intObj;
        mBooleanParam = boolObj;
        mIntValue02 = intObj02;
    }

    /**
     * Stores the int in mIntParam, not mIntValue, so receivers read it with getIntParam.
     */
    public BusEvent(int type, Object obj, int intObj ) {
        super();
        mType = type;
        mParam = obj;
        mIntParam = intObj;
    }

    /**
     * Mind the argument order: obj02 is the third argument but goes to mParam_02, and the int goes
     * to mIntParam.
     */
    public BusEvent(int type, Object obj, Object obj02, int intObj ) {
        super();
        mType = type;
        mParam = obj;
        mIntParam = intObj;
        mParam_02 = obj02;
    }

    /**
     * If obj is statically a String, the (type, boolean, String) constructor is chosen instead,
     * and the value lands in mStrParam while mParam stays null.
     */
    public BusEvent(int type, boolean boolObj, Object obj) {
        super();
        mType = type;
        mParam = obj;
        mBooleanParam = boolObj;
    }

    public BusEvent(int type, boolean boolObj, Object obj, String str) {
        super();
        mType = type;
        mParam = obj;
        mStrParam = str;
        mBooleanParam = boolObj;
    }

    /**
     * Writes the most slots of any constructor: mParam, mStrParam, mBooleanParam and
     * mBooleanParam02.
     */
    public BusEvent(int type, boolean boolObj, Object obj, String str, boolean boolObj02) {
        super();
        mType = type;
        mParam = obj;
        mStrParam = str;
        mBooleanParam = boolObj;
        mBooleanParam02 = boolObj02;
    }

    public BusEvent(int type, boolean boolObj, String str) {
        super();
        mType = type;
        mStrParam = str;
        mBooleanParam = boolObj;
    }

    /**
     * Same String slots as the (type, String, String) form, plus mBooleanParam.
     */
    public BusEvent(int type, boolean boolObj, String str, String str02) {
        super();
        mType = type;
        mStrParam = str;
        mBooleanParam = boolObj;
        mStrParam02 = str02;
    }

    public BusEvent(int type, boolean boolObj, boolean boolObj02) {
        super();
        mType = type;
        mBooleanParam = boolObj;
        mBooleanParam02 = boolObj02;
    }

    /**
     * The int goes to mIntValue, as with every constructor that also takes a boolean.
     */
    public BusEvent(int type, boolean boolObj, boolean boolObj02, int intObj) {
        super();
        mType = type;
        mBooleanParam = boolObj;
        mBooleanParam02 = boolObj02;
        mIntValue = intObj;
    }

    public BusEvent(int type, boolean boolObj, boolean boolObj02, String str) {
        super();
        mType = type;
        mBooleanParam = boolObj;
        mBooleanParam02 = boolObj02;
        mStrParam = str;
    }

    /**
     * The long slot is separate from both int slots and is read through getmLongParam.
     */
    public BusEvent(int type, long lonOjb) {
        super();
        mType = type;
        mLongParam = lonOjb;
    }

    public BusEvent(int type, long lonOjb, Object obj) {
        super();
        mType = type;
        mLongParam = lonOjb;
        mParam = obj;
    }

    public int getType() {
        return mType;
    }

    public Object getParam() {
        return mParam;
    }

    public long getmLongParam() {
        return mLongParam;
    }

    public String getStrParam() {
        return mStrParam;
    }

    public String getStrParam02() {
        return mStrParam02;
    }

    /**
     * Returns 0 for events built by constructors that put their int in mIntValue instead.
     */
    public int getIntParam() {
        return mIntParam;
    }

    public boolean getBooleanParam() {
        return mBooleanParam;
    }

    /**
     * Paired with getIntParam: check which constructor the sender used before choosing between
     * them.
     */
    public int getIntValue() {
        return mIntValue;
    }

    public boolean getBooleanParam02() {
        return mBooleanParam02;
    }

    public int getIntValue02() {
        return mIntValue02;
    }

    /**
     * Null unless the (type, obj, obj02, intObj) constructor built the event.
     */
    public Object getmParam_02() {
        return mParam_02;
    }
}
