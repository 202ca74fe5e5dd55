/*
 * Holds the tuning for one phone model's audio link: whether analysed and output waves are
 * inverted, the lead and tail "one" counts for output and input, sample-count and amplitude
 * thresholds used to tell bits apart, recording position, buffer and timing flags, and an analysis
 * algorithm id. Instances come from a chain of telescoping constructors, each calling the next
 * shorter one and then assigning its extra fields, so any field a shorter constructor does not
 * take keeps its field-initializer default. getCommandToMCU turns non-default input settings into
 * a space-separated hex command. The static sample-count defaults derive from
 * minHalfWaveSamplePointNumForZero and are recomputed by its setter.
 */
package com.renveZa.config;

import com.renveZa.audioDevice.Utils;

/**
 * 每种手机的参数配置 以后扩展新型机可以加
 */
public class PhonePrefer {

	/**
	 * Used as the phoneName of the instance built by getInstanceOfdefaultParams.
	 */
	public static final String DEFAULT = "DEFAULT";
	
	/**
	 * Brand tag stored on each config; getBrandNameString maps it to a display label, and
	 * PhonePreferManager uses it to group the supported-model listing.
	 */
	public enum PhoneBrand {
		undefined,
		Meizu,
		PHILIP,
		Hisense,
		TianYu,
		Gionee,
		Asus,
		Motorola,
		HTC, 
		SONY,
		Mi,
		BuBuGao,
		Samsung,
		Lenovo,
		HuaWei,
		LG,
		coolpad,
		ZTE,
		Baidu,
	}
	public PhoneBrand phoneBrand;
	/**
	 * Each brand gets its own label ending in the series suffix; undefined and default share the
	 * other-brands label. A null argument throws NullPointerException at the switch.
	 */
	public static String getBrandNameString(PhoneBrand pb) {
		String name;
		switch (pb) {
		case Meizu:
			name = "魅族系列";
			break;
		case PHILIP:
			name = "菲利普系列";
			break;
		case Hisense:
			name = "海信系列";
			break;
		case TianYu:
			name = "天语系列";
			break;
		case Gionee:
			name = "金立系列";
			break;
		case Asus:
			name = "华硕系列";
			break;
		case Motorola:
			name = "摩托罗拉系列";
			break;
		case HTC:
			name = "HTC系列";
			break;
		case SONY:
			name = "索尼系列";
			break;
		case Mi:
			name = "小米系列";
			break;
		case BuBuGao:
			name = "步步高系列";
			break;
		case Samsung:
			name = "三星系列";
			break;
		case Lenovo:
			name = "联想系列";
			break;
		case HuaWei:
			name = "华为系列";
			break;
		case LG:
			name = "LG系列";
			break;
		case coolpad:
			name = "酷派系列";
			break;
		case ZTE:
			name = "中兴系列";
			break;
		case Baidu:
			name = "百度系列";
			break;
		case undefined:
		default:
			name = "其它品牌";
			break;
		}
		return name;
	}

	
	/**
	 * The wave codes below use separate numbering per group: 2 means sine in one group and bottom
	 * half only in another, and 1 appears three times, so a code only has meaning within the field
	 * that reads it.
	 */
	public static final int SINE_WAVE_TYPE = 0;
	public static final int RECT_WAVE_TYPE = 1;
	
	public static final int SINE_WAVE = 2;
    public static final int RECTANGULAR_WAVE = 1;
	public static final int BOTTOM_HALF_WAVE_ONLY = 2;
	public static final int TOP_HALF_WAVE_ONLY = 1;


	/**
	 * Defaults that the config fields below start from. defaultInputWaveType and the two input
	 * counts are also the reference values for isUseDefaultInputParams.
	 */
	public static final boolean defaultIsConverseAnalasisWave = false;
	public static final boolean defaultIsConverseOutputWave = true;
    public static final int defaultInputWaveType = 0;
    public static final int defaultInputHeadOneNumber = 50;
    public static final int defaultInputTailOneNumber = 50;
    public static final int defaultOutputHeadOneNumber = 50;
    public static final int defaultOutputTailOneNumber = 50;
    public static final int defaultSupportWave = 0;
    /**
     * Mutable base value. The two derived defaults below are computed from it once at class load
     * and recomputed by setMinHalfWaveSamplePointNumForZero.
     */
    public static int minHalfWaveSamplePointNumForZero = 8;


    
    /**
     * With the initial 8: 8 * 9 / 2 = 72 / 2 = 36. The multiplication runs before the integer
     * division, so an odd base such as 7 gives 63 / 2 = 31.
     */
    public static int defaultminSampleNumOfWavOne = minHalfWaveSamplePointNumForZero * 9 / 2;
	/**
	 * With the initial 8 this gives 16.
	 */
	public static int defaultminSampleNumOfWavZero = minHalfWaveSamplePointNumForZero * 2;
	
	
    public static final short defaultMinThresholdValueOfTopWave = 1500;
    /**
     * Mirrors the top threshold, giving -1500.
     */
    public static final short defaultMaxThresholdValueOfBottomWave = -defaultMinThresholdValueOfTopWave;
    public static final RecordPositon defaultRecordPosition = RecordPositon.UP;
    
    
    public static final int defaultRecordBufferVolume = 2;
    
    /**
     * Only the field initializer sets this. No constructor takes it.
     */
    public int outputNumberOfZero = 15;
	public String phoneName = null;
	public boolean isNeedConverseAnalasisWave = false;
	public boolean isNeedConverseOutputWave = false;

	public int headOneNumber = 50;
	public int tailOneNumber = 50;
	//以上两个属性用于输出
	public int inputHeadOneNumber = defaultInputHeadOneNumber;
	public int inputTailOneNumber = defaultInputTailOneNumber;
    public int inputWaveType = defaultInputWaveType;


    public int minSampleNumOfWavOne = defaultminSampleNumOfWavOne;
    /**
     * Stays 0 unless the constructor that takes the max sample counts is used.
     */
    public int maxSampleNumOfWavOne = 0;

    public int minSampleNumOfWavZero = defaultminSampleNumOfWavZero;
    public int maxSampleNumOfWavZero = 0;
    
    public short minThresholdValueOfTopWave = defaultMinThresholdValueOfTopWave;
    public short maxThresholdValueOfBottomWave = defaultMaxThresholdValueOfBottomWave;
    
    //占位 getMinVoiceVolume() 目前固定返回0
    private int minVoiceVolume = 0;
    
    public int valueIfOnlyHalfWave = 0;
    
    /**
     * Starts as UP. Only the constructors that take a recordPosition argument change it.
     */
    public RecordPositon recordPosition = defaultRecordPosition;
    
    public boolean isNotNeedCalcInflectionPoint = false;
    
    public boolean doWaitUtilRecordBegan = false;
    
    public String notice = null;  /**< 描述本手机的一些特点*/


    /**< 录音Buffer倍率 */ 
    
    public int recordBufferVolume = defaultRecordBufferVolume;


    /**< 是否提前开始录音 */
    public boolean advanceRecord = false;


    /**< 分析算法编号 */

    public int analysisAlgorithmId ;

	/**
	 * Leaves phoneBrand and phoneName null and analysisAlgorithmId 0. Every other field keeps its
	 * initializer.
	 */
	public PhonePrefer() {
		
	};
	/**
	 * Base of the constructor chain. Fields it does not take, such as the input counts and
	 * thresholds, keep their initializer defaults.
	 */
	public PhonePrefer(String phoneName, PhoneBrand phoneBrand, String notice,
			boolean isNeedConverseAnalasisWave, boolean isNeedConverseOutputWave,
			int headOneNumber, int tailOneNumber, int algorithmId

	) {
		super();
		this.phoneBrand = phoneBrand;
		this.notice = notice;
		this.phoneName = phoneName;
		this.isNeedConverseAnalasisWave = isNeedConverseAnalasisWave;
		this.isNeedConverseOutputWave = isNeedConverseOutputWave;
		this.headOneNumber = headOneNumber;
		this.tailOneNumber = tailOneNumber;
		this.analysisAlgorithmId = algorithmId;
	}
	
	/**
	 * Adds input wave settings, thresholds, recording position and inflection flag on top of the
	 * base constructor. minVoiceVolume is stored only in the private field.
	 */
	public PhonePrefer(String phoneName, PhoneBrand phoneBrand, String notice,
			boolean isNeedConverseAnalasisWave, boolean isNeedConverseOutputWave,
			int headOneNumber, int tailOneNumber, int algorithmId,
            int inputWaveType, int inputHeadOneNumber, int inputTailOneNumber, int minSampleNumOfWavOne,
            int minSampleNumOfWavZero, short minThresholdValueOfTopWave, short maxThresholdValueOfBottomWave,
			int minVoiceVolume, int valueIfOnlyHalfWave, RecordPositon recordPosition,
			boolean isNotNeedCalcInflectionPoint
	) {
		this(phoneName, phoneBrand, notice, isNeedConverseAnalasisWave,
				isNeedConverseOutputWave, headOneNumber, tailOneNumber,
				algorithmId);

        this.inputWaveType = inputWaveType;
        this.inputHeadOneNumber = inputHeadOneNumber;
        this.inputTailOneNumber = inputTailOneNumber;
		this.minSampleNumOfWavOne = minSampleNumOfWavOne;
		this.minSampleNumOfWavZero = minSampleNumOfWavZero;

		this.minThresholdValueOfTopWave = minThresholdValueOfTopWave;
		this.maxThresholdValueOfBottomWave = maxThresholdValueOfBottomWave;

		this.minVoiceVolume = minVoiceVolume;

		this.valueIfOnlyHalfWave = valueIfOnlyHalfWave;

		this.recordPosition = recordPosition;

		this.isNotNeedCalcInflectionPoint = isNotNeedCalcInflectionPoint;
	}

	/**
	 * Extends the previous constructor with the wait-for-record flag and the buffer multiplier.
	 */
	public PhonePrefer(String phoneName, PhoneBrand phoneBrand, String notice,
			boolean isNeedConverseAnalasisWave, boolean isNeedConverseOutputWave,
			int headOneNumber, int tailOneNumber, int algorithmId,
            int inputWaveType, int inputHeadOneNumber, int inputTailOneNumber, int minSampleNumOfWavOne,
            int minSampleNumOfWavZero, short minThresholdValueOfTopWave, short maxThresholdValueOfBottomWave,
			int minVoiceVolume, int valueIfOnlyHalfWave, RecordPositon recordPosition,
			boolean isNotNeedCalcInflectionPoint, boolean doWaitUtilRecordBegan, int recordBufferVolume
	) {
		this(phoneName, phoneBrand, notice, isNeedConverseAnalasisWave,
				isNeedConverseOutputWave, headOneNumber, tailOneNumber,
				algorithmId, inputWaveType, inputHeadOneNumber, inputTailOneNumber, minSampleNumOfWavOne,
                minSampleNumOfWavZero, minThresholdValueOfTopWave, maxThresholdValueOfBottomWave,
				minVoiceVolume, valueIfOnlyHalfWave, recordPosition, isNotNeedCalcInflectionPoint);

		this.doWaitUtilRecordBegan = doWaitUtilRecordBegan;
		this.recordBufferVolume = recordBufferVolume;
	}
	

	/**
	 * Extends the previous constructor with the upper sample-count limits, which otherwise stay 0.
	 */
	public PhonePrefer(String phoneName, PhoneBrand phoneBrand, String notice,
			boolean isNeedConverseAnalasisWave, boolean isNeedConverseOutputWave,
			int headOneNumber, int tailOneNumber, int algorithmId,
            int inputWaveType, int inputHeadOneNumber, int inputTailOneNumber, int minSampleNumOfWavOne,
            int minSampleNumOfWavZero, short minThresholdValueOfTopWave, short maxThresholdValueOfBottomWave,
			int minVoiceVolume, int valueIfOnlyHalfWave, RecordPositon recordPosition,
			boolean isNotNeedCalcInflectionPoint, boolean doWaitUtilRecordBegan, int recordBufferVolume,
			int maxSampleNumOfWavOne, int maxSampleNumOfWavZero
	) {
		this(phoneName, phoneBrand, notice, isNeedConverseAnalasisWave,
				isNeedConverseOutputWave, headOneNumber, tailOneNumber,
				algorithmId, inputWaveType, inputHeadOneNumber, inputTailOneNumber, minSampleNumOfWavOne,
                minSampleNumOfWavZero, minThresholdValueOfTopWave, maxThresholdValueOfBottomWave,
				minVoiceVolume, valueIfOnlyHalfWave, recordPosition, isNotNeedCalcInflectionPoint,
				doWaitUtilRecordBegan, recordBufferVolume);

		this.maxSampleNumOfWavOne = maxSampleNumOfWavOne;
		this.maxSampleNumOfWavZero = maxSampleNumOfWavZero;
	}
	

	/**
	 * Longest form. It only adds advanceRecord after delegating.
	 */
	public PhonePrefer(String phoneName, PhoneBrand phoneBrand, String notice,
			boolean isNeedConverseAnalasisWave, boolean isNeedConverseOutputWave,
			int headOneNumber, int tailOneNumber, int algorithmId,
            int inputWaveType, int inputHeadOneNumber, int inputTailOneNumber, int minSampleNumOfWavOne,
            int minSampleNumOfWavZero, short minThresholdValueOfTopWave, short maxThresholdValueOfBottomWave,
			int minVoiceVolume, int valueIfOnlyHalfWave, RecordPositon recordPosition,
			boolean isNotNeedCalcInflectionPoint, boolean doWaitUtilRecordBegan, int recordBufferVolume,
			int maxSampleNumOfWavOne, int maxSampleNumOfWavZero,
			boolean advanceRecord
	) {
		

		this(phoneName, phoneBrand, notice, isNeedConverseAnalasisWave,
				isNeedConverseOutputWave, headOneNumber, tailOneNumber,
				algorithmId, inputWaveType, inputHeadOneNumber, inputTailOneNumber, minSampleNumOfWavOne,
                minSampleNumOfWavZero, minThresholdValueOfTopWave, maxThresholdValueOfBottomWave,
				minVoiceVolume, valueIfOnlyHalfWave, recordPosition, isNotNeedCalcInflectionPoint,
				doWaitUtilRecordBegan, recordBufferVolume, maxSampleNumOfWavOne, maxSampleNumOfWavZero);
		
		this.advanceRecord = advanceRecord;
	}


	/**
	 * True only when wave type, head count and tail count all equal their defaults (0, 50, 50).
	 * Changing any one of them makes it false.
	 */
	private boolean isUseDefaultInputParams() {
		return inputWaveType == defaultInputWaveType &&
				inputHeadOneNumber == defaultInputHeadOneNumber && inputTailOneNumber == defaultInputTailOneNumber;
	}
	/**
	 * Returns null when the input settings are the defaults. Otherwise it joins six tokens with
	 * single spaces: the hex of 'S', 'E' and 'T', then the wave type, head count and tail count.
	 * For example, type 0 with head 60 and tail 50 yields a command because the head differs from
	 * 50.
	 */
	public String getCommandToMCU() {
		String command = null;
		if (!isUseDefaultInputParams()) {
			
			String sHex = Utils.int2HexString('S');
			String eHex = Utils.int2HexString('E');
			String tHex = Utils.int2HexString('T');
			String waveTypeHex = Utils.int2HexString(inputWaveType);
			String headOneNumberHex = Utils.int2HexString(inputHeadOneNumber);
			String tailOneNumberHex = Utils.int2HexString(inputTailOneNumber);
			
			command = sHex + " " + eHex + " " + tHex + " " + waveTypeHex + " " + headOneNumberHex + " " + tailOneNumberHex;
			
		}
		
		return command;
	}
	
	
	
	/**
	 * Fallback config: analysis inversion off, output inversion on, counts 50/50, algorithm 1,
	 * brand undefined. The remaining fields come from the field initializers, including the
	 * current static sample-count defaults.
	 */
	public static PhonePrefer getInstanceOfdefaultParams() {
		boolean isNeedConverseAnalasisWave = false;
        boolean isNeedConverseOutputWave = true;
		
		int headOneNumber = 50;
		int tailOneNumber = 50;
		
		int algorithmId = 1;
		
		String phoneName = PhonePrefer.DEFAULT;
		PhoneBrand phoneBrand = PhoneBrand.undefined;
		String notice = null;
		
		PhonePrefer preferForPhone = new PhonePrefer(phoneName, phoneBrand,
				notice,
				isNeedConverseAnalasisWave, isNeedConverseOutputWave, headOneNumber, tailOneNumber, algorithmId);

		return preferForPhone;
	}
	
	
	public static void setMinHalfWaveSamplePointNumForZero(
			int minHalfWaveSamplePointNumForZero) {
		// Only instances constructed afterwards see the new value. Their minSampleNum fields copy
		// the static defaults at construction.
		PhonePrefer.minHalfWaveSamplePointNumForZero = minHalfWaveSamplePointNumForZero;

		//以下自动根据它来设置一些值
		defaultminSampleNumOfWavOne = minHalfWaveSamplePointNumForZero * 9 / 2;
		defaultminSampleNumOfWavZero = minHalfWaveSamplePointNumForZero * 2;
	}
	
	public int getMinVoiceVolume() {
		return 0;
	}
	/**
	 * Stores into the private field that getMinVoiceVolume does not read.
	 */
	public void setMinVoiceVolume(int minVoiceVolume) {
		this.minVoiceVolume = minVoiceVolume;

	}

	/**
	 * Recording position option. Configs default to UP through defaultRecordPosition.
	 */
	public enum RecordPositon {
		UP,
		MIDDLE,
		DOWN
	}
	
	
}
