/*
 * Shows one flow application, chosen by the ordno extra, as a read-only form with its trail of
 * approvers. It lets the user approve or reject the application when the apprsta extra is "appr".
 * onCreate reads the extras, binds views through ButterKnife, sets up the title bar and audit
 * buttons, then requests "getFlowApplyInfo". The reply, delivered to inflateContentViews, fills
 * the title, the field rows and the approver rows. Approving or rejecting sends "auditFlowApply"
 * with the order number, Y or N and the typed note, and a successful reply closes the screen.
 */
package com.ixvolio.app.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.GnformContentBean;
import com.ixvolio.app.bean.LookFlwApprBean;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.AudiFlwResult;
import com.ixvolio.app.result.LookFlwResult;
import com.loopj.android.image.SmartImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class LookFlwActivity extends BaseActivity {

    @BindView(R.id.title_left_btn)
    Button titleLeftBtn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.title_ok_btn)
    Button titleOkBtn;
    @BindView(R.id.layout_content)
    LinearLayout layoutContent;
    @BindView(R.id.descrill)
    LinearLayout descrill;
    @BindView(R.id.locrl)
    RelativeLayout locrl;
    @BindView(R.id.apprlayout)
    LinearLayout apprlayout;
    @BindView(R.id.auditLayout)
    LinearLayout auditlayout;
    @BindView(R.id.audimsgtv)
    EditText audimsgtv;
    @BindView(R.id.agreebtn)
    Button agreebtn;
    @BindView(R.id.disagressbtn)
    Button disagreebtn;
    /**
     * Empty until the first successful load, so initView shows a blank title and
     * inflateContentViews later sets the real one.
     */
    private String formtitle="";
    private String ordno="";

    /**
     * Holds a copy of the last loaded field list, which ShowView clears and refills before
     * building rows from it.
     */
    private List<GnformContentBean> mContenLst = new ArrayList<GnformContentBean>();// 内容数据
    private GnformContentBean mContentBean=new GnformContentBean();

    /**
     * Holds a copy of the last loaded approver list, which ShowApprView clears and refills.
     */
    private List<LookFlwApprBean> mApprLst=new ArrayList<>();
    /**
     * Formats approval times as month-day and 24-hour time, without the year.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
    private String apprsta="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gnformactivity);
        // The extras are read before initView, because initView checks apprsta to decide whether
        // the audit panel is shown.
        ordno=getIntent().getStringExtra("ordno");
        apprsta=getIntent().getStringExtra("apprsta");
        // Must run after setContentView, whose layout it searches, and before initView, which uses
        // the bound fields.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    public void initView() {
        super.initView();
        titleLeftBtn.setVisibility(View.VISIBLE);
        titleLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleOkBtn.setVisibility(View.GONE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(formtitle);

        // Only the exact value "appr" shows the approve and reject panel, and a missing extra
        // leaves it hidden.
        if("appr".equals(apprsta)){//待审批
            auditlayout.setVisibility(View.VISIBLE);
        }else{
            auditlayout.setVisibility(View.GONE);
        }
        //审批通过
        agreebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auditData("Y");
            }
        });
        //审批不通过
        disagreebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auditData("N");
            }
        });
    }

    private void initData() {
        new DataRequestTask(this, "getFlowApplyInfo",true).execute(ordno);
    }

    /**
     * The note is sent as typed, without trimming, and may be empty.
     */
    private void auditData(String sta) {
        String msg = audimsgtv.getText().toString();
        new DataRequestTask(this, "auditFlowApply",true).execute(ordno,sta,msg);
    }

    @Override
    public void inflateContentViews(Object rspData, String act) {
        super.inflateContentViews(rspData, act);
        // Each action string matches the one passed to DataRequestTask. Replies of another type or
        // action do nothing here beyond the superclass call.
        if ("getFlowApplyInfo".equals(act))
        {
            if (rspData instanceof LookFlwResult)
            {
                LookFlwResult result = (LookFlwResult) rspData;
                if (result.isSuccessful())
                {
                    // A successful reply whose field list is null or empty leaves the screen
                    // unchanged, including the title and the approver rows.
                    if (result.getLst() !=null && result.getLst().size() > 0)
                    {
                        formtitle=result.title;
                        ShowView(result.getLst());
                        ShowApprView(result.getmApprLst());
                        tvTitle.setText(formtitle);
                    }
                }
                else
                {
                    showLongToast(result.getMsg());
                }
            }

        }else if("auditFlowApply".equals(act)){
            if (rspData instanceof AudiFlwResult){
                AudiFlwResult result=(AudiFlwResult)rspData;
                if(result.isSuccessful()){
                    finish();
                }else{
                    showLongToast(result.getMsg());
                }
            }
        }
    }

    /**
     * Every approver row except the last is built with flag N, which keeps its connecting line,
     * and the last with Y, which hides it. A single approver gets Y, and three approvers get N, N,
     * Y. Rows are appended to apprlayout.
     */
    private void ShowApprView(List<LookFlwApprBean> lookFlwApprBeen) {
        mApprLst.clear();
        mApprLst.addAll(lookFlwApprBeen);
        if (mApprLst.size() > 0) {
            if(mApprLst.size()==1){
                apprlayout.addView(addApprView(mApprLst.get(0),"Y"));
            }else {
                for (int i = 0; i < mApprLst.size() - 1; i++) {
                    apprlayout.addView(addApprView(mApprLst.get(i), "N"));
                }
                apprlayout.addView(addApprView(mApprLst.get(mApprLst.size() - 1), "Y"));
            }
        }
    }

    /**
     * Fields named "id" are skipped and fields whose hidden is "Y" produce no row. Fields whose
     * uityp is "image" get a thumbnail row, and all others get a text row showing fldtxt and
     * fldval.
     */
    private void ShowView(List<GnformContentBean> gnformContentBeen)
    {
        mContenLst.clear();
        mContenLst.addAll(gnformContentBeen);
        for (int i = 0; i < mContenLst.size(); i++) {
            if("id".equals(mContenLst.get(i).fldnam)){
                continue;
            }else if("Y".equals(mContenLst.get(i).hidden)){

            }else {
                if ("image".equals(mContenLst.get(i).uityp)) {

                    layoutContent.addView(addViewImageView(mContenLst.get(i)));
                } else {
                    layoutContent.addView(addDate(mContenLst.get(i)));
                }
            }
        }
    }

    /**
     * Holds the child views found in one inflated row. A new holder is made for each row and is
     * not kept.
     */
    class ViewHolder {
        TextView tvName,datechoice;
        TextView tvSta,tvDate,tvMsg;
        LinearLayout piclayout;
        SmartImageView img;
    }
    /*日期*/
    private View addDate(GnformContentBean data) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(this);
        ViewHolder holder = new ViewHolder();
        View view = inflater.inflate(R.layout.date_item, null);
        holder.tvName = (TextView) view.findViewById(R.id.item_name);
        holder.datechoice = (TextView) view.findViewById(R.id.datetv);
        holder.tvName.setText(data.fldtxt);
        holder.datechoice.setText(data.fldval);
        // Stores this row's value TextView on the bean, tying the bean to the view built here.
        data.mContentTextview = holder.datechoice;
        view.setLayoutParams(lp);
        return view;
    }

    /*单图*/
    private View addViewImageView(GnformContentBean data) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(this);
        ViewHolder holder = new ViewHolder();
        View view = inflater.inflate(R.layout.lookimage, null);
        holder.tvName = (TextView) view.findViewById(R.id.prodnam_tv);
        holder.img =(SmartImageView) view.findViewById(R.id.img_01);
        holder.tvName.setText(data.fldtxt);
        // Loads the image from the URL that ImageUtils.getMinImageHttpUrl derives from the stored
        // value.
        holder.img.setImageUrl(ImageUtils.getMinImageHttpUrl(data.fldval));
        view.setLayoutParams(lp);
        return view;
    }

    /*审批流程*/
    private View addApprView(LookFlwApprBean data,String flg) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(this);
        ViewHolder holder = new ViewHolder();
        View view = inflater.inflate(R.layout.appruser_item, null);
        holder.tvName = (TextView) view.findViewById(R.id.apprnamtv);
        holder.tvSta = (TextView) view.findViewById(R.id.apprstatv);
        holder.tvDate = (TextView) view.findViewById(R.id.apprdatetv);
        holder.tvMsg = (TextView) view.findViewById(R.id.apprmsgtv);
        LinearLayout line=(LinearLayout)view.findViewById(R.id.linelayout);

        holder.tvName.setText(data.apprusr);

        // A flag of Y hides the connecting line, as used for the last approver in the list.
        if("Y".equals(flg)){
            line.setVisibility(View.GONE);
        }else{
            line.setVisibility(View.VISIBLE);
        }

        // apprsta C and W give orange text, N gives orange-red and Y gives green. Any other code
        // leaves the status text empty and its colour unchanged.
        String sta="";
        if("C".equals(data.apprsta)){
            sta="审批中";
            holder.tvSta.setTextColor(Color.rgb(255, 165, 0));
        }else if("N".equals(data.apprsta)){
            holder.tvSta.setTextColor(Color.rgb(255, 69, 0));
            sta="已拒";
        }else if("Y".equals(data.apprsta)){
            holder.tvSta.setTextColor(Color.rgb(50, 205, 50));
            sta="审批通过";
        }else if("W".equals(data.apprsta)){
            sta="待审批";
            holder.tvSta.setTextColor(Color.rgb(255, 165, 0));
        }
        holder.tvSta.setText(sta);

        // A null approval time leaves the date blank.
        if(data.apprdat!=null){
            holder.tvDate.setText(sdf.format(data.apprdat));
        }else{
            holder.tvDate.setText("");
        }
        // When StringUtils.isEmpty reports the note as empty, the label is shown with nothing
        // after it.
        String msg="";
        if(!StringUtils.isEmpty(data.apprmsg)){
            msg=data.apprmsg;
        }
        holder.tvMsg.setText("审批说明 : "+msg);

        view.setLayoutParams(lp);
        return view;
    }

}
