/*
 * Opens the card device manager, runs a series of bank IC card calls with fixed inputs, and logs
 * each integer result next to the data it returned. A second test writes keys through a manager
 * instance. Results are only logged and never asserted, so both tests pass whenever no exception
 * is thrown.
 */
package com.Zenmeza.Swipecard;

import android.test.AndroidTestCase;
import android.util.Log;

import cn.com.melrevik.util.FM_Bytes;

import com.Zenmeza.Swipecard.CSwiper.ManagerDevice;

//单元测试
public class UnitTesting extends AndroidTestCase
{
	public void testUnitTestConnector() throws Exception
	{
		ManagerDevice md=ManagerDevice.getInstance(getContext());
		// open() is called here before any card call, while test() below gets its instance without
		// calling it.
		md.open();
		String amount="1";
		String date="000000";
		String time="000000";

		// A one-element string array whose first slot is read back after the call and logged.
		String[] p55Data=new String[1];
		int result55=md.getIcCard55Data(amount, date, time, (byte) 0, p55Data);//获得金融IC卡55域数据
		Log.e(" 获得金融IC卡55数据域",result55+":"+p55Data[0]);

		byte[] pDeviceRandom=FM_Bytes.hexStringToBytes("1122334455667788");

		String[] p55NonData=new String[1];
		int resultNon55=md.getBankIcCardNo55Data(pDeviceRandom, p55NonData);//获得金融IC卡非55数据域
		Log.e(" 获得金融IC卡非55数据域",resultNon55+":"+p55NonData[0]);

		// A six-byte buffer passed to the call and then logged as hex.
		byte[] pMaxAmount=new byte[6];
		int resultM=md.getBankIcCardAmount(pMaxAmount);//获得最大圈存限额
		Log.e(" 获得最大圈存限额",resultM+":"+FM_Bytes.bytesToHexString(pMaxAmount));

		byte[] pBalanceAmount=new byte[6];
		int resultB=md.getBankIcCardBalance(pBalanceAmount);//获得电子现金余额
		Log.e(" 获得电子现金余额",resultB+":"+FM_Bytes.bytesToHexString(pBalanceAmount));

		String[] pReversalInfo=new String[1];//读金融IC卡冲正信息
		int resultReversal=md.getBankIcCardReversalInfo(pReversalInfo);
		Log.e(" 读金融IC卡冲正信息",resultReversal+":"+pReversalInfo[0]);

		String scriptStr="009F360201AE910AFE5577EFA8FE58E730307211860F04DA9F790A0000000500005D473EEC";
		String[] scriptData=new String[1];
		int resultScript=md.doBankIcCardScript(scriptStr,(byte) 0,scriptData);//处理金融IC卡脚本
		Log.e(" 处理金融IC卡脚本",resultScript+":"+scriptData[0]);

		int resultClear=md.clearBankIcCardReversalInfo();//清除金融IC冲正信息
		Log.e(" 清除金融IC冲正信息",resultClear+"");
	}
	public void test() throws Exception
	{
		String[] mStr=new String[3];
		ManagerDevice md=ManagerDevice.getInstance(getContext());
		mStr[0]="010300BAD14A065FD367163551C721328E039A";
		mStr[1]="0005001EDB1E7D42993BDA22CD55309EED1A10";
		mStr[2]="01040041433B3E3B8C5B1FDFA674C44CA7FAD2";
		int ss=md.KeyWrite(FM_Bytes.hexStringToBytes("02011000000074FF"),mStr);
	    Log.e("ss",ss+"");
	}
}
