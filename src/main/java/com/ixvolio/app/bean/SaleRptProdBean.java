/*
 * Holds one product row of a sales report: identity, packaging, brand and category names, a
 * barcode mode, box and piece units, recent sales figures, and soon_sale and soon_bsale, all
 * parsed from JSON. Each row also carries two EditText inputs and the numbers tv2 and tv3 for the
 * piece and box counts the user enters. parse leaves these at null and 0.0, and it returns null
 * for null input.
 */
package com.ixvolio.app.bean;

import android.widget.EditText;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SaleRptProdBean implements Serializable {
    public long prodid;// 产品id
    public String prodnam;// 产品名称
    public String spec;// 产品规格
    public String pkgcod;// 默认包装代码（产品以此种包装为标准）
    public String pkgtxt;// 包装文本

    public String brand;// 品牌

    public String pctgnam;// 父分类名称
    public String ctgcod;
    public String skuflg;
    public String ctgnam;// 分类名称

    public String isbarcod;// 是否有条形码（0没有，1有，外部扫描，不占条形码位数，2有，内部扫描）
    public double msale;// 近3个月的平均销售额(以默认包装文本显示名称,默认值0)
    public String bunit;// 箱单位
    public String funit;// 件单位
    public String prodcod;  //产品代码
    public double mbsale;// 上月实际销售额（以箱显示名称）
    public double soon_bsale;
    public double soon_sale;

    public EditText edttv;// 件数
    public EditText bedttv;// 箱数

    /**
     * The explicit 0.0 matches the default for double; parse never writes these, so a freshly
     * parsed row has zero counts until the screen updates them.
     */
    public double tv2 = 0.0; // 件数
    public double tv3 = 0.0; // 箱数

    /**
     * Each key matches its field name. Reading soon_sale first has no effect on the result, since
     * every assignment is independent of the others.
     */
    public static SaleRptProdBean parse(JSONObject jsonObject)
            throws JSONException {
        SaleRptProdBean saleRptProdBean = null;
        if (jsonObject != null) {
            saleRptProdBean = new SaleRptProdBean();
            saleRptProdBean.soon_sale = JSONUtil.getDouble(jsonObject, "soon_sale");
            saleRptProdBean.prodid = JSONUtil.getLong(jsonObject, "prodid");
            saleRptProdBean.prodnam = JSONUtil.getString(jsonObject, "prodnam");
            saleRptProdBean.spec = JSONUtil.getString(jsonObject, "spec");
            saleRptProdBean.pkgcod = JSONUtil.getString(jsonObject, "pkgcod");
            saleRptProdBean.pkgtxt = JSONUtil.getString(jsonObject, "pkgtxt");
            saleRptProdBean.brand = JSONUtil.getString(jsonObject, "brand");
            saleRptProdBean.pctgnam = JSONUtil.getString(jsonObject, "pctgnam");
            saleRptProdBean.ctgcod = JSONUtil.getString(jsonObject, "ctgcod");
            saleRptProdBean.skuflg = JSONUtil.getString(jsonObject, "skuflg");
            saleRptProdBean.ctgnam = JSONUtil.getString(jsonObject, "ctgnam");
            saleRptProdBean.isbarcod = JSONUtil.getString(jsonObject, "isbarcod");
            saleRptProdBean.msale = JSONUtil.getDouble(jsonObject, "msale");
            saleRptProdBean.bunit = JSONUtil.getString(jsonObject, "bunit");
            saleRptProdBean.funit = JSONUtil.getString(jsonObject, "funit");
            saleRptProdBean.prodcod = JSONUtil.getString(jsonObject, "prodcod");
            saleRptProdBean.mbsale = JSONUtil.getDouble(jsonObject, "mbsale");
            saleRptProdBean.soon_bsale = JSONUtil.getDouble(jsonObject, "soon_bsale");
        }
        return saleRptProdBean;
    }
}
