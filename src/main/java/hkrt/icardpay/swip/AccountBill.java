/*
 * Holds one simple transaction record (amount, order number, return code, function type, merchant
 * number, and optional content, receiving account and remark). Its static tables map each integer
 * function type to a display name, an entry screen class, a result screen class and a background
 * drawable. The function type serves as a shared index into the parallel arrays funcName,
 * enterActivity, resultActivity and background, so entry i in each describes the same function.
 * Index 0 holds Home and the launcher icon. The record is Serializable; the static tables are not
 * part of its serialized state.
 */
package hkrt.icardpay.swip;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.Home;
import hkrt.icardpay.activity.account.MyAccountChargeResultActivity;
import hkrt.icardpay.activity.account.MyAccountChargeStartActivity;
import hkrt.icardpay.activity.home_bank.BankCardQueryResult;
import hkrt.icardpay.activity.home_bank.BankTransferList;
import hkrt.icardpay.activity.home_bank.BankTransferResult;
import hkrt.icardpay.activity.home_bank.CreditCardRefundList;
import hkrt.icardpay.activity.home_bank.CreditCardRefundResult;
import hkrt.icardpay.activity.home_bank.PBOCCircleResult;
import hkrt.icardpay.activity.home_bank.PBOCMain;
import hkrt.icardpay.activity.home_gameshop.AlipayOrdersNumber;
import hkrt.icardpay.activity.home_gameshop.AlipayOrdersResult;
import hkrt.icardpay.activity.home_gameshop.AlipayPPCResult;
import hkrt.icardpay.activity.home_gameshop.AlipayPPCSelect;
import hkrt.icardpay.activity.home_gameshop.GameCardChoose;
import hkrt.icardpay.activity.home_gameshop.GameCardResult;
import hkrt.icardpay.activity.home_gameshop.JxtuanGiftCard;
import hkrt.icardpay.activity.home_gameshop.JxtuanGiftCardPayResult;
import hkrt.icardpay.activity.home_life.EtcMain;
import hkrt.icardpay.activity.home_life.EtcPayResult;
import hkrt.icardpay.activity.home_life.GasFeePaymentCityAndUnits;
import hkrt.icardpay.activity.home_life.GasFeePaymentResult;
import hkrt.icardpay.activity.home_life.IcCardBuyElec;
import hkrt.icardpay.activity.home_life.IcCardWriteCard;
import hkrt.icardpay.activity.home_life.MobilePhoneCitiesAndUnit;
import hkrt.icardpay.activity.home_life.MobilePhoneResult;
import hkrt.icardpay.activity.home_life.NetworkPowerPurchaseAndUnitOfTheCity;
import hkrt.icardpay.activity.home_life.NetworkPowerPurchaseResult;
import hkrt.icardpay.activity.home_life.TelephoneChargeNumber;
import hkrt.icardpay.activity.home_life.TelephoneChargeResult;
import hkrt.icardpay.activity.home_life.TrainTicketsResult;
import hkrt.icardpay.activity.home_life.TrainTicketsStart;
import hkrt.icardpay.activity.home_life.WarmFeePaymentCityAndUnits;
import hkrt.icardpay.activity.home_life.WarmFeePaymentResult;
import hkrt.icardpay.activity.home_life.WaterFeePaymentCityAndUnits;
import hkrt.icardpay.activity.home_life.WaterFeePaymentResult;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * 简单流水实体
 */
public class AccountBill implements Serializable {

	/**
	 * Pinned explicitly so the serialized form does not rely on a computed identifier that would
	 * shift whenever members change.
	 */
	private static final long serialVersionUID = 1L;
	//对应类型
	public static final int FUN_CHARGE_PAY = 18;
	/**
	 * Codes run from 1 to 19 with no gaps. No constant uses 0, which indexes the Home and launcher
	 * entry of each table.
	 */
	public static final int FUN_CREDIT = 1;
	public static final int FUN_BANKCARD = 2;
	public static final int FUN_BANKQUERY = 3;
	public static final int FUN_MOBILECHARGE = 4;
	public static final int FUN_ALIPAYCARD = 5;
	public static final int FUN_ALIPAYORDER = 6;
	public static final int FUN_WATERBILL = 7;
	public static final int FUN_ELECBILL = 8;
	public static final int FUN_GASBILL = 9;
	public static final int FUN_WARMBILL = 10;
	public static final int FUN_COMBILL = 11;
	public static final int FUN_ICELEC = 12;
	public static final int FUN_PBOC = 13;
	public static final int FUN_ETC = 14;
	public static final int FUN_GAMECARD = 15;
	public static final int FUN_JXTUAN = 16;
	public static final int FUN_TRAIN = 17;
	/**
	 * Code 19 has an entry in funcName, while enterActivity, resultActivity and background each
	 * hold 19 entries, indexes 0 to 18.
	 */
	public static final int FUN_ZX_FINANCE = 19;

	/**
	 * Fixed-size list from Arrays.asList holding codes 4, 5, 6 and 15. contains works on boxed
	 * funType values, but add or remove throws UnsupportedOperationException.
	 */
	public static final List<Integer> STP = Arrays.asList(FUN_MOBILECHARGE, FUN_ALIPAYCARD, FUN_ALIPAYORDER, FUN_GAMECARD);

	/**
	 * Same kind of fixed-size list, with codes 1, 2, 7 through 12 and 14. No code is in both STP
	 * and PRY, and codes 3, 13, 16, 17, 18 and 19 are in neither.
	 */
	public static final List<Integer> PRY = Arrays.asList(FUN_CREDIT, FUN_BANKCARD, FUN_WATERBILL, FUN_ELECBILL, FUN_GASBILL, FUN_WARMBILL, FUN_COMBILL, FUN_ICELEC, FUN_ETC);

	/**
	 * Display names indexed by funType, with 20 entries; for example funcName[FUN_TRAIN] is 火车票.
	 * The array is public and mutable, so writing an element changes it for every reader.
	 */
	public static final String[] funcName = {"掌芯宝","信用卡还款", "银行卡转账", "银行卡查询", "手机充值", "购买支付宝卡",
			"支付宝订单", "水费", "网络购电", "燃气费", "供暖费",
			"通讯费", "IC卡购电", "金融IC卡", "ETC充值", "游戏点卡", "交享卡",
			"火车票","众信账户充值","众信金融"};

	/**
	 * Screen class opened to start the function with that code, for example
	 * enterActivity[FUN_WATERBILL] is WaterFeePaymentCityAndUnits. The trailing comma after the
	 * last class adds no element.
	 */
	public static
	final Class[] enterActivity = {
			Home.class,
			CreditCardRefundList.class,
			BankTransferList.class,
			CheckoutCounter.class,
			TelephoneChargeNumber.class,
			AlipayPPCSelect.class,
			AlipayOrdersNumber.class,
			WaterFeePaymentCityAndUnits.class,
			NetworkPowerPurchaseAndUnitOfTheCity.class,
			GasFeePaymentCityAndUnits.class,
			WarmFeePaymentCityAndUnits.class,
			MobilePhoneCitiesAndUnit.class,
			IcCardBuyElec.class,
			PBOCMain.class,
			EtcMain.class,
			GameCardChoose.class,
			JxtuanGiftCard.class,
			TrainTicketsStart.class,
			MyAccountChargeStartActivity.class,
			
	};

	/**
	 * Result screen per code in the same order as enterActivity; for example FUN_ICELEC (12) maps
	 * to IcCardWriteCard, and FUN_COMBILL (11) maps to MobilePhoneResult.
	 */
	public static
	final Class[] resultActivity = {
			Home.class,
			CreditCardRefundResult.class,
			BankTransferResult.class,
			BankCardQueryResult.class,
			TelephoneChargeResult.class,
			AlipayPPCResult.class,
			AlipayOrdersResult.class,
			WaterFeePaymentResult.class,
			NetworkPowerPurchaseResult.class,
			GasFeePaymentResult.class,
			WarmFeePaymentResult.class,
			MobilePhoneResult.class,//通讯费
			IcCardWriteCard.class,
			PBOCCircleResult.class,
			EtcPayResult.class,
			GameCardResult.class,
			JxtuanGiftCardPayResult.class,
			TrainTicketsResult.class,
			MyAccountChargeResultActivity.class
	};


	/**
	 * Drawable resource ids per code in the same order as the class tables, so background[FUN_ETC]
	 * is bg_app_etc.
	 */
	public static
	final int[] background = {
			R.drawable.ic_launcher ,
			R.drawable.bg_app_credit	,
			R.drawable.bg_app_bank_transfor,
			R.drawable.bg_app_bank_query,
			R.drawable.bg_app_mobilecharge,
			R.drawable.bg_app_alipay_count,
			R.drawable.bg_app_alipay_order,
			R.drawable.bg_app_water,
			R.drawable.bg_app_elec,
			R.drawable.bg_app_hot,
			R.drawable.bg_app_warm,
			R.drawable.bg_app_conect,
			R.drawable.bg_app_iccard,
			R.drawable.bg_app_pboc,
			R.drawable.bg_app_etc,
			R.drawable.bg_app_game_card,
			R.drawable.bg_app_jxk,
			R.drawable.bg_app_train,
			R.drawable.bg_app_zhongxin
	};

	/**
	 * 支付金额
	 */
	public String payMoney;

	/**
	 * 订单编号
	 */
	public String orderNo;

	/**
	 * 交易返回码
	 */
	public String retTransCod;

	/**
	 * 交易类型
	 */
	public int funType;

	/**
	 * 商户编号
	 */
	public String merNo;
	/**
	 * 内容
	 */
	public String content;
	/**
	 * 收款账户
	 */
	public String reveiver_mobile;

	/**
	 * 备注
	 */
	public String desc;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getReveiver_mobile() {
		return reveiver_mobile;
	}

	public void setReveiver_mobile(String reveiver_mobile) {
		this.reveiver_mobile = reveiver_mobile;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getMerNo() {
		return merNo;
	}

	public void setMerNo(String merNo) {
		this.merNo = merNo;
	}

	/**
	 * Leaves content, reveiver_mobile and desc null, which toString then prints as null.
	 */
	public AccountBill(String payMoney, String orderNo, String retTransCod, int funType, String merNo) {
		this.payMoney = payMoney;
		this.orderNo = orderNo;
		this.retTransCod = retTransCod;
		this.funType = funType;
		this.merNo = merNo;
	}

	/**
	 * Sets every instance field without checking any value, so a funType outside a table's range
	 * fails only when a caller indexes that table with it.
	 */
	public AccountBill(String payMoney, String orderNo, String retTransCod, int funType, String merNo,String content,String reveiver_mobile, String desc) {
		this.payMoney = payMoney;
		this.orderNo = orderNo;
		this.retTransCod = retTransCod;
		this.funType = funType;
		this.merNo = merNo;
		this.content = content;
		this.reveiver_mobile = reveiver_mobile;
		this.desc = desc;
	}


	/**
	 * The amount is kept as the String given, with no parsing or format check.
	 */
	public String getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getRetTransCod() {
		return retTransCod;
	}

	public void setRetTransCod(String retTransCod) {
		this.retTransCod = retTransCod;
	}

	public int getFunType() {
		return funType;
	}

	public void setFunType(int funType) {
		this.funType = funType;
	}

	@Override
	public String toString() {
		// String fields are wrapped in single quotes and funType is not; a null field prints as
		// 'null' inside its quotes.
		return "AccountBill{" +
				"payMoney='" + payMoney + '\'' +
				", orderNo='" + orderNo + '\'' +
				", retTransCod='" + retTransCod + '\'' +
				", funType=" + funType +
				", merNo='" + merNo + '\'' +
				", content='" + content + '\'' +
				", reveiver_mobile='" + reveiver_mobile + '\'' +
				", desc='" + desc + '\'' +
				'}';
	}
}
