/*
 * Finds one tag in a buffer of tag-length-value records and returns its value in one of three
 * forms. The String overload converts its arguments with Utils.hex2Bytes, calls the byte overload
 * and converts the result back with Utils.bytes2Hex. The byte overload gets the raw value from
 * getTLValue, which walks the records one after another. For LENGTH_VALUE it then adds a one-byte
 * length in front, and for ALLTLV the tag before that.
 */
package hkrt.icardpay.utils;

public class TLVParser {
	
	/**
	 * 返回的数据只包含value
	 */
	public static final int	ONLY_VALUE		= 0;	
	/**
	 * 返回的数据包含L和V
	 */
	public static final int	LENGTH_VALUE	= 1;	
	/**
	 * 返回的数据包含T、L、V，之间没有分隔符，连成一串
	 */
	public static final int	ALLTLV			= 2;	
	
	/**
	 * 返回tag在 datas中的tlv值
	 * @param datas  待查找的数据
	 * @param tag    标签
	 * @param returnTLVType 返回的类型， 只包含值， 包含长度和值，和包含所有
	 */
	public static final String getTLV(String datas, String tag, int returnTLVType)
	{
		byte[] tagData = Utils.hex2Bytes(tag);
		byte[] datasData = Utils.hex2Bytes(datas);
		byte[] re = getTLV(datasData, tagData, returnTLVType);
		return Utils.bytes2Hex(re);
	}
	/**
	 * 返回tag在 datas中的tlv值
	 * @param datas  待查找的数据
	 * @param tag    标签
	 * @param returnTLVType 返回的类型， 只包含值， 包含长度和值，和包含所有
	 */
	public static final byte[] getTLV(byte[] datas, byte[] tag, int returnTLVType)
	{
		byte[] rtData = null;
		if ((datas == null) || (datas.length == 0))
		{
			// Null or empty input is returned as given.
			return datas;
		}
		
		byte[] vData = null;
		
		if(returnTLVType == ONLY_VALUE)
		{
			vData = getTLValue(datas, tag );
			return vData;
		}
		else
		{
			vData = getTLValue(datas, tag );
			
			// Reached only for a null or empty tag; an absent tag gives an empty array, so
			// LENGTH_VALUE returns the single byte 00 and ALLTLV returns the tag followed by 00.
			if(vData == null)
			{
				return null;
			}
			
			if(returnTLVType == LENGTH_VALUE)
			{
				rtData = new byte[(vData == null?0:vData.length) + 1];
				// The length is cast to one byte, so lengths above 255 lose their high bits; value
				// AA BB CC gives 03 AA BB CC.
				rtData[0] = (byte) (vData == null?0:vData.length);
				
				System.arraycopy(vData, 0, rtData, 1, (vData == null?0:vData.length));
			}
			if(returnTLVType == ALLTLV)
			{
				// Tag bytes, then the length byte, then the value: tag 9F 26 with value AA BB
				// gives 9F 26 02 AA BB.
				rtData = new byte[ tag.length + 1 + (vData == null?0:vData.length)];
				
				System.arraycopy(tag, 0, rtData, 0, tag.length);
				rtData[tag.length] = (byte) (vData == null?0:vData.length);
				System.arraycopy(vData,0,rtData,tag.length +1, (vData == null?0:vData.length));
			}
		}
		// Any returnTLVType other than the three constants returns null.
		return rtData;
	}

	/**
	 * 在datas中查找tag对应的value，找不到时返回空数组
	 */
	private static byte[] getTLValue(byte[] datas, byte[] tag){
	   byte retValue[] = null;
		if (datas == null || datas.length <= 0 || tag == null || tag.length <= 0) return retValue;
		byte[] tag1 = tag;

		boolean find = true;
		
		// Stops two bytes short of the end, so the length byte read at i+1 or i+2 stays inside the
		// array.
		for (int i = 0; find && i < datas.length - 1 - 1; i++){
			// 低5位全为1表示两字节的tag
			if ((datas[Math.abs(i)] & 0x1F )== 0x1F){
				int lenTag1 = Utils.getByteBiggerThen100(datas[i + 2]);
				if (tag1.length < 2)
				{
					// Moves to the last byte of this record, so the loop's i++ lands on the next
					// tag at i+3+L, with L being what Utils.getByteBiggerThen100 gives for the
					// length byte. A one-byte search tag never matches a two-byte record.
					i = i + 2 + lenTag1;
				}
				else 
				{
					if (datas[i] != tag1[0] || datas[i + 1] != tag1[1])
					{
						i = i + 2 + lenTag1;
						continue;
					}
					// A match whose value would run past the end of the data ends the search with
					// an empty result.
					if(datas.length < (i + 2 +1+ lenTag1)){
						break;
					}
					
					byte[] tmpTagValue=null;
					
					if(datas.length>=( i + 2 +1+lenTag1)){
						
						tmpTagValue=new byte[lenTag1];
						for(int j =0;j<lenTag1;j++){	
							tmpTagValue[j]=datas[i + 2 +1+ j];
						}
						retValue = tmpTagValue;
					}
				}
			}
			else
			{
				// A two-byte search tag never matches a one-byte record, so the record is skipped:
				// the length byte is at i+1 and, after i++, the next tag is at i+2+L.
				if (tag1.length == 2)
				{
					int lenTag1 = Utils.getByteBiggerThen100(datas[i + 1]);
					i = i + 1 + lenTag1;
				}
				else 
				{
					if (datas[i] != tag1[0])
					{
						int lenTag1 = Utils.getByteBiggerThen100(datas[i + 1]);
						i = i + 1 + lenTag1;
						continue;
					}
					int lenTag1 = Utils.getByteBiggerThen100(datas[i + 1]);
					
					if(datas.length < (i + 2+ lenTag1)){
						break;
					}
					byte[] tmpTagValue= null;
					if(datas.length>=(i + 2+ lenTag1)){
						tmpTagValue=new byte[lenTag1];
						for(int j =0;j<lenTag1;j++){	
							tmpTagValue[j]=datas[i + 2+ j ];
						}
						retValue = tmpTagValue;
						
					}
					break;
					
				}
			}
			if (retValue != null)
				find = false;
		}

		// A missing tag yields an empty array rather than null.
		if (retValue == null)
			return new byte[0];
		return retValue;
	}
}
