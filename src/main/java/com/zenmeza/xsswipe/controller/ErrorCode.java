/*
 * Integer codes used as ReadResult flags and returned by AudioController.getCSwiper after
 * conversion with Utils.IntToHex.
 */
package com.zenmeza.xsswipe.controller;

/**
 * 错误码
 *
 */
public class ErrorCode {

	/**
	 * Zero is the flag value AudioController treats as a successful exchange.
	 */
	public static final int SUCCESS = 0x0000;
	public static final int Device_encrypt_1 = 20900;
	public static final int Device_Card_NULL = 210000;
	/**
	 * Returned when the SendThread has not notified the caller within the timeout.
	 */
	public static final int Common_TIMEOUT = 212000;
	public static final int Common_Interrupt = 211000;
	/**
	 * As a signed int this is -404.
	 */
	public static final int Device_Type_Unknow = 0xFFFFFE6C;
	public static final int Device_encrypt_NULL = 20800;

	public static final int GET_DEVICE_INFO_FAIL = 10101;// 交互过程中，获取设备信息失败！
	/**
	 * Returned when a call arrives while another exchange runs. It is also compared with the low
	 * layer's flag, and then it is passed on without the Hbyte offset.
	 */
	public static final int SYSTEM_BUSY = 10100;// 系统繁忙
	public static final int AudioManager_NULL = 20000;
	public static final int DEVICE_IS_OPEN = 10112;// 设备已经打开了
	public static final int NOT_OPEN_DEVICE = 10110;// 设备未打开，请检查音频设备是否插好？
	/**
	 * Set after the third consecutive CRC mismatch.
	 */
	public static final int CRC_ERROR = 10102;// 通信过程CRC校验失败。
	public static final int COMMAND_NOT_IMPLEMENTED = 10103;// 命令未实现!
	public static final int SECRET_KEY_IS = 10104;// 秘钥下载成功
	public static final int PARAMETER_IS_ERROR = 10105;// 数据交换失败，通讯是否正常?

	/**
	 * Set by SendThread when its exchange throws.
	 */
	public static final int ERR_DEVICE_UNKOWN = 10117;// 未知异常，本次交易失败。

	public static final int ENCRYPT_FAIL = 10107;// 加密失败，请检查密码正确性。
	public static final int SECRET_KEY_NO = 10106;// 未下载秘钥。
	public static final int NOT_SWIPE_CARD = 10108;// 请使用双磁道刷卡。
	public static final int SWIPE_CARD_FAIL = 10109;// 解析磁道数据失败，请重刷...或者更换一卡通读卡器
	public static final int RECV_DATA_NOT_ENOUGH = 10115;//从设备接受到数据不完整
	/**
	 * Used when a response carries no data or no result was published.
	 */
	public static final int RECV_DATA_ERROR = 10116;//返回码异常
	public static final int UNKNOW_ERROR = 10111;//未知异常
	public static final int NOT_SWIPER_LISTENER = 10113;//刷卡监听未设置
	
	public static final int powerDevice_ERROR = 20700;
	public static final int brand_nothing=20400;
	public static final int brand_NULL = 20300;
	
	//设备发送给的APP的错误码
	public static final int AUDIO_TRACK_NOT_INIT = 7672;
	public static final int AUDIO_RECORD_IS_STOP = 7673;
	public static final int PARSE_TIMEOUT = 7674;
	public static final int AUDIO_RECORD_NOT_INIT = 7675;
	public static final int READ_WAV_TIMEOUT = 7676;
	public static final int CAPTRUE_HEAD_FAILED = 7677;
	public static final int DATA_LOST = 7678;
	public static final int DATA_INCOMPLETE = 7679;// 数据不完整

	/**
	 * Added by SendThread to every nonzero low-layer flag other than SYSTEM_BUSY; 0x1E00 is 7680.
	 */
	public static final int Hbyte = 0x1E00;
	public static final int DEVICE_RECV_ERR = 7667;
	public static final int Device_Verify_length_ERR = 7664;
	public static final int CRC_ERR = 7668;
	public static final int CANNOT_PLAY_TRACK = 7669;
	public static final int WRITE_EXCEPTION = 7670;
	public static final int INPUT_PARAMS = 10114;//输入参数异常
	public static final int MUST_NOT_CMD_NORMAL_REQUEST = 7666;// 命令不可重发！通信失败
	public static final int INPUT_ERROR  = 7671;// 输入参数错误
}
