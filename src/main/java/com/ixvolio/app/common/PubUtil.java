/*
 * Static helpers for screen units, distances, day differences, quantity strings, dates, EditText
 * input types, and conversion between maps and flat JSON object strings. Two public static
 * formatters hold shared state: nf is used by the double overload of getProdQty, and sdf by
 * formatDate and parsetDate. getProdQty joins a whole count and a sub-unit count with a dot, and
 * getintprod and getintprodback split such a string back: qty 12 and bqty 3 give "12.3", which
 * splits into "12" and "3". The four map methods form two round-trip pairs over JSON objects whose
 * values are all strings.
 */
package com.ixvolio.app.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputType;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Util类
 */
public class PubUtil {

    /**
     * Returned by getExceptionMsg whatever exception it is given.
     */
    public final static String EXECPTION_DEFLAULTMSG = "系统不给力，请稍候重试！";

    public static final boolean isShowExpt = false;

    /**
     * The pattern "0" prints no fraction digits and rounds half-even by default, so 2.5 gives "2"
     * and 3.6 gives "4".
     */
    public static DecimalFormat nf = new DecimalFormat("0");
    /**
     * Shared by formatDate and parsetDate, so a pattern change affects both output and parsing.
     */
    public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");


    /**
     * dp,sp与pixs相互转化
     */

    public static int dp2Pixs(Context ctx, float sizeInDp) {
        Resources res;
        // A null context falls back to the system resources, whose display metrics ignore any
        // app-level configuration.
        if (ctx == null) {
            res = Resources.getSystem();
        } else {
            res = ctx.getResources();
        }
        // The cast truncates toward zero: 1.5 dp at density 2.75 is 4.125 px, returned as 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeInDp, res.getDisplayMetrics());
    }

    /**
     * Unlike dp, sp also applies the user's font scale from the same display metrics.
     */
    public static int sp2Pixs(Context ctx, float sizeInSp) {
        Resources res;
        if (ctx == null) {
            res = Resources.getSystem();
        } else {
            res = ctx.getResources();
        }
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeInSp, res.getDisplayMetrics());
    }

    /**
     * 在消息显示时调用
     *
     * @param e
     * @return
     */
    public static String getExceptionMsg(Exception e) {
        return EXECPTION_DEFLAULTMSG;
    }


    /**
     * 计算给定经纬度间的距离（球面余弦公式，单位:米）
     */
    public static double getDistInBaidu(double longitude1, double latitude1,
                                        double longitude2, double latitude2) {
        // Spherical law of cosines on a sphere of radius 6370996.81 m, with degrees turned into
        // radians by PI/180. The acos argument is capped at 1, since rounding can push it
        // slightly above 1 for identical points.
        return 6370996.81 * Math.acos(Math.min(1.0, Math.cos(Math.PI * latitude1 / 180.0)
                * Math.cos(Math.PI * latitude2 / 180.0)
                * Math.cos(Math.PI * longitude1 / 180.0 - Math.PI * longitude2 / 180.0)
                + Math.sin(Math.PI * latitude1 / 180.0) * Math.sin(Math.PI * latitude2 / 180.0)));
    }

    /**
     * 计算百度地图两个坐标点之间的距离
     * 单位:米
     *
     * @param p1 第一个点
     * @param p2 第二个点
     * @return
     */
    public static double getDistBaiduMap(LatLng p1, LatLng p2) {
        // Takes LatLng points and leaves the calculation to the Baidu map SDK, rather than using
        // the spherical formula above.
        return DistanceUtil.getDistance(p1, p2);
    }

    /**
     * 计算两个日期相差天数
     * 单位:天
     *
     * @param bdat 起始日期
     * @param edat 结束日期
     * @return
     */
    @SuppressWarnings("unused")
    public static int getDiffDays(Date bdat, Date edat) {
        // Returns 0 when either date is null, which looks the same as a span under one day.
        int ret = 0;
        if (bdat != null && edat != null) {
            long diff = edat.getTime() - bdat.getTime();
            // Integer division truncates toward zero, so 36 hours gives 1, minus 36 hours gives
            // -1, and a 23-hour span gives 0.
            ret = (int) (diff / (24 * 60 * 60 * 1000));
        }
        return ret;
    }

    /**
     * 从一键拜访中获取产品数量
     *
     * @return
     */
    public static String getProdQty(double qty, double bqty) {
        // The dot is a separator, not a decimal point: qty 12 and bqty 12 give "12.12", and a bqty
        // of 0 or below gives just "12".
        StringBuffer txt = new StringBuffer(PubUtil.nf.format(qty));

        if (bqty > 0) {
            txt.append(".").append(PubUtil.nf.format(bqty));
        }
        return txt.toString();
    }

    /**
     * Same joining as the double overload, but with plain integer text and no rounding.
     */
    public static String getProdQty(int qty, int bqty) {
        StringBuffer txt = new StringBuffer(String.valueOf(qty));

        if (bqty > 0) {
            txt.append(".").append(String.valueOf(bqty));
        }

        return txt.toString();
    }

    /**
     * 格式化日期
     *
     * @param d
     * @return
     */
    public static String formatDate(Date d) {
        return sdf.format(d);
    }

    /**
     * 格式化日期，此方法不安全
     *
     * @param strdat
     * @return 返回null，表示参数不合法。
     */
    public static Date parsetDate(String strdat) {
        // Only ParseException is caught and turned into null, so callers must test the result for
        // null.
        Date date = null;
        try {
            date = sdf.parse(strdat);
        } catch (ParseException e) {
        }
        return date;
    }

    @SuppressWarnings("deprecation")
    public void setDrawableLeft(TextView tv, int drawable_resid) {
        // setCompoundDrawables draws with the bounds it is given, so the bounds are set to the
        // drawable's minimum size first. The other three slots are cleared.
        Drawable draw = tv.getContext().getResources().getDrawable(drawable_resid);
        draw.setBounds(0, 0, draw.getMinimumWidth(),
                draw.getMinimumHeight());
        tv.setCompoundDrawables(draw, null, null, null);
    }

    @SuppressWarnings("deprecation")
    public void setDrawableRight(TextView tv, int drawable_resid) {
        // Same as setDrawableLeft, but the drawable goes in the right slot and the left, top and
        // bottom slots are cleared.
        Drawable draw = tv.getContext().getResources().getDrawable(drawable_resid);
        draw.setBounds(0, 0, draw.getMinimumWidth(),
                draw.getMinimumHeight());
        tv.setCompoundDrawables(null, null, draw, null);
    }

    /**
     * 依据fldsty设置edt输入法类型
     *
     * @param edt
     * @param fldsty
     */
    public static void setInputTypeByFldSty(EditText edt, String fldsty) {
        // Keywords are matched case-sensitively, so "Int", a null value or any unknown style falls
        // through to plain text.
        if ("int".equals(fldsty) || "long".equals(fldsty)) { // Integer/long型
            edt.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if ("float".equals(fldsty) || "double".equals(fldsty)) { // Float/Double型
            // The decimal flag allows a point, but without the signed flag the keyboard offers no
            // minus sign.
            edt.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL
                    | InputType.TYPE_CLASS_NUMBER);
        } else if ("phone".equals(fldsty)) { // 电话号码
            edt.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if ("date".equals(fldsty)) { // 日期类型：仅日期
            edt.setInputType(InputType.TYPE_DATETIME_VARIATION_DATE
                    | InputType.TYPE_CLASS_DATETIME);
        } else if ("time".equals(fldsty)) { // 日期类型：仅时间
            edt.setInputType(InputType.TYPE_DATETIME_VARIATION_TIME
                    | InputType.TYPE_CLASS_DATETIME);
        } else {
            edt.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    /**
     * Map<String,String>转after-sales可用json数据格式
     *
     * @param map
     * @return
     */
    public static String map2JsonStr(Map<String, String> map) {
        String result;
        // A null or empty map gives the literal "{}".
        if (map == null || map.isEmpty()) {
            result = "{}";
        } else {
            JSONObject json = new JSONObject();
            try {
                Set<String> keySet = map.keySet();
                for (String key : keySet) {
                    // If put throws, the loop stops and the JSON built so far is still returned.
                    json.put(key, map.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            result = json.toString();
        }
        return result;
    }


    /**
     * after-sales可用的Json数据格式转Map<String,String>
     *
     * @param jsonstr
     * @return
     */
    public static Map<String, String> jsonStr2Map(String jsonstr) {
        Map<String, String> map = new HashMap<String, String>();
        // When StringUtils.isEmpty reports the input empty, an empty, mutable map is returned.
        if (!StringUtils.isEmpty(jsonstr)) {
            try {
                JSONObject json = new JSONObject(jsonstr);
                Iterator<String> it = json.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    // getString also accepts non-string values and returns their string form. A
                    // parse error leaves the map holding the entries read so far.
                    String value = json.getString(key);
                    map.put(key, value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }


    /**
     * Map<String,File>转after-sales可用json数据格式
     *
     * @param map
     * @return
     */
    public static String fileMap2JsonStr(Map<String, File> map) {
        // A null or empty map gives "{}".
        String result;
        if (map == null || map.isEmpty()) {
            result = "{}";
        } else {
            JSONObject json = new JSONObject();
            try {
                Set<String> keySet = map.keySet();
                for (String key : keySet) {
                    File f = map.get(key);
                    // The canonical path resolves relative parts and links. An IOException from
                    // it, or a null File, lands in the broad catch, stopping the loop with a
                    // partial result.
                    json.put(key, f.getCanonicalPath());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            result = json.toString();
        }
        return result;
    }


    /**
     * after-sales可用的Json数据格式转Map<String,File>
     *
     * @param jsonstr
     * @return
     */
    public static Map<String, File> jsonStr2FileMap(String jsonstr) {
        Map<String, File> map = new HashMap<String, File>();
        if (!StringUtils.isEmpty(jsonstr)) {
            try {
                JSONObject json = new JSONObject(jsonstr);
                Iterator<String> it = json.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    String value = json.getString(key);
                    // A round trip through fileMap2JsonStr returns Files for the canonical paths,
                    // not the original File objects.
                    map.put(key, new File(value));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * 强销数量，获取小数点前的整数部分
     *
     * @param number
     * @return
     */
    public static String getintprod(String number) {
        // "12.3" gives "12", "12" gives "12", null gives "0", and ".5" gives an empty string.
        return number != null ? (number.contains(".") ? number.substring(0, number.indexOf(".")) : number) : "0";
    }

    /**
     * 强销数量，获取小数点后的部分
     *
     * @param number
     * @return
     */
    public static String getintprodback(String number) {
        // "12.3" gives "3", while "12.", "12" and null all give "0".
        return number != null ? ((number.contains(".") && number.substring(number.indexOf(".") + 1).length() > 0) ? number.substring(number.indexOf(".") + 1) : "0") : "0";
    }

    public static int getColorByResId(Context context, int resId) {
        int color = 0;
        // Any context that is not an Activity, such as the application context, returns 0, which
        // is fully transparent black.
        if (context instanceof Activity){
            Activity activity = (Activity) context;
            // Context.getColor exists from API 23; older releases use the deprecated
            // Resources.getColor.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                color = activity.getColor(resId);
            } else {
                color = activity.getResources().getColor(resId);
            }
        }

        return color;
    }
}
