/*
 * Builds and sends the GET requests for electricity-card purchase, sale, authentication,
 * card-replacement and write-result transactions, with one static method per transaction code.
 * Each method fills a fresh list of name/value pairs with a shared header: the transaction code, a
 * fixed channel code, the current time from Utils.getFormatTime and Convention.USERID. It then
 * adds its own fields and an MD5 MAC computed from the transaction code, the channel code and that
 * same time plus a fixed suffix. The list goes to an AsyncTaskHttp, or to an IcAsyncTaskHttp in
 * the isIc variants, which is executed against an endpoint named after the transaction code. The
 * class keeps no state, and no method calls another except the overloads that pass isIc as false,
 * so the shown code needs no particular call order.
 */
package hkrt.icardpay.network;

import android.content.Context;
import android.os.Handler;

import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.thread.AsyncTaskHttp;
import hkrt.icardpay.thread.IcAsyncTaskHttp;
import hkrt.icardpay.utils.MD5Util;
import hkrt.icardpay.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * The class has no fields and every member is static, so callers use the class itself and nothing
 * is shared between calls except what Convention and Utils hold.
 */
public class IcElecCardNetwork {

    /**
     * 购电授权--送往购电 电卡认证接口
     * */
    public static void GAuthF10156(String termId, String cardType, String elecNo, String elecPcode,String elecRcode,
                                   Context context, Handler handler, String tips_msg) {
        // The pair list is created new on each call and handed to the task, so nothing from an
        // earlier request is carried into this one.
        List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
        // The code in TrCd, the first six characters of the MAC input and the endpoint file name
        // all name the same transaction; when adding or copying a method, change all three
        // together or the request is sent with a mismatched code.
        mList.add(new BasicNameValuePair("TrCd", "F10156"));
        mList.add(new BasicNameValuePair("ChlCd", "00000001"));
        // The time is read once into a local because the same string must appear both as the TrDt
        // field and inside the MAC input; two separate calls to getFormatTime could fall on either
        // side of a clock tick and disagree.
        String TrDt = Utils.getFormatTime();
        mList.add(new BasicNameValuePair("TrDt", TrDt));
        // Convention.USERID is read at call time, so whatever value it holds at that moment is
        // what gets sent.
        mList.add(new BasicNameValuePair("userId", Convention.USERID));
        mList.add(new BasicNameValuePair("termId", termId));
        mList.add(new BasicNameValuePair("CardType", cardType)); // 卡种
        mList.add(new BasicNameValuePair("CardSeq", elecNo)); // 电表序列号
        mList.add(new BasicNameValuePair("EncrptNum", elecPcode));// 密码
        // The card fields are passed through exactly as the caller gives them; this method does no
        // length, format or null checks on them.
        mList.add(new BasicNameValuePair("RandomNo", elecRcode)); // 随机数
        // MAC = MD5(交易码 + 渠道码 + 交易时间 + 密钥)
        String MD5EncyMACValue = MD5Util.getMD5String("F1015600000001" + TrDt
                + "YOUR_MAC_KEY");
        mList.add(new BasicNameValuePair("MAC", MD5EncyMACValue));
        AsyncTaskHttp task;
        // A non-null tips_msg selects the constructor that also takes context and the message;
        // when tips_msg is null, context is not passed to the task at all.
        if (tips_msg != null) {
            task = new AsyncTaskHttp(context, handler, mList, tips_msg, "GET", 30000);
        } else {
            task = new AsyncTaskHttp(handler, mList, "GET", 30000);
        }
        // The method returns void, so the caller gets nothing back directly; the handler passed in
        // here is the only caller object given to the task.
        task.execute("http://trade.example/frt-sys-web/F10156.front");
    }

    /**
     * 购电查询--扣款查询
     * */
    public static void GQueryF10157(String termId, String cardType,
                                    String userNo, Context context, Handler handler, String tips_msg) {
        // Same header and MAC scheme as the other methods, with the prefix changed to F10157 and
        // only card type and user number as extra fields.
        List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
        mList.add(new BasicNameValuePair("TrCd", "F10157"));
        mList.add(new BasicNameValuePair("ChlCd", "00000001"));
        String TrDt = Utils.getFormatTime();
        mList.add(new BasicNameValuePair("TrDt", TrDt));
        mList.add(new BasicNameValuePair("userId", Convention.USERID));
        mList.add(new BasicNameValuePair("termid", termId));
        mList.add(new BasicNameValuePair("CardType", cardType));

        // Prefix "F10157" plus "00000001" gives "F1015700000001"; only TrDt varies from call to
        // call.
        String MD5EncyMACValue = MD5Util.getMD5String("F1015700000001" + TrDt
                + "YOUR_MAC_KEY");
        mList.add(new BasicNameValuePair("MAC", MD5EncyMACValue));
        // UserNo is added after the MAC. This does not matter to the digest, because the MAC input
        // never includes any field value.
        mList.add(new BasicNameValuePair("UserNo", userNo));

        AsyncTaskHttp task;
        if (tips_msg != null) {
            task = new AsyncTaskHttp(context, handler, mList, tips_msg, "GET", 30000);
        } else {
            task = new AsyncTaskHttp(handler, mList, "GET", 30000);
        }
        task.execute("http://trade.example/frt-sys-web/F10157.front");
    }

    /**
     * 购电查询--购电查询
     * */
    public static void GBuyQueryF10158(String termId, String balance,String userNo, String cardType,String EF1_Data, String EF2_Data, String EF5_Data,
                                       Context context, Handler handler, String tips_msg) {
        // This request carries the card's balance, user number and three EF data strings alongside
        // the common header.
        List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
        mList.add(new BasicNameValuePair("TrCd", "F10158"));
        mList.add(new BasicNameValuePair("ChlCd", "00000001"));
        String TrDt = Utils.getFormatTime();
        mList.add(new BasicNameValuePair("TrDt", TrDt));
        mList.add(new BasicNameValuePair("userId", Convention.USERID));
        mList.add(new BasicNameValuePair("termId", termId));
        mList.add(new BasicNameValuePair("Balance", balance)); // 余额
        mList.add(new BasicNameValuePair("UserNo", userNo)); // 用户编号
        mList.add(new BasicNameValuePair("CardType", cardType));
        // The three EF data strings are sent unchanged under keys of the same name; nothing here
        // parses or checks them.
        mList.add(new BasicNameValuePair("EF1_Data", EF1_Data));
        mList.add(new BasicNameValuePair("EF2_Data", EF2_Data));
        mList.add(new BasicNameValuePair("EF5_Data", EF5_Data));
        // As everywhere in this class, the digest covers only the code, the channel, the time and
        // the suffix, so changing Balance or the EF data leaves the MAC unchanged.
        String MD5EncyMACValue = MD5Util.getMD5String("F1015800000001" + TrDt
                + "YOUR_MAC_KEY");
        mList.add(new BasicNameValuePair("MAC", MD5EncyMACValue));
        AsyncTaskHttp task;
        if (tips_msg != null) {
            task = new AsyncTaskHttp(context, handler, mList, tips_msg, "GET", 30000);
        } else {
            task = new AsyncTaskHttp(handler, mList, "GET", 30000);
        }
        task.execute("http://trade.example/frt-sys-web/F10158.front");
    }

    /**
     * 购电确认--新电卡
     * */
    public static void GCommitF10159(String termId, String balance,String userNo, String cardType,String elecNo,
                                     String elecORcode, String ElecSignData, String f61Data, String f61DataMd5,
                                     String EF5_Data, Context context, Handler handler, String tips_msg) {
        // This request carries the most fields of the purchase group, including the F61 data and
        // its digest supplied by the caller.
        List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
        mList.add(new BasicNameValuePair("TrCd", "F10159"));
        mList.add(new BasicNameValuePair("ChlCd", "00000001"));
        String TrDt = Utils.getFormatTime();
        mList.add(new BasicNameValuePair("TrDt", TrDt));
        mList.add(new BasicNameValuePair("userId", Convention.USERID));
        mList.add(new BasicNameValuePair("termId", termId));
        mList.add(new BasicNameValuePair("UserNo", userNo));
        mList.add(new BasicNameValuePair("CardType", cardType));
        mList.add(new BasicNameValuePair("EF5_Data", EF5_Data));
        mList.add(new BasicNameValuePair("CardSeq", elecNo)); // 电表序列号
        // The elecORcode parameter is sent under the key RandomNo, so the parameter name and the
        // wire name differ here.
        mList.add(new BasicNameValuePair("RandomNo", elecORcode));
        mList.add(new BasicNameValuePair("ElecSignData", ElecSignData));
        mList.add(new BasicNameValuePair("Balance", balance)); // 余额
        // F61Data and F61DataMD5 both come from the caller; this method neither computes nor
        // checks F61DataMD5, whereas it does compute the MAC itself.
        mList.add(new BasicNameValuePair("F61Data", f61Data));
        mList.add(new BasicNameValuePair("F61DataMD5", f61DataMd5));

        // The MAC is computed only after all other fields have been added, but its input does not
        // depend on them, so the order of the add calls has no effect on it.
        String MD5EncyMACValue = MD5Util.getMD5String("F1015900000001" + TrDt
                + "YOUR_MAC_KEY");
        mList.add(new BasicNameValuePair("MAC", MD5EncyMACValue));

        AsyncTaskHttp task;
        if (tips_msg != null) {
            task = new AsyncTaskHttp(context, handler, mList, tips_msg, "GET", 30000);
        } else {
            task = new AsyncTaskHttp(handler, mList, "GET", 30000);
        }
        task.execute("http://trade.example/frt-sys-web/F10159.front");
    }

    /**
     * 购电确认--老电卡
     *
     * @param termId
     * @param serialNo
     * @param rspCd
     */
    public static void GWriteCardF10160(String termId, String serialNo,
                                        String rspCd, Context context, Handler handler, String tips_msg) {
        // Sends only the serial number and response code with the common header.
        List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
        mList.add(new BasicNameValuePair("TrCd", "F10160"));
        mList.add(new BasicNameValuePair("ChlCd", "00000001"));
        String TrDt = Utils.getFormatTime();
        mList.add(new BasicNameValuePair("TrDt", TrDt));
        mList.add(new BasicNameValuePair("userId", Convention.USERID));
        mList.add(new BasicNameValuePair("termId", termId));
        mList.add(new BasicNameValuePair("serialNo", serialNo)); // 流水号
        // The rspCd value is forwarded unchanged as RspCd; this method does not interpret it.
        mList.add(new BasicNameValuePair("RspCd", rspCd));

        // The prefix here is "F1016000000001", from "F10160" and the channel code "00000001".
        String MD5EncyMACValue = MD5Util.getMD5String("F1016000000001" + TrDt
                + "YOUR_MAC_KEY");
        mList.add(new BasicNameValuePair("MAC", MD5EncyMACValue));

        AsyncTaskHttp task;
        if (tips_msg != null) {
            task = new AsyncTaskHttp(context, handler, mList, tips_msg, "GET", 30000);
        } else {
            task = new AsyncTaskHttp(handler, mList, "GET", 30000);
        }
        task.execute("http://trade.example/frt-sys-web/F10160.front");
    }

    /**
     * 电卡换卡--新电卡
     *
     * @param termId
     * @param userG01No 用户编号
     * @param cardType  卡种
     * @param elecNo    电表序列号
     * @param elecRcode 随机数
     * @param isIc      为 true 时使用 IcAsyncTaskHttp 发送
     */
    public static void GReWriteF10162(String termId, String userG01No, String cardType,
                                      String elecNo, String elecRcode, String ElecSignData, Context context, Handler handler, String tips_msg, boolean isIc) {
        // The fields are built the same way whichever task class is chosen below; isIc affects
        // only how the finished list is sent.
        List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
        mList.add(new BasicNameValuePair("TrCd", "F10162"));
        mList.add(new BasicNameValuePair("ChlCd", "00000001"));
        String TrDt = Utils.getFormatTime();
        mList.add(new BasicNameValuePair("TrDt", TrDt));
        mList.add(new BasicNameValuePair("userId", Convention.USERID));
        mList.add(new BasicNameValuePair("termId", termId));
        mList.add(new BasicNameValuePair("UserNo", userG01No)); // 用户编号
        mList.add(new BasicNameValuePair("CardType", cardType));
        mList.add(new BasicNameValuePair("CardSeq", elecNo));
        mList.add(new BasicNameValuePair("RandomNo", elecRcode));
        // ElecSignData is passed through unchanged, as in the purchase commit request.
        mList.add(new BasicNameValuePair("ElecSignData", ElecSignData));

        String MD5EncyMACValue = MD5Util.getMD5String("F1016200000001" + TrDt
                + "YOUR_MAC_KEY");
        mList.add(new BasicNameValuePair("MAC", MD5EncyMACValue));

        // Both branches send the same list to the same endpoint with "GET" and 30000; the only
        // difference is whether IcAsyncTaskHttp or AsyncTaskHttp carries it. Within each branch,
        // tips_msg chooses the constructor as in the other methods.
        if (isIc) {
            IcAsyncTaskHttp task;
            if (tips_msg != null) {
                task = new IcAsyncTaskHttp(context, handler, mList, tips_msg, "GET", 30000);
            } else {
                task = new IcAsyncTaskHttp(handler, mList, "GET", 30000);
            }
            task.execute("http://trade.example/frt-sys-web/F10162.front");
        } else {
            AsyncTaskHttp task;
            if (tips_msg != null) {
                task = new AsyncTaskHttp(context, handler, mList, tips_msg, "GET", 30000);
            } else {
                task = new AsyncTaskHttp(handler, mList, "GET", 30000);
            }
            task.execute("http://trade.example/frt-sys-web/F10162.front");
        }
    }

    /**
     * 电卡换卡--新电卡，使用 AsyncTaskHttp 发送
     */
    public static void GReWriteF10162(String termId, String userG01No, String cardType,
                                      String elecNo, String elecRcode, String ElecSignData, Context context, Handler handler, String tips_msg) {
        // This overload always passes false for isIc, so callers that don't name a task class get
        // AsyncTaskHttp.
        GReWriteF10162(termId, userG01No, cardType, elecNo, elecRcode, ElecSignData, context, handler, tips_msg, false);

    }

    /**
     * 售电授权--售往购电 S01
     *
     * @param termId
     * @param cardType
     * @param elecNo     电表序列号
     * @param elecPcode  密码
     * @param elecIRcode 内部认证随机数
     * @param elecORcode 外部认证随机数
     */
    public static void SAuthInF10165(String termId, String cardType,
                                     String elecNo, String elecPcode, String elecIRcode,
                                     String elecORcode, Context context, Handler handler, String tips_msg) {
        // Sends the meter number, password and two random numbers, along with fixed inner and
        // outer mark values.
        List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
        mList.add(new BasicNameValuePair("TrCd", "F10165"));
        mList.add(new BasicNameValuePair("ChlCd", "00000001"));
        String TrDt = Utils.getFormatTime();
        mList.add(new BasicNameValuePair("TrDt", TrDt));
        mList.add(new BasicNameValuePair("userId", Convention.USERID));
        mList.add(new BasicNameValuePair("termId", termId));
        mList.add(new BasicNameValuePair("CardType", cardType)); // 卡种
        mList.add(new BasicNameValuePair("elecNo", elecNo)); // 电表序列号
        // innerMark and outMark are literals, not parameters; every call of this method sends "03"
        // and "01".
        mList.add(new BasicNameValuePair("innerMark", "03"));
        mList.add(new BasicNameValuePair("outMark", "01")); //密钥标记 01: S01 02：S02
        mList.add(new BasicNameValuePair("elecPcode", elecPcode));// 密码
        // The parameter elecIRcode is sent under the key elecRcode, while elecORcode keeps its own
        // name; mind this mapping when reading server fields back against parameters.
        mList.add(new BasicNameValuePair("elecRcode", elecIRcode)); // 密钥IA Rnum
        mList.add(new BasicNameValuePair("elecORcode", elecORcode)); // 密钥OA Rnum
        // The prefix here is "F1016500000001"; as elsewhere, no card or key field enters the
        // digest.
        String MD5EncyMACValue = MD5Util.getMD5String("F1016500000001" + TrDt
                + "YOUR_MAC_KEY");
        mList.add(new BasicNameValuePair("MAC", MD5EncyMACValue));
        AsyncTaskHttp task;
        if (tips_msg != null) {
            task = new AsyncTaskHttp(context, handler, mList, tips_msg, "GET", 30000);
        } else {
            task = new AsyncTaskHttp(handler, mList, "GET", 30000);
        }
        task.execute("http://trade.example/frt-sys-web/F10165.front");
    }

    /**
     * 售电授权--外部认证
     *
     * @param termId
     * @param cardType
     * @param elecNo     电表序列号
     * @param elecORcode 随机数
     * @param context
     * @param handler
     * @param tips_msg
     */
    public static void SAuthOutF10166(String termId, String cardType,
                                      String elecNo, String elecORcode, Context context,
                                      Handler handler, String tips_msg) {
        // Sends the meter number and one random number with a fixed limOMark.
        List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
        mList.add(new BasicNameValuePair("TrCd", "F10166"));
        mList.add(new BasicNameValuePair("ChlCd", "00000001"));
        String TrDt = Utils.getFormatTime();
        mList.add(new BasicNameValuePair("TrDt", TrDt));
        mList.add(new BasicNameValuePair("userId", Convention.USERID));
        mList.add(new BasicNameValuePair("termId", termId));
        mList.add(new BasicNameValuePair("elecNo", elecNo)); // 电表序列号
        // limOMark is always "01" here; it is a literal, not taken from any parameter.
        mList.add(new BasicNameValuePair("limOMark", "01"));
        // The elecORcode parameter travels under the key buyRcode, the same key used by the
        // purchase authentication request that follows.
        mList.add(new BasicNameValuePair("buyRcode", elecORcode)); // 随机数
        String MD5EncyMACValue = MD5Util.getMD5String("F1016600000001" + TrDt
                + "YOUR_MAC_KEY");
        mList.add(new BasicNameValuePair("MAC", MD5EncyMACValue));
        AsyncTaskHttp task;
        if (tips_msg != null) {
            task = new AsyncTaskHttp(context, handler, mList, tips_msg, "GET", 30000);
        } else {
            task = new AsyncTaskHttp(handler, mList, "GET", 30000);
        }
        task.execute("http://trade.example/frt-sys-web/F10166.front");
    }

    /**
     * 售电授权--购电认证
     *
     * @param termId
     * @param cardType
     * @param elecNo     电表序列号
     * @param elecORcode 随机数
     * @param context
     * @param handler
     * @param tips_msg
     */
    public static void SAuthBuyF10167(String termId, String cardType,
                                      String elecNo, String elecORcode, Context context,
                                      Handler handler, String tips_msg) {
        // Like the outer authentication request, but it also carries a fixed payMark and the card
        // type.
        List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
        mList.add(new BasicNameValuePair("TrCd", "F10167"));
        mList.add(new BasicNameValuePair("ChlCd", "00000001"));
        String TrDt = Utils.getFormatTime();
        mList.add(new BasicNameValuePair("TrDt", TrDt));
        mList.add(new BasicNameValuePair("userId", Convention.USERID));
        mList.add(new BasicNameValuePair("termId", termId));
        // payMark is the literal "02" on every call.
        mList.add(new BasicNameValuePair("payMark", "02"));
        mList.add(new BasicNameValuePair("CardType", cardType)); // 卡种
        mList.add(new BasicNameValuePair("elecNo", elecNo)); // 电表序列号
        // The random number again goes out under buyRcode.
        mList.add(new BasicNameValuePair("buyRcode", elecORcode)); // 随机数
        String MD5EncyMACValue = MD5Util.getMD5String("F1016700000001" + TrDt
                + "YOUR_MAC_KEY");
        mList.add(new BasicNameValuePair("MAC", MD5EncyMACValue));
        AsyncTaskHttp task;
        if (tips_msg != null) {
            task = new AsyncTaskHttp(context, handler, mList, tips_msg, "GET", 30000);
        } else {
            task = new AsyncTaskHttp(handler, mList, "GET", 30000);
        }
        task.execute("http://trade.example/frt-sys-web/F10167.front");
    }

    /**
     * 售电查询--新电卡
     * */
    public static void SQueryF10168(String termId, String cardType,
                                    String userNo, Context context, Handler handler, String tips_msg) {
        // Sends the card type and user number with the channel, time, user id and terminal fields.
        List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
        mList.add(new BasicNameValuePair("ChlCd", "00000001"));
        String TrDt = Utils.getFormatTime();
        mList.add(new BasicNameValuePair("TrDt", TrDt));
        mList.add(new BasicNameValuePair("userId", Convention.USERID));
        mList.add(new BasicNameValuePair("termid", termId));
        mList.add(new BasicNameValuePair("CardType", cardType));

        // The prefix here is "F1016800000001", which matches the endpoint this request is sent to.
        String MD5EncyMACValue = MD5Util.getMD5String("F1016800000001" + TrDt
                + "YOUR_MAC_KEY");
        mList.add(new BasicNameValuePair("MAC", MD5EncyMACValue));
        // UserNo is appended after the MAC; since the digest covers no field values, this position
        // has no effect on it.
        mList.add(new BasicNameValuePair("UserNo", userNo));

        AsyncTaskHttp task;
        if (tips_msg != null) {
            task = new AsyncTaskHttp(context, handler, mList, tips_msg, "GET", 30000);
        } else {
            task = new AsyncTaskHttp(handler, mList, "GET", 30000);
        }
        task.execute("http://trade.example/frt-sys-web/F10168.front");
    }

    /**
     * 售电查询--售往购电
     *
     * @param termId
     * @param degree
     * @param cardType    卡种
     * @param UserNo      用户编号
     * @param elecArea
     * @param elecReverse 跌额
     * @param context
     * @param handler
     * @param tips_msg
     */
    public static void SBuyQueryF0169(String termId, String degree, String cardType,
                                      String UserNo, String elecArea, String elecReverse, Context context, Handler handler, String tips_msg) {
        // The method name reads F0169, but the code sent, the MAC prefix and the endpoint all use
        // F10169.
        List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
        mList.add(new BasicNameValuePair("TrCd", "F10169"));
        mList.add(new BasicNameValuePair("ChlCd", "00000001"));
        String TrDt = Utils.getFormatTime();
        mList.add(new BasicNameValuePair("TrDt", TrDt));
        mList.add(new BasicNameValuePair("userId", Convention.USERID));
        mList.add(new BasicNameValuePair("termId", termId));
        // The degree parameter is sent under the key buyNum.
        mList.add(new BasicNameValuePair("buyNum", degree));
        mList.add(new BasicNameValuePair("UserNo", UserNo)); // 用户编号
        mList.add(new BasicNameValuePair("CardType", cardType)); // 卡种
        mList.add(new BasicNameValuePair("elecArea", elecArea));
        // elecArea and elecReverse are forwarded as given; no arithmetic is done on them here.
        mList.add(new BasicNameValuePair("elecReverse", elecReverse)); // 跌额

        // Worked example: "F10169" plus "00000001" gives "F1016900000001", and then the time
        // string follows.
        String MD5EncyMACValue = MD5Util.getMD5String("F1016900000001" + TrDt
                + "YOUR_MAC_KEY");
        mList.add(new BasicNameValuePair("MAC", MD5EncyMACValue));

        AsyncTaskHttp task;
        if (tips_msg != null) {
            task = new AsyncTaskHttp(context, handler, mList, tips_msg, "GET", 30000);
        } else {
            task = new AsyncTaskHttp(handler, mList, "GET", 30000);
        }
        task.execute("http://trade.example/frt-sys-web/F10169.front");
    }

    /**
     * 售电确认--售往购电
     *
     * @param termId
     * @param buyNum
     * @param f61Data
     * @param userNo      用户编号
     * @param cardType    卡种
     * @param elecNo      电表序列号
     * @param elecRcode
     * @param elecReverse 跌额
     * @param context
     * @param handler
     * @param tips_msg
     */
    public static void SCommitF10170(String termId, String buyNum, String f61Data,
                                     String userNo, String cardType, String elecNo,
                                     String elecRcode, String elecReverse, Context context, Handler handler, String tips_msg) {
        // Sends the amount, the F61 data, the card identifiers and the reverse amount, plus a
        // fixed elecKey.
        List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
        mList.add(new BasicNameValuePair("TrCd", "F10170"));
        mList.add(new BasicNameValuePair("ChlCd", "00000001"));
        String TrDt = Utils.getFormatTime();
        mList.add(new BasicNameValuePair("TrDt", TrDt));
        mList.add(new BasicNameValuePair("userId", Convention.USERID));
        mList.add(new BasicNameValuePair("termId", termId));
        mList.add(new BasicNameValuePair("buyNum", buyNum));
        // Unlike the purchase commit and the IC purchase confirm requests, this one sends F61Data
        // without an F61DataMD5 field.
        mList.add(new BasicNameValuePair("F61Data", f61Data));

        mList.add(new BasicNameValuePair("UserNo", userNo)); // 用户编号
        mList.add(new BasicNameValuePair("CardType", cardType)); // 卡种
        mList.add(new BasicNameValuePair("elecNo", elecNo)); // 电表序列号
        mList.add(new BasicNameValuePair("elecRcode", elecRcode));
        mList.add(new BasicNameValuePair("elecReverse", elecReverse)); // 跌额
        // elecKey is always "00" here, whatever cardType is; by contrast SReWriteF10172 picks "FF"
        // or "00" from the card type.
        mList.add(new BasicNameValuePair("elecKey", "00"));

        // The prefix here is "F1017000000001"; the digest is independent of buyNum and every other
        // field value.
        String MD5EncyMACValue = MD5Util.getMD5String("F1017000000001" + TrDt
                + "YOUR_MAC_KEY");
        mList.add(new BasicNameValuePair("MAC", MD5EncyMACValue));

        AsyncTaskHttp task;
        if (tips_msg != null) {
            task = new AsyncTaskHttp(context, handler, mList, tips_msg, "GET", 30000);
        } else {
            task = new AsyncTaskHttp(handler, mList, "GET", 30000);
        }
        task.execute("http://trade.example/frt-sys-web/F10170.front");
    }

    /**
     * 电卡换卡--售电换卡 老电卡
     *
     * @param termId
     * @param serialNo
     */
    public static void SWriteF10171(String termId, String serialNo,
                                    Context context, Handler handler, String tips_msg) {
        // The smallest request in the sale group: the common header plus the serial number only.
        List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
        mList.add(new BasicNameValuePair("TrCd", "F10171"));
        mList.add(new BasicNameValuePair("ChlCd", "00000001"));
        String TrDt = Utils.getFormatTime();
        mList.add(new BasicNameValuePair("TrDt", TrDt));
        mList.add(new BasicNameValuePair("userId", Convention.USERID));
        mList.add(new BasicNameValuePair("termId", termId));
        mList.add(new BasicNameValuePair("serialNo", serialNo)); // 流水号
        // The prefix here is "F1017100000001".
        String MD5EncyMACValue = MD5Util.getMD5String("F1017100000001" + TrDt
                + "YOUR_MAC_KEY");
        mList.add(new BasicNameValuePair("MAC", MD5EncyMACValue));

        AsyncTaskHttp task;
        if (tips_msg != null) {
            task = new AsyncTaskHttp(context, handler, mList, tips_msg, "GET", 30000);
        } else {
            task = new AsyncTaskHttp(handler, mList, "GET", 30000);
        }
        task.execute("http://trade.example/frt-sys-web/F10171.front");
    }

    /**
     * 换卡--售往购电 新电卡
     *
     * @param termId
     * @param UserNo
     * @param cardType
     * @param elecNo
     * @param elecRcode
     * @param context
     * @param handler
     * @param tips_msg
     * @param isIc      为 true 时使用 IcAsyncTaskHttp 发送
     */
    public static void SReWriteF10172(String termId, String UserNo,
                                      String cardType, String elecNo, String elecRcode,
                                      Context context, Handler handler, String tips_msg, boolean isIc) {
        // The elecKey value is derived from cardType before the remaining card fields are added.
        List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
        mList.add(new BasicNameValuePair("TrCd", "F10172"));
        mList.add(new BasicNameValuePair("ChlCd", "00000001"));
        String TrDt = Utils.getFormatTime();
        mList.add(new BasicNameValuePair("TrDt", TrDt));
        mList.add(new BasicNameValuePair("userId", Convention.USERID));
        mList.add(new BasicNameValuePair("termId", termId));

        mList.add(new BasicNameValuePair("CardType", cardType));
        // cardType must be non-null here, or equals throws a NullPointerException before any
        // request is sent. The match is exact and case-sensitive: "S02" gives "FF", while "S01",
        // "s02" or any other value gives "00".
        if (cardType.equals("S02")) {
            mList.add(new BasicNameValuePair("elecKey", "FF")); //密钥标记 00: S01 FF：S02
        } else {
            mList.add(new BasicNameValuePair("elecKey", "00")); //密钥标记 00: S01 FF：S02
        }
        mList.add(new BasicNameValuePair("UserNo", UserNo)); // 用户编号
        mList.add(new BasicNameValuePair("elecNo", elecNo)); // 电表序列号
        // The elecRcode parameter keeps its name on the wire, unlike the purchase-side requests,
        // which send it as RandomNo.
        mList.add(new BasicNameValuePair("elecRcode", elecRcode)); // 密钥IA Rnum
        String MD5EncyMACValue = MD5Util.getMD5String("F1017200000001" + TrDt
                + "YOUR_MAC_KEY");
        mList.add(new BasicNameValuePair("MAC", MD5EncyMACValue));

        // isIc chooses the task class exactly as in GReWriteF10162; the list, method, endpoint and
        // 30000 value are the same in both branches.
        if (isIc) {
            IcAsyncTaskHttp task;
            if (tips_msg != null) {
                task = new IcAsyncTaskHttp(context, handler, mList, tips_msg, "GET", 30000);
            } else {
                task = new IcAsyncTaskHttp(handler, mList, "GET", 30000);
            }
            task.execute("http://trade.example/frt-sys-web/F10172.front");
        } else {
            AsyncTaskHttp task;
            if (tips_msg != null) {
                task = new AsyncTaskHttp(context, handler, mList, tips_msg, "GET", 30000);
            } else {
                task = new AsyncTaskHttp(handler, mList, "GET", 30000);
            }
            task.execute("http://trade.example/frt-sys-web/F10172.front");
        }
    }

    /**
     * This overload forwards every argument and passes false for isIc, so the request goes through
     * AsyncTaskHttp.
     */
    public static void SReWriteF10172(String termId, String UserNo,
                                      String cardType, String elecNo, String elecRcode,
                                      Context context, Handler handler, String tips_msg) {
        SReWriteF10172(termId, UserNo, cardType, elecNo, elecRcode, context, handler, tips_msg, false);
    }

    /**
     * IC卡 认证接口
     */
    public static void MAuthInF10175(String termId, String elecNo,
                                     String elecPcode, String elecIRcode, String elecORcode,
                                     Context context, Handler handler, String tips_msg) {
        // Sends the card number, the password and both random numbers, together with fixed inner
        // and outer key marks.
        List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
        mList.add(new BasicNameValuePair("TrCd", "F10175"));
        mList.add(new BasicNameValuePair("ChlCd", "00000001"));
        String TrDt = Utils.getFormatTime();
        mList.add(new BasicNameValuePair("TrDt", TrDt));
        mList.add(new BasicNameValuePair("userId", Convention.USERID));
        mList.add(new BasicNameValuePair("termId", termId));
        // The two key marks are literals, "13" and "11", on every call of this method.
        mList.add(new BasicNameValuePair("elecInnerSecretKeyMark", "13")); // 内部密钥标识
        mList.add(new BasicNameValuePair("cardNo", elecNo)); // 电表序列号
        mList.add(new BasicNameValuePair("elecOutterSecretKeyMark", "11")); // 外部密钥标识
        // The parameters are renamed on the wire: elecNo becomes cardNo, elecPcode becomes
        // elecIAEnum, elecIRcode becomes elecIARNum and elecORcode becomes elecOARnum.
        mList.add(new BasicNameValuePair("elecIAEnum", elecPcode));// 密码
        mList.add(new BasicNameValuePair("elecIARNum", elecIRcode)); // 密钥IA Rnum
        mList.add(new BasicNameValuePair("elecOARnum", elecORcode)); // 密钥OA Rnum
        // The prefix here is "F1017500000001".
        String MD5EncyMACValue = MD5Util.getMD5String("F1017500000001" + TrDt
                + "YOUR_MAC_KEY");
        mList.add(new BasicNameValuePair("MAC", MD5EncyMACValue));
        AsyncTaskHttp task;
        if (tips_msg != null) {
            task = new AsyncTaskHttp(context, handler, mList, tips_msg, "GET", 30000);
        } else {
            task = new AsyncTaskHttp(handler, mList, "GET", 30000);
        }
        task.execute("http://trade.example/frt-sys-web/F10175.front");
    }

    /**
     * IC卡外部验证 F10176
     */
    public static void MAuthOutF10176(String termId, String elecNo,
                                      String elecORcode, Context context, Handler handler, String tips_msg) {
        // Sends the card number and the outer random number with a fixed outer key mark.
        List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
        mList.add(new BasicNameValuePair("TrCd", "F10176"));
        mList.add(new BasicNameValuePair("ChlCd", "00000001"));
        String TrDt = Utils.getFormatTime();
        mList.add(new BasicNameValuePair("TrDt", TrDt));
        mList.add(new BasicNameValuePair("userId", Convention.USERID));
        mList.add(new BasicNameValuePair("termId", termId));
        mList.add(new BasicNameValuePair("cardNo", elecNo)); // 电表序列号
        // The mark "11" is the same literal that the inner authentication request sends as
        // elecOutterSecretKeyMark, but it goes under a different key here.
        mList.add(new BasicNameValuePair("elecAuthOutterSecretKeyMark", "11")); // 外部密钥标识
        // The elecORcode parameter is sent as randomNum, the key used by the later IC requests as
        // well.
        mList.add(new BasicNameValuePair("randomNum", elecORcode)); // 密钥OA Rnum
        String MD5EncyMACValue = MD5Util.getMD5String("F1017600000001" + TrDt
                + "YOUR_MAC_KEY");
        mList.add(new BasicNameValuePair("MAC", MD5EncyMACValue));
        AsyncTaskHttp task;
        if (tips_msg != null) {
            task = new AsyncTaskHttp(context, handler, mList, tips_msg, "GET", 30000);
        } else {
            task = new AsyncTaskHttp(handler, mList, "GET", 30000);
        }
        task.execute("http://trade.example/frt-sys-web/F10176.front");
    }

    /**
     * IC卡购电认证
     *
     * @param termId
     * @param elecNo
     * @param elecORcode
     * @param context
     * @param handler
     * @param tips_msg
     */
    public static void MAuthBuyF10177(String termId, String elecNo,
                                      String elecORcode, Context context, Handler handler, String tips_msg) {
        // Sends the card number and random number with a fixed purchase key mark.
        List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
        mList.add(new BasicNameValuePair("TrCd", "F10177"));
        mList.add(new BasicNameValuePair("ChlCd", "00000001"));
        String TrDt = Utils.getFormatTime();
        mList.add(new BasicNameValuePair("TrDt", TrDt));
        mList.add(new BasicNameValuePair("userId", Convention.USERID));
        mList.add(new BasicNameValuePair("termId", termId));
        // elecBuyElecSecretKeyMark is the literal "12" on every call.
        mList.add(new BasicNameValuePair("elecBuyElecSecretKeyMark", "12")); // 购电密钥标识
        mList.add(new BasicNameValuePair("cardNo", elecNo)); // 电表序列号
        mList.add(new BasicNameValuePair("randomNum", elecORcode)); // 密钥OA Rnum
        // The prefix here is "F1017700000001".
        String MD5EncyMACValue = MD5Util.getMD5String("F1017700000001" + TrDt
                + "YOUR_MAC_KEY");
        mList.add(new BasicNameValuePair("MAC", MD5EncyMACValue));
        AsyncTaskHttp task;
        if (tips_msg != null) {
            task = new AsyncTaskHttp(context, handler, mList, tips_msg, "GET", 30000);
        } else {
            task = new AsyncTaskHttp(handler, mList, "GET", 30000);
        }
        task.execute("http://trade.example/frt-sys-web/F10177.front");
    }

    /**
     * IC卡购电查询
     *
     * @param termId
     * @param cardType
     * @param userNo
     * @param context
     * @param handler
     * @param tips_msg
     */
    public static void MQueryF10178(String termId, String cardType, String userNo,
                                    Context context, Handler handler, String tips_msg) {
        // Sends the card type and user number; here the card type goes under the key CardTypeCode
        // rather than CardType.
        List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
        mList.add(new BasicNameValuePair("TrCd", "F10178"));
        mList.add(new BasicNameValuePair("ChlCd", "00000001"));
        String TrDt = Utils.getFormatTime();
        mList.add(new BasicNameValuePair("TrDt", TrDt));
        mList.add(new BasicNameValuePair("userId", Convention.USERID));
        mList.add(new BasicNameValuePair("termid", termId));
        mList.add(new BasicNameValuePair("CardTypeCode", cardType)); // 卡种 S08 S10
        String MD5EncyMACValue = MD5Util.getMD5String("F1017800000001" + TrDt
                + "YOUR_MAC_KEY");
        mList.add(new BasicNameValuePair("MAC", MD5EncyMACValue));
        // UserNo follows the MAC in the list, which leaves the digest unchanged because no field
        // values enter it.
        mList.add(new BasicNameValuePair("UserNo", userNo)); // 用户编号
        AsyncTaskHttp task;
        if (tips_msg != null) {
            task = new AsyncTaskHttp(context, handler, mList, tips_msg, "GET", 30000);
        } else {
            task = new AsyncTaskHttp(handler, mList, "GET", 30000);
        }
        task.execute("http://trade.example/frt-sys-web/F10178.front");
    }

    /**
     * IC卡购电请求接口
     *
     * @param termId
     * @param elecNo
     * @param userNo
     * @param buyNum
     * @param cardType
     * @param elecArea
     * @param elecReverse
     * @param context
     * @param handler
     * @param tips_msg
     */
    public static void MBuyQueryF10179(String termId, String elecNo, String userNo,
                                       String buyNum, String cardType, String elecArea,
                                       String elecReverse, Context context, Handler handler, String tips_msg) {
        // Forwards the purchase amount, area and reverse amount under IC-specific key names.
        List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
        mList.add(new BasicNameValuePair("TrCd", "F10179"));
        mList.add(new BasicNameValuePair("ChlCd", "00000001"));
        String TrDt = Utils.getFormatTime();
        mList.add(new BasicNameValuePair("TrDt", TrDt));
        mList.add(new BasicNameValuePair("userId", Convention.USERID));
        mList.add(new BasicNameValuePair("termId", termId));
        mList.add(new BasicNameValuePair("UserNo", userNo)); // 用户编号
        // buyNum is sent as payElecAmount, elecArea as payElecArea and elecReverse as
        // backRightArea; the values are passed through untouched.
        mList.add(new BasicNameValuePair("payElecAmount", buyNum));
        mList.add(new BasicNameValuePair("cardTypeCode", cardType)); // 卡种 S08 S10
        mList.add(new BasicNameValuePair("payElecArea", elecArea));
        mList.add(new BasicNameValuePair("backRightArea", elecReverse)); // 跌额
        // The prefix here is "F1017900000001".
        String MD5EncyMACValue = MD5Util.getMD5String("F1017900000001" + TrDt
                + "YOUR_MAC_KEY");
        mList.add(new BasicNameValuePair("MAC", MD5EncyMACValue));
        AsyncTaskHttp task;
        if (tips_msg != null) {
            task = new AsyncTaskHttp(context, handler, mList, tips_msg, "GET", 30000);
        } else {
            task = new AsyncTaskHttp(handler, mList, "GET", 30000);
        }
        task.execute("http://trade.example/frt-sys-web/F10179.front");
    }

    /**
     * IC卡购电确认
     *
     * @param termId
     * @param cardType
     * @param elecNo
     * @param elecRcode
     * @param elecReverse
     * @param buyNum
     * @param f61Data
     * @param f61Md5
     * @param context
     * @param handler
     * @param tips_msg
     */
    public static void MBuyQueryF10180(String termId,
                                       String cardType, String elecNo, String elecRcode,
                                       String elecReverse, String buyNum, String f61Data,
                                       String f61Md5, Context context, Handler handler, String tips_msg) {
        // Sends the card identifiers, the amounts and the caller's F61 data and digest, plus a
        // fixed line key mark.
        List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
        mList.add(new BasicNameValuePair("TrCd", "F10180"));
        mList.add(new BasicNameValuePair("ChlCd", "00000001"));
        String TrDt = Utils.getFormatTime();
        mList.add(new BasicNameValuePair("TrDt", TrDt));
        mList.add(new BasicNameValuePair("userId", Convention.USERID));
        mList.add(new BasicNameValuePair("termId", termId));
        mList.add(new BasicNameValuePair("cardTypeCode", cardType));
        // elecNo goes out as cardNo and elecRcode as randomNum, following the IC naming used from
        // F10175 on.
        mList.add(new BasicNameValuePair("cardNo", elecNo));
        mList.add(new BasicNameValuePair("randomNum", elecRcode));
        mList.add(new BasicNameValuePair("backRightArea", elecReverse)); // 跌额
        mList.add(new BasicNameValuePair("buyNum", buyNum));
        mList.add(new BasicNameValuePair("F61Data", f61Data)); // F61 data
        // The caller supplies F61DataMD5; this method passes it through without computing it or
        // checking it against F61Data.
        mList.add(new BasicNameValuePair("F61DataMD5", f61Md5)); // F61 data MD5
        // linePKeyMark is the literal "10", the same value sent by MReWriteF10185 and
        // M2ReWriteF10186.
        mList.add(new BasicNameValuePair("linePKeyMark", "10"));
        // The prefix here is "F1018000000001".
        String MD5EncyMACValue = MD5Util.getMD5String("F1018000000001" + TrDt
                + "YOUR_MAC_KEY");
        mList.add(new BasicNameValuePair("MAC", MD5EncyMACValue));
        AsyncTaskHttp task;
        if (tips_msg != null) {
            task = new AsyncTaskHttp(context, handler, mList, tips_msg, "GET", 30000);
        } else {
            task = new AsyncTaskHttp(handler, mList, "GET", 30000);
        }
        task.execute("http://trade.example/frt-sys-web/F10180.front");
    }

    /**
     * IC卡写卡结果
     *
     * @param termId
     * @param serialNo
     * @param rspCd
     * @param context
     * @param handler
     * @param tips_msg
     */
    public static void MWriteF10181(String termId, String serialNo,
                                    String rspCd, Context context, Handler handler, String tips_msg) {
        // This mirrors GWriteCardF10160 field for field, with the transaction code F10181.
        List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
        mList.add(new BasicNameValuePair("TrCd", "F10181"));
        mList.add(new BasicNameValuePair("ChlCd", "00000001"));
        String TrDt = Utils.getFormatTime();
        mList.add(new BasicNameValuePair("TrDt", TrDt));
        mList.add(new BasicNameValuePair("userId", Convention.USERID));
        mList.add(new BasicNameValuePair("termId", termId));
        mList.add(new BasicNameValuePair("serialNo", serialNo)); // 流水号
        // rspCd is forwarded as RspCd without being interpreted.
        mList.add(new BasicNameValuePair("RspCd", rspCd));
        // The prefix here is "F1018100000001".
        String MD5EncyMACValue = MD5Util.getMD5String("F1018100000001" + TrDt
                + "YOUR_MAC_KEY");
        mList.add(new BasicNameValuePair("MAC", MD5EncyMACValue));
        AsyncTaskHttp task;
        if (tips_msg != null) {
            task = new AsyncTaskHttp(context, handler, mList, tips_msg, "GET", 30000);
        } else {
            task = new AsyncTaskHttp(handler, mList, "GET", 30000);
        }
        task.execute("http://trade.example/frt-sys-web/F10181.front");
    }

    /**
     * IC 清补 F10183
     *
     * @param termId
     * @param userNo
     * @param cardType
     * @param elecRcode
     * @param serialNo
     * @param context
     * @param handler
     * @param tips_msg
     */
    public static void MCleanReverseF10183(String termId, String userNo,
                                           String cardType, String elecRcode, String serialNo,
                                           Context context, Handler handler, String tips_msg) {
        // Sends the customer code, card type, random number and serial number.
        List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
        mList.add(new BasicNameValuePair("TrCd", "F10183"));
        mList.add(new BasicNameValuePair("ChlCd", "00000001"));
        String TrDt = Utils.getFormatTime();
        mList.add(new BasicNameValuePair("TrDt", TrDt));
        mList.add(new BasicNameValuePair("userId", Convention.USERID));
        mList.add(new BasicNameValuePair("termId", termId));
        // The userNo parameter is sent under customerCode, as in the two IC rewrite requests
        // below.
        mList.add(new BasicNameValuePair("customerCode", userNo)); // 用户编号
        mList.add(new BasicNameValuePair("cardTypeCode", cardType)); // 卡种 S08 S010
        mList.add(new BasicNameValuePair("randomNum", elecRcode)); // 随机数
        mList.add(new BasicNameValuePair("serialNo", serialNo)); // 流水号信息
        // The prefix here is "F1018300000001".
        String MD5EncyMACValue = MD5Util.getMD5String("F1018300000001" + TrDt
                + "YOUR_MAC_KEY");
        mList.add(new BasicNameValuePair("MAC", MD5EncyMACValue));
        AsyncTaskHttp task;
        if (tips_msg != null) {
            task = new AsyncTaskHttp(context, handler, mList, tips_msg, "GET", 30000);
        } else {
            task = new AsyncTaskHttp(handler, mList, "GET", 30000);
        }
        task.execute("http://trade.example/frt-sys-web/F10183.front");
    }

    /**
     * IC 换卡 F10185
     *
     * @param termId
     * @param UserNo
     * @param cardType
     * @param elecNo   电表序列号
     * @param elecRcode
     * @param context
     * @param handler
     * @param tips_msg
     * @param isIc      为 true 时使用 IcAsyncTaskHttp 发送
     */
    public static void MReWriteF10185(String termId, String UserNo,
                                      String cardType, String elecNo, String elecRcode,
                                      Context context, Handler handler, String tips_msg, boolean isIc) {
        // Builds the IC card-replacement request; the isIc flag then picks the task class that
        // sends it.
        List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
        mList.add(new BasicNameValuePair("TrCd", "F10185"));
        mList.add(new BasicNameValuePair("ChlCd", "00000001"));
        String TrDt = Utils.getFormatTime();
        mList.add(new BasicNameValuePair("TrDt", TrDt));
        mList.add(new BasicNameValuePair("userId", Convention.USERID));
        mList.add(new BasicNameValuePair("termId", termId));
        mList.add(new BasicNameValuePair("customerCode", UserNo)); // 用户编号
        mList.add(new BasicNameValuePair("cardTypeCode", cardType)); // 卡种 S08 S010
        mList.add(new BasicNameValuePair("cardNo", elecNo)); // 电表序列号
        // elecRcode is sent as randomNum.
        mList.add(new BasicNameValuePair("randomNum", elecRcode)); // 密钥IA Rnum
        // linePKeyMark is fixed at "10" here too.
        mList.add(new BasicNameValuePair("linePKeyMark", "10"));
        String MD5EncyMACValue = MD5Util.getMD5String("F1018500000001" + TrDt
                + "YOUR_MAC_KEY");
        mList.add(new BasicNameValuePair("MAC", MD5EncyMACValue));

        // Both branches send the same list to the same endpoint; isIc only chooses between
        // IcAsyncTaskHttp and AsyncTaskHttp, and tips_msg then chooses the constructor.
        if (isIc) {
            IcAsyncTaskHttp task;
            if (tips_msg != null) {
                task = new IcAsyncTaskHttp(context, handler, mList, tips_msg, "GET", 30000);
            } else {
                task = new IcAsyncTaskHttp(handler, mList, "GET", 30000);
            }
            task.execute("http://trade.example/frt-sys-web/F10185.front");
        } else {
            AsyncTaskHttp task;
            if (tips_msg != null) {
                task = new AsyncTaskHttp(context, handler, mList, tips_msg, "GET", 30000);
            } else {
                task = new AsyncTaskHttp(handler, mList, "GET", 30000);
            }
            task.execute("http://trade.example/frt-sys-web/F10185.front");
        }
    }

    /**
     * IC 换卡，使用 AsyncTaskHttp 发送
     */
    public static void MReWriteF10185(String termId, String UserNo,
                                      String cardType, String elecNo, String elecRcode,
                                      Context context, Handler handler, String tips_msg) {
        // This overload passes false for isIc, so the request is sent with AsyncTaskHttp.
        MReWriteF10185(termId, UserNo, cardType, elecNo, elecRcode, context, handler, tips_msg, false);
    }

    /**
     * 二次写卡 F10186
     *
     * @param termId
     * @param UserNo
     * @param cardType
     * @param elecNo
     * @param elecRcode
     * @param f61Data
     * @param f61Md5
     * @param context
     * @param handler
     * @param tips_msg
     * @param isIc      为 true 时使用 IcAsyncTaskHttp 发送
     */
    public static void M2ReWriteF10186(String termId, String UserNo,
                                       String cardType, String elecNo, String elecRcode,
                                       String f61Data, String f61Md5, Context context, Handler handler,
                                       String tips_msg, boolean isIc) {
        // Builds a rewrite request that carries the IC replacement fields plus the caller's F61
        // data and digest.
        List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
        mList.add(new BasicNameValuePair("TrCd", "F10186"));
        mList.add(new BasicNameValuePair("ChlCd", "00000001"));
        String TrDt = Utils.getFormatTime();
        mList.add(new BasicNameValuePair("TrDt", TrDt));
        mList.add(new BasicNameValuePair("userId", Convention.USERID));
        mList.add(new BasicNameValuePair("termId", termId));
        // UserNo is sent as customerCode.
        mList.add(new BasicNameValuePair("customerCode", UserNo));
        mList.add(new BasicNameValuePair("stepElecPrice", "111"));
        mList.add(new BasicNameValuePair("sellElecSerial", "222"));
        mList.add(new BasicNameValuePair("CardTypeCode", cardType)); // 卡种 S08 S010
        // elecNo becomes cardNo and elecRcode becomes randomNum, matching MReWriteF10185.
        mList.add(new BasicNameValuePair("cardNo", elecNo)); // 电表序列号
        mList.add(new BasicNameValuePair("randomNum", elecRcode)); // 密钥IA Rnum
        mList.add(new BasicNameValuePair("linePKeyMark", "10"));
        // F61Data and F61DataMD5 come from the caller unchanged; this method does not compute
        // either of them.
        mList.add(new BasicNameValuePair("F61Data", f61Data)); // F61 data
        mList.add(new BasicNameValuePair("F61DataMD5", f61Md5)); // F61 data MD5

        // The prefix here is "F1018600000001"; as in every method, the time is the same TrDt
        // string already added to the list.
        String MD5EncyMACValue = MD5Util.getMD5String("F1018600000001" + TrDt
                + "YOUR_MAC_KEY");
        mList.add(new BasicNameValuePair("MAC", MD5EncyMACValue));

        // As in the other isIc methods, only the task class differs between branches; the list,
        // "GET", 30000 and the F10186 endpoint are the same in both.
        if (isIc) {
            IcAsyncTaskHttp task;
            if (tips_msg != null) {
                task = new IcAsyncTaskHttp(context, handler, mList, tips_msg, "GET", 30000);
            } else {
                task = new IcAsyncTaskHttp(handler, mList, "GET", 30000);
            }
            task.execute("http://trade.example/frt-sys-web/F10186.front");
        } else {
            AsyncTaskHttp task;
            if (tips_msg != null) {
                task = new AsyncTaskHttp(context, handler, mList, tips_msg, "GET", 30000);
            } else {
                task = new AsyncTaskHttp(handler, mList, "GET", 30000);
            }
            task.execute("http://trade.example/frt-sys-web/F10186.front");
        }
    }
}
