package hkrt.icardpay.bean;

/**
 * 用户存储共享数据的 类
 */
public class Holder {


    /**
     * Every field here is public, static and non-final, so any screen can read or overwrite it. A
     * value lasts for the life of the process until something reassigns it.
     */
    public static int ic_stepinfo_one = 0;    //一次批量购买 一次添加完成入库
    public static int ic_stepinfo_two = 0;    //二次 预提交 一次添加

    /**
     * The purchase count is kept as a string and starts as "" rather than null.
     */
    public static String ic_buyNum = "";    //购买张数

    /**
     * These buyer fields start as null, unlike the "" defaults above, so check for null before the
     * first assignment.
     */
    public static String ic_username;    //购买人
    public static String ic_userno;    //购买人手机号
    public static String ic_add;    //购买人地址
    public static String ic_stepinfo;    //购买人信息


    /**
     * This group starts as "", so a read before any assignment gives an empty string, not null.
     */
    public static String WATER_ADDR = "";             //水费地址
    public static String WATER_NO = "";               //水费用户号
    public static String WATER_AMT = "";             // 金额
    public static String NETWORKPOWERAMT = "";         //网络充值金额
    public static String NETWORKPOWERCUSERID = "";       // 网络充值卡号
    public static String GAME_PRDNAME = "";            //游戏卡名称
    public static String GAME_CHARGEVALUE = "";       // 游戏面值
    public static String GAME_CHARGECOUNT = "";       //游戏卡张数

    /**
     * Unlike the group above, this field and all the ones below start as null.
     */
    public static String swip_card_no;

    public static String PRDORDNO;    //游戏 抽奖 生成的 订单号


    public static String WATER_PRDORDNO;    //水费 抽奖生成 订单号

    public static String etc_name;
    public static String etc_num;


    public static String BANK_NAME;
    public static String BALANCE;
    public static String BANK_CODE;


    public static String BANK_TYPE;                  //收款类型  2/ 收款到卡
    public static String MobilePhone;                //参数 手机号
    public static String CARD_NO;                 //刷卡卡号

    public static String WARM_PAY_MONEY;     //暖气费
    public static String WATER_PAY_MONEY;       //水费

    /**
     * Repayment limits, fee and amount are stored as strings and must be parsed before they can be
     * compared or used in arithmetic.
     */
    public static String XYKHK_ZUIDAJINE;             //信用卡还款  最大金额
    public static String XYKHK_ZUIXIAOJINE;               //信用卡还款  最小金额
    public static String XYKHK_FEE;                                        //信用卡还款 手续费
    public static String XYKHK_BANK_NAME;                             //信用卡还款 银行名称
    public static String XYKHK_AMOUNT;                             //信用卡还款 还款金额
    public static String XYKHK_BANK_DATA;                             //信用卡还款 还款事件
    public static String XYKHK_CARD_NUMBER;                             //信用卡还款 还款信用卡卡号
    public static String XYKHK_BANK_SHORT_NAME;

    //PBOC 参数
    public static String PbocAmounts;                             //PBOC 付款金额
    public static String PBOC_BANK_NAME;                             //PBOC 银行名称


    //充值手机号
    public static String mobile;
    public static String fee;


    /**
     * ETC 支付宝支付 相关参数
     */
    public static String alipay_order_txnAmt;
    public static String alipay_order_Amount; //到账金额
    public static String alipay_order_PRORATE;
    public static String alipay_order_payAcNo; //卡号
    public static String alipay_order_ORDSTATUS;
    public static String alipay_order_trade_no; //支付宝单号

    /**
     * ETC 银行卡 支付 相关参数
     */
    public static String bank_server_tel;  //银行客服电话号码
    public static String bank_card_name; //银行卡 名字
    public static String bank_card_number;//银行卡卡号
    public static String bank_card_receiver_name;  //卡主姓名
    public static String bank_card_amount; //付款金额
    public static String bank_card_fee;    //付款手续费
    public static String bank_card_feilv;      //费率
    public static String bank_card_poundage; //手续费
    public static String bank_arrive_time;  //到账时间
    public static String bank_card_code; //银行代码
    public static String bank_card_name_short;     //银行短名称

    public static String ETC_MAXCIRCLEMONEY;       //ETC 限额


    //**单号
    public static String GAS_NO;
    //*地址
    public static String GAS_ADDR;

    /**
     * 优享购
     */
    public static String train_buyer_mobile;   //车次 购买人手机号

}
