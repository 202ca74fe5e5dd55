/*
 * Holds the integer result codes for the card swipe feature as public constants: zero for success,
 * a consecutive run from 10100 to 10117 for command, key, device and data errors, and a group
 * stepping by hundreds from 20000 to 20900 for power, encryption, brand and audio problems, plus
 * two codes outside those ranges.
 */
package com.Zenmeza.Swipecard.MyUtils;

/**
 * 刷卡功能错误代码
 *
 */
public class ErrorCode {
	/**
	 * 命令执行成功
	 */
	public static final int SUCCESS = 0;
	/**
	 * 系统忙
	 */
	public static final int SYSTEM_BUSY = 10100;
	/**
	 * 获取设备信息失败
	 */
	public static final int GET_DEVICE_INFO_FAIL = 10101;
	/**
	 * CRC校验错误
	 */
	public static final int CRC_ERROR = 10102;	
	/**
	 * 命令不支持
	 */
	public static final int COMMAND_NOT_IMPLEMENTED = 10103;
	/**
	 * 密钥编号错误
	 */
	public static final int SECRET_KEY_IS = 10104;	
	/**
	 * 参数错误
	 */
	public static final int PARAMETER_IS_ERROR = 10105;	
	/**
	 * 密钥未装载 
	 */
	public static final int SECRET_KEY_NO = 10106;	
	
	/**
	 * 加密失败
	 */
	public static final int ENCRYPT_FAIL = 10107;
	/**
	 *没有刷卡
	 */
	public static final int NOT_SWIPE_CARD = 10108;	
	/**
	 *刷卡失败
	 */
	public static final int SWIPE_CARD_FAIL = 10109;
	/**
	 * 没有打开设备
	 */
	public static final int NOT_OPEN_DEVICE = 10110;	
	
	/**
	 * 未知错误
	 */
	public static final int UNKNOW_ERROR = 10111;
	
	
	public static final int DEVICE_IS_OPEN = 10112;
	
	//没有设置监听器
	public static final int NOT_SWIPER_LISTENER = 10113;
	
	//入参有误
	public static final int INPUT_PARAMS = 10114;
	
	//接收数据长度不足
	public static final int RECV_DATA_NOT_ENOUGH = 10115;
	
	//接收到错误的数据
	public static final int RECV_DATA_ERROR = 10116;
	
	//生产厂家不在本库支持列表中
	public static final int ERR_DEVICE_UNKOWN = 10117;

	
	public static final int Device_encrypt_1 = 20900;

	/**
	 * 设备加密为空
	 */
	public static final int Device_encrypt_NULL = 20800;
	
	
	
	/**
	 * 通过供电来打开设备的时候 提供电源没有成功
	 */
	public static final int powerDevice_ERROR = 20700;

	
	/**
	 * 未知品牌
	 */
	public static final int brand_nothing = 20400;

	/**
	 * 无法获取到品牌型号
	 */
	public static final int brand_NULL = 20300;
	
	/**
	 * audio设备 为空
	 */
	public static final int AudioManager_NULL = 20000;	
	
	
	/**
	 * Carries six digits, so it falls outside the 20000 to 20900 group despite sharing its naming
	 * style.
	 */
	public static final int Device_Card_NULL=210000;
	
	
	/**
	 * The only negative code here, so a sign check alone separates it from every other constant.
	 */
	public static final int Device_Type_Unknow=-404;
}
