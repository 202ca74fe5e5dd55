/*
 * Static UI helpers: loading a drawable by name through reflection, formatting amounts to two
 * decimals, splitting loosely structured text into flat maps, and building fixed code-to-label
 * maps. Each call builds a new string or map, and no state is shared between calls.
 */
package hkrt.icardpay.utils;

import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import hkrt.icardpay.R;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

public class LUtils {

    /**
     * The lowercased bank must match a field name of R.drawable exactly. An unknown name throws
     * NoSuchFieldException, which is rethrown, and a null bank throws NullPointerException. getInt
     * ignores its argument for this static field.
     */
    public static void setBankLogo(String bank, ImageView bank_logo) throws Exception {
        try {
            Field field = (Field) R.drawable.class.getField(bank.toLowerCase());
            Log.i("setBankLogo", "field.getName()----------->" + field.getName());
            Log.i("setBankLogo", "field.getInt(field.getName())----------->" + field.getInt(field.getName()));
            bank_logo.setImageResource(field.getInt(field.getName()));  //  根据图片名称载入图片
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Null or empty input gives 0.00. Commas are removed first, so "1,234.5" parses as 1234.5 and
     * is printed with exactly two decimals in the default locale's style. Non-numeric text throws
     * NumberFormatException.
     */
    public static String formatMoney(String money) {
        String s;
        String mStr = money;
        if (mStr == null || mStr.equals("")) {
            s = "0.00";

        } else {
            if (mStr.contains(",")) {
                mStr = mStr.replaceAll(",", "");
            }
            NumberFormat formater = null;
            formater = DecimalFormat.getInstance();
            formater.setMaximumFractionDigits(2);
            formater.setMinimumFractionDigits(2);
            s = formater.format(Double.parseDouble(mStr));
        }
        return s;
    }

    public static String formatMoney(double money) {
        NumberFormat formater = null;
        formater = DecimalFormat.getInstance();
        formater.setMaximumFractionDigits(2);
        formater.setMinimumFractionDigits(2);
        String s = formater.format(money);
        return s;
    }

    /**
     * 把 json 格式字符串传化成 Map 对象
     *
     * @param str
     * @return
     */
    public static Map<String, Object> transJsonToMap(String str) {
        // All brackets, braces and quotes are stripped, then the text is split on commas and
        // colons. For example, {"a":"1","b":""} gives a=1 and b="". A value containing a colon,
        // such as 12:30, splits into three parts and is stored as "". Nested keys land in the same
        // map, and later duplicates overwrite earlier ones.
        Map<String, Object> resultMap = new HashMap<>();
        if (str != null && str.length() > 0) {
            str = str.replace("[", "").replace("{", "").replace("}", "").replace("]", "").replace("\"", "");
            String[] strAry = str.split(",");
            for (String item : strAry) {
                String[] itemAry = item.split(":");
                resultMap.put(itemAry[0], itemAry.length == 2 ? item.split(":")[1] : "");
            }
            return resultMap;
        } else {
            return resultMap;
        }
    }

    public static Map<String, String> getSeats(String seats) {
        Map<String, String> resultMap = new HashMap<>();
        /**
         * 以 / 分隔各段，每段为 键,值；缺少值时记为 0
         */
        if (!TextUtils.isEmpty(seats)) {
            // For example, "O,12/M/WZ,0" gives O=12, M=0 and WZ=0. A segment with three comma
            // parts also maps its first part to 0.
            String[] strs = seats.split("/");
            if (strs.length > 0) {
                for (String s : strs) {
                    String[] s1 = s.split(",");
                    if (s1 != null && s1.length == 2) {
                        resultMap.put(s1[0], s1[1]);
                    } else if (s1 != null) {
                        resultMap.put(s1[0], "0");
                    }
                }
                return resultMap;
            } else {
                return resultMap;
            }
        } else {
            return resultMap;
        }
    }

    public static Map<String, String> getSeatType() {
        Map<String, String> resultMap = new HashMap<>();
        /**
         * 6 高软
         * O 二等
         * M 一等
         * 1 硬座
         * 3 软卧
         * 4 高软
         * 9 商务
         * P 特等
         * WZ 无座
         * */
        resultMap.put("6", "高软");
        // The keys 6 and 4 map to the same label.
        resultMap.put("O", "二等");
        resultMap.put("M", "一等");
        resultMap.put("1", "硬座");
        resultMap.put("3", "软卧");
        resultMap.put("4", "高软");
        resultMap.put("9", "商务");
        resultMap.put("P", "特等");
        resultMap.put("WZ", "无座");
        return resultMap;
    }

    public static Map<String, String> getTicketType() {
        Map<String, String> resultMap = new HashMap<>();
        /**
         * 1 成人票
         * 2 儿童票
         * 4 残军票
         * */
        resultMap.put("1", "成人");
        resultMap.put("2", "儿童");
        resultMap.put("4", "残军");
        return resultMap;
    }
}
