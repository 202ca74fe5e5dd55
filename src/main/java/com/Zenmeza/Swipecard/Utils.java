/*
 * Static helpers that pack hex-digit strings into bytes two characters per byte, high nibble
 * first, turn bytes back into hex, queue an object on a handler, and hash bytes.
 */
package com.Zenmeza.Swipecard;

import android.os.Handler;
import android.os.Message;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils
{
    /**
     * Builds a 16-byte block with the string length in byte 0 and two characters per byte in bytes
     * 1 to 15, so up to 30 characters fit; unused nibbles keep the 0xFF fill, e.g. "123" gives 03
     * 12 3F FF...FF.
     */
    public static byte[] getPwd(String strPwd)
    {
        byte[] arrPwd = new byte[16];
        for(int i=0;i<arrPwd.length;i++)
        {
            arrPwd[i]=(byte)0xFF;
        }
        arrPwd[0]=(byte)strPwd.length();
        byte[] temp = strPwd.getBytes();
        int ii = 1;
        for (int i = 0; i < temp.length; i++)
        {
            // Subtracting 48 maps '0'-'9' to 0-9, and the extra 7 maps 'A'-'F' to 10-15.
            int temp2 = (int)temp[i] - 48;
            if (temp2 > 9)
            {
                temp2 -= 7;
            }
            if (i % 2 == 0)
            {
                arrPwd[ii] = (byte)((temp2 << 4) | (arrPwd[ii] & 0x0F));
            }
            else
            {
                arrPwd[ii] = (byte)((arrPwd[ii] & 0xF0) | (temp2));
                ii += 1;
            }
        }
        return arrPwd;
    }

    /**
     * Queues a message taken from the handler, with what set to num and obj set to mStr.
     */
    public static void HandData(Handler mHandler,Object mStr,int num)
    {
        Message messaged = mHandler.obtainMessage();
        messaged.obj=mStr;
        messaged.what=num;
        mHandler.sendMessage(messaged);
    }
    public static String bytes2Hex(byte[] bts)
    {
        String des = "";
        String tmp = null;
        // Null gives ""; each byte gives two lowercase digits, e.g. {0x0A, 0xFF} gives "0aff".
        if (bts==null) return des;
        for (int i = 0; i < bts.length; i++)
        {
            tmp = (Integer.toHexString(bts[i] & 0xFF));
            if (tmp.length() == 1)
            {
                des += "0";
            }
            des += tmp;
        }
        return des;
    }
    public static byte[] hex2Bytes(String src)
    {
        String sourceb = src.toUpperCase();

        // Odd-length input rounds up, and the last low nibble stays 0 from the fresh array, so
        // "ABC" gives {0xAB, 0xC0}.
        byte[] ret = new byte[(sourceb.length() + 1) / 2];
        int ii = 0;
        for (int i = 0; i < sourceb.length(); i++)
        {
            int iHex = (int)sourceb.charAt(i) - 48;
            if (iHex > 9) iHex -= 7;
            if (i % 2 == 0)
            {
                ret[ii] = (byte)((iHex << 4) | (ret[ii] & 0x0F));
            }
            else
            {
                ret[ii] = (byte)((ret[ii] & 0xF0) | (iHex));
                ii += 1;
            }
        }
        return ret;
    }
    /**
     * 数据摘要
     *
     * @param input
     *            byte数组
     * @param algorithm
     *            摘要算法，为空时使用MD5
     */
    public static byte[] digestEncrypt(byte[] input, String algorithm)
    {
        byte[] output = null;
        try
        {
            // A null or empty algorithm falls back to MD5; an unknown name prints a message and
            // returns null.
            if (algorithm == null || algorithm.equals(""))
            {
                algorithm = "MD5";
            }
            MessageDigest md = MessageDigest.getInstance(algorithm);
            md.update(input);
            output = md.digest();
        }
        catch (NoSuchAlgorithmException ex)
        {
            System.out.println("Invalid algorithm.");
        }
        return output;
    }
}
