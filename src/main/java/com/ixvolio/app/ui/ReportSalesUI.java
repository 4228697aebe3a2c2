/*
 * Sales entry screen for the customer passed as "custid". Grouped product rows come either from a
 * serialized "data" extra or from a "getSGSaleRptProdByCustId" request, and are shown in an
 * expandable list. On OK, every row in every group becomes a SaveSales entry, sent with custid,
 * wkflg and the message as "saveSGSaleRpt". The OK listener reads each bean's edttv and bedttv
 * when clicked, not when the list was drawn. Replies arrive through inflateContentViews, and a
 * successful save closes the screen.
 */
package com.ixvolio.app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.adapter.ReportSalesAdapter;
import com.ixvolio.app.bean.SaleRptProdBean;
import com.ixvolio.app.bean.SaveSales;
import com.ixvolio.app.bean.XiaoliangGroup;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.SaleRptProdResult;
import com.ixvolio.app.result.SaveSalesResult;
import com.ixvolio.app.widget.EditableExpandListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我要提报 销量录入页面
 */
public class ReportSalesUI extends BaseActivity {
    private ReportSalesAdapter adapter;
    private TextView title, titletv;
    private EditableExpandListView lstview;
    private LayoutInflater mInflater;
    private EditText msgedt;
    private List<XiaoliangGroup> gslt = new ArrayList<XiaoliangGroup>();
    private SaleRptProdResult result = null;
    private Button okbtn, leftbtn;
    private long custid = 0l;
    private String msg;
    private int wkflg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkmarket);
        // Defaults to -1 when the extra is missing, and that value is still sent in requests.
        custid = getIntent().getLongExtra("custid", -1);
        // Passed through unchanged to the save request; defaults to 0.
        wkflg = getIntent().getIntExtra("wkflg", 0);
        initView();
    }

    @Override
    public void initView() {
        okbtn = (Button) findViewById(R.id.title_ok_btn);
        okbtn.setVisibility(View.VISIBLE);
        leftbtn = (Button) findViewById(R.id.title_left_btn);
        leftbtn.setVisibility(View.VISIBLE);
        titletv = (TextView) findViewById(R.id.tv_title);
        titletv.setText("销量提报");
        msgedt = (EditText) findViewById(R.id.msg_edt);
        mInflater = LayoutInflater.from(this);
        leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportSalesUI.this.finish();
            }
        });
        lstview = (EditableExpandListView) findViewById(R.id.list_view);
        // A result passed in with the Intent skips the product request entirely.
        if (hasExtra("data")) {
            result = (SaleRptProdResult) getIntent().getSerializableExtra("data");
            ShowKPI(result.getLst());
        } else {
            search();
        }
    }

    public void ShowKPI(List<XiaoliangGroup> datalst) {
        gslt.clear();
        gslt.addAll(datalst);
        // The listener is only attached once data has been shown, so OK does nothing before the
        // first ShowKPI; each later call replaces it.
        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msg = msgedt.getText().toString();
                List<SaveSales> prodlst = new ArrayList<SaveSales>();
                for (XiaoliangGroup grp : gslt) {
                    List<SaleRptProdBean> lst = grp.getLst();
                    // Every row is sent, edited or not. For example, two groups with 3 and 2 rows
                    // produce 5 SaveSales entries.
                    for (int i = 0; i < lst.size(); i++) {
                        SaleRptProdBean dto = lst.get(i);
                        SaveSales dt = new SaveSales();
                        dt.pkgcod = dto.pkgcod;
                        dt.prodcod = dto.prodcod;
                        dt.sale = dto.edttv;
                        dt.bsale = dto.bedttv;
                        prodlst.add(dt);
                    }

                }
                // Argument order is customer id, week flag, message, then product list; the reply
                // returns with act "saveSGSaleRpt".
                new DataRequestTask(ReportSalesUI.this, "saveSGSaleRpt").execute(custid, wkflg, msg, prodlst);
            }
        });
        // The first call creates the adapter over gslt; later calls refill that same list and only
        // notify.
        if (adapter == null) {
            adapter = new ReportSalesAdapter(this, gslt, R.layout.xiaoliang_group, R.layout.reportsale_item);
            lstview.setExpanded(false);
            lstview.setHasIndicator(false);
            lstview.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // The list is hidden when no groups were returned.
        lstview.setVisibility(gslt == null || gslt.size() == 0 ? View.GONE
                : View.VISIBLE);
    }

    public void search() {
        new DataRequestTask(this, "getSGSaleRptProdByCustId").execute(custid);
    }

    @Override
    public void inflateContentViews(Object rspData, String act) {
        if ("getSGSaleRptProdByCustId".equals(act)) {
            if (rspData instanceof SaleRptProdResult) {
                SaleRptProdResult result = (SaleRptProdResult) rspData;
                if (result.isSuccessful()) {
                    ShowKPI(result.getLst());
                } else {
                    showLongToast(result.getMsg());
                }
            }
        } else if ("saveSGSaleRpt".equals(act) && rspData instanceof SaveSalesResult) {
            SaveSalesResult result = (SaveSalesResult) rspData;
            if (result.isSuccessful()) {
                // In offline mode the result's own message is shown instead of the fixed success
                // text; both branches then close the screen.
                if (mAppctx.isOffLineMode(custid)) {
                    showShortToast(result.getMsg());
                    finish();
                } else {
                    showShortToast("提报成功");
                    finish();
                }
            } else {
                showLongToast(result.getMsg());
            }
        }
    }

}
