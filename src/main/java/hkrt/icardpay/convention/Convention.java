package hkrt.icardpay.convention;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.account.MyAccountChargeDetailActivity;
import hkrt.icardpay.activity.home_bank.BankCardTransferDetail;
import hkrt.icardpay.activity.home_bank.CreditCardRefundDetail;
import hkrt.icardpay.activity.home_gameshop.AlipayChargeDetail;
import hkrt.icardpay.activity.home_gameshop.AlipayOrdersDetail;
import hkrt.icardpay.activity.home_gameshop.GameCardDetail;
import hkrt.icardpay.activity.home_life.EtcDetail;
import hkrt.icardpay.activity.home_life.GasFeePaymentDetail;
import hkrt.icardpay.activity.home_life.IcCardDetial;
import hkrt.icardpay.activity.home_life.MobilePhoneDetail;
import hkrt.icardpay.activity.home_life.NetworkPowerPurchaseDetail;
import hkrt.icardpay.activity.home_life.TelephoneChargeDetail;
import hkrt.icardpay.activity.home_life.TrainTicketsDetailActivity;
import hkrt.icardpay.activity.home_life.WaterFeePaymentDetail;
import hkrt.icardpay.activity.record.HomeTradeDetails;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 全局约定：用户信息、密钥、限额和交易记录的类型表
 */
public class Convention {

	/** 当前登录用户ID（登录返回的provider_user_id） */
	public static String USERID = "";
	/** 用户密码存储键名，登录后拼接手机号 */
	public static String USER_PASS = "USER_PASS";
	/** 手机串号与手机信息，启动时由DeviceUtil填入 */
	public static String zxb_imei = "";
	public static String zxb_phone_info = "";
	/** 网关签名与密码加密用的3DES密钥（24字节） */
	public static String new_des_key = "NEW_DES3_KEY_PLACEHOLDER";
	/** 缴费类交易使用的终端号 */
	public static String termID = "TERMINAL_ID_PLACEHOLDER";
	/** DES-CBC加密的向量 */
	public static final byte[] DESCBC_IV_COMMON = { 0, 0, 0, 0, 0, 0, 0, 0 };

	/** IC卡操作被中断（拔出刷卡器或离开页面） */
	public static boolean icInterrupt = false;
	/** 刷卡器监听已释放 */
	public static boolean isListenerRelease = false;

	/** 服务器返回的单笔限额，0表示未取到 */
	public static double CREDIT_MIN_LIMITE = 0;
	/**
	 * Like CREDIT_MIN_LIMITE, these stay 0 until the server value is set, so 0 means unknown, not
	 * a zero limit.
	 */
	public static double CREDIT_MAX_LIMITE = 0;
	public static double BANKTRANS_MIN_LIMITE = 0;
	public static double BANKTRANS_MAX_LIMITE = 0;

	/** 通讯费缴费单位：0-2 手机账单，3 方正宽带，4 固话 */
	public static final String[] CONN_COMPANY = { "中国移动", "中国联通", "中国电信", "方正宽带", "北京固话" };

	/** 交易类型名称（F10055的TRANSORTNAME），DETAIL与ICO按同一下标对应 */
	public static final String[] APP = { "信用卡还款", "银行卡转账", "手机充值", "购买支付宝卡", "支付宝订单支付", "游戏点卡",
			"IC卡购电", "ETC速通卡", "水费", "网络购电", "燃气费", "通讯费", "购买火车票", "众信账户充值", "供暖费" };

	/** 各交易类型的详情页 */
	public static final Class<?>[] DETAIL = { CreditCardRefundDetail.class, BankCardTransferDetail.class,
			TelephoneChargeDetail.class, AlipayChargeDetail.class, AlipayOrdersDetail.class, GameCardDetail.class,
			IcCardDetial.class, EtcDetail.class, WaterFeePaymentDetail.class, NetworkPowerPurchaseDetail.class,
			GasFeePaymentDetail.class, MobilePhoneDetail.class, TrainTicketsDetailActivity.class,
			MyAccountChargeDetailActivity.class, HomeTradeDetails.class };

	/** 各交易类型的图标 */
	public static final int[] ICO = { R.drawable.app_credit_card_big, R.drawable.app_bank_transfor_big,
			R.drawable.app_mobilecharge_big, R.drawable.app_alipay_acount_big, R.drawable.app_alipay_order_big,
			R.drawable.app_game_card_big, R.drawable.app_iccard_big, R.drawable.app_etc_big, R.drawable.app_water_big,
			R.drawable.app_elec_big, R.drawable.app_hot_big, R.drawable.app_conect_big, R.drawable.app_train_big,
			R.drawable.app_zhongxin_charge, R.drawable.app_warm_big };

	/** BaseHandlerAsyncTask并行执行用的线程池 */
	public static final Executor FULL_TASK_EXECUTOR = Executors.newCachedThreadPool();

	/**
	 * A compile-time constant, so isDebug() returns false until this line is edited.
	 */
	private static final boolean DEBUG = false;

	/** 调试日志开关 */
	public static boolean isDebug() {
		return DEBUG;
	}
}
