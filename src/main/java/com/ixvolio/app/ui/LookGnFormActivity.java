/*
 * Shows a read-only form. The activity takes a record id, table id and table name from its intent
 * and requests the form with the "getGNFormInfo" action. When the response arrives,
 * inflateContentViews sets the title and passes the field list to ShowView, which picks a row type
 * for each field. Image fields become an image row loaded from a URL derived from the field value,
 * and every other field becomes a label with its value as text. The title bar offers only a back
 * button, which closes the screen.
 */
package com.ixvolio.app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.GnformContentBean;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.GetGnFormResult;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.List;

public class LookGnFormActivity extends BaseActivity {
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
    /**
     * Empty until a successful response supplies the form title, so the title bar starts blank.
     */
    private String formtitle = "";
    private String id ="";
    private String tblid= "";
    private   String tblnam= "";
    private List<GnformContentBean> mContenLst = new ArrayList();
    private GnformContentBean mContentBean = new GnformContentBean();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gnformactivity);
        // The extras are read before initData runs, because the request passes id, tblid and
        // tblnam in this order.
        id = getIntent().getStringExtra("id");
        tblid = getIntent().getStringExtra("tblid");
        tblnam= getIntent().getStringExtra("tblnam");
        // Binding must come before initView, which uses the bound title-bar fields.
        ButterKnife.bind(this);
        initView();
        initData();

    }

    @Override
    public void initView() {
        super.initView();
        titleLeftBtn.setVisibility(View.VISIBLE);
        titleOkBtn.setVisibility(View.GONE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(formtitle);
        titleLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void  initData(){
        new DataRequestTask(this, "getGNFormInfo", true).execute(id, tblid, tblnam);
    }
    @Override
    public void inflateContentViews(Object rspData, String act) {
        super.inflateContentViews(rspData, act);
        if ("getGNFormInfo".equals(act)) {
            if(rspData instanceof GetGnFormResult){
                GetGnFormResult result = (GetGnFormResult) rspData;
              if(result.isSuccessful()){
                  // A successful response with a null or empty list leaves the title and content
                  // unchanged and shows no message.
                  if(result.getLst()!=null&&result.getLst().size()>0){
                      formtitle = result.title;
                      ShowView(result.getLst());
                      tvTitle.setText(formtitle);
                  }
              }else{
                  showLongToast(result.getMsg());
              }
            }
        }
    }
    private void ShowView(List<GnformContentBean> gnformContentBeen){
       // The beans are copied into mContenLst, but layoutContent is not cleared, so each call
       // appends rows after any rows already present.
       mContenLst.clear();
        mContenLst.addAll(gnformContentBeen);
        for(int i=0;i<mContenLst.size();i++){
            // Skips the field named "id" and any field whose hidden flag is "Y". For example,
            // fields id, name (hidden "N") and photo (uityp "image") give a text row for name,
            // then an image row for photo.
            if(!"id".equals(mContenLst.get(i).fldnam)&&!"Y".equals(mContenLst.get(i).hidden))
            {
                if("image".equals(mContenLst.get(i).uityp)){
                    layoutContent.addView(addViewImageView(mContenLst.get(i)));
                }
                else
                    layoutContent.addView( addDate(mContenLst.get(i)));
            }
        }
    }
    private View addDate(final GnformContentBean data){
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(this);
        ViewHolder holder = new ViewHolder();
        View view = inflater.inflate(R.layout.date_item, null);
        holder.tvName = (TextView) view.findViewById(R.id.item_name);
        holder.datechoice = (TextView) view.findViewById(R.id.datetv);
        holder.tvName.setText(data.fldtxt);
        holder.datechoice.setText(data.fldval);
        // Keeps the value TextView on the bean, so the displayed value can be reached through the
        // data item.
        data.mContentTextview =  holder.datechoice;
        // Inflating with a null parent drops the layout's root params, so full-width, wrap-height
        // params are set here.
        view.setLayoutParams(lp);
        return view;
    }
    private View addViewImageView(final GnformContentBean data) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(this);
        ViewHolder holder = new ViewHolder();
        View view = inflater.inflate(R.layout.lookimage, null);
        holder.tvName = (TextView) view.findViewById(R.id.prodnam_tv);
        holder.img = (SmartImageView) view.findViewById(R.id.img_01);
        holder.tvName.setText(data.fldtxt);
        // The image URL comes from ImageUtils.getMinImageHttpUrl applied to the field value, not
        // from the raw value.
        holder.img.setImageUrl(ImageUtils.getMinImageHttpUrl(data.fldval));
        view.setLayoutParams(lp);
        return view;
    }
    class ViewHolder {
        TextView tvName;
        TextView datechoice;
        SmartImageView img;
        LinearLayout piclayout;
    }
}
