package com.elrazo.swipecard;

import android.content.Context;
import android.content.Intent;

/**
 * An audio-jack card reader: magnetic swipe, PIN/digest encryption in the reader, and the chip
 * commands for ETC cards, electricity (SG) cards and bank IC cards. int results are 0 on success
 * or an error code; String results carry the data, or an error code as text.
 */
public interface POSManager {
    boolean isPluged();

    boolean open();

    boolean close();

    /**
     * Plug, swipe and error callbacks go to this listener; returns 0 or an error code.
     */
    int setListener(StatusListener listener);

    /**
     * Receives the headset-plug and audio-becoming-noisy broadcasts.
     */
    void onReceive(Context context, Intent intent);

    String getSDKVersion();

    /**
     * The array arguments carry the results back; the int is 0 on success or an error code.
     */
    int getDeviceInfo(int[] Adc, String[] DevType, byte[] devId, byte[] version);

    int getSignInfo(byte[] random, int[] Adc, String[] DevType, byte[] devId, byte[] checkCode);

    /**
     * Starts a swipe; the card number and track data arrive through the listener.
     */
    int requestSwipeCard(byte[] factor, int[] Adc);

    /**
     * Ends a swipe started by requestSwipeCard.
     */
    int SwiperCardCancel();

    byte[] encryptDigest(byte keyIndex, byte[] digest, byte[] factor, int[] Adc, int error);

    int KeyWrite(byte[] ID, String[] key);

    int InitDevFileAndAppFile(byte[] Id, byte[] KSN, byte[] Model, byte[] Version, byte[] App_num,
                              byte[] User_info, byte[] Reserve);

    /**
     * The command goes out as text, and the answer comes back as text, or as an error code in
     * text.
     */
    String OrderSend(String command);

    int ChangeUpgradeMode();

    String Etc_GetCardNoType(String strTermId);

    int Etc_VerifyPass(String strpass);

    String Etc_GetCardInfo();

    String Etc_ValueCardQuery();

    String Etc_ValueCardInitializeLoad(int nval);

    String Etc_ValueCard_Load(String strMacsever, String Timestamp, String TermTransSn);

    String SG_GetCardType();

    String SG_GetCardSN();

    String SG_GetUserId();

    String SG_GetRandom();

    String SG_GetCardGD();

    String SG_GetCardFX();

    int SG_DoAuthOut(int nkey, String bstrAuth);

    String SG_DoAuthIn();

    int SG_UpdateBinary(int tries, String data);

    int SG_ClearFX(String mac);

    String SG_GetG01ClientNo();

    String SG_GetG01CardMark();

    String SG_ReadG01EF(int index);

    int SG_WriteG01EF(int index, String EfContex);

    int SG_G01ExternAuth(int key, String data);

    String SG_GetAuthInRandom();

    String SG_GetAuthOutRandom();

    String SG_GetTerminalID();

    /**
     * The data array carries the result back; the int is 0 or an error code.
     */
    int getIcCard55Data(String Amount, String Transdate, String TransTime, byte keyIndex, String[] data);

    int getBankIcCardNo55Data(byte[] factor, String[] data);

    int doBankIcCardScript(String script, byte keyIndex, String[] data);

    int getBankIcCardAmount(byte[] data);

    int getBankIcCardBalance(byte[] data);

    int getBankIcCardReversalInfo(String[] data);

    int clearBankIcCardReversalInfo();

    int SCardGetStatus();

    /**
     * sendbuf goes to the card and the answer comes back in recvbuf; timeout bounds the wait.
     */
    int SCardTransmit(byte[] sendbuf, String[] recvbuf, int timeout);

    int SCardReset();
}
