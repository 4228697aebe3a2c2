/*
 * Binds each CrossChck record to a list row. The report time, user, store, address and note go
 * into fixed text views. The record's pictures fill a table of thumbnails, four to a row, and each
 * CrossDt detail becomes a block of five labelled lines built in code. The hosting Context must be
 * a CrossChckUI, because the constructor casts it and thumbnail clicks pass it to
 * UIHelper.ShowPics. Rows are recycled, so getView clears the thumbnail table and the detail
 * layout before adding children for the current record.
 */
package com.ixvolio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.CrossChck;
import com.ixvolio.app.bean.CrossDt;
import com.ixvolio.app.bean.CrossPic;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.common.PubUtil;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.ui.CrossChckUI;
import com.loopj.android.image.SmartImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: CrossChckAdapter
 * @Function: 跨区报告lsvs
 */
public class CrossChckAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<CrossChck> list;
    private int resource;
    /**
     * Formats upddat as year-month-day hours:minutes for the time view.
     */
    private SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private List<CrossDt> dtlst=new ArrayList<>();
    private CrossChckUI equmanageui;
    private Context context=null;
    /**
     * Thumbnails per table row: getView starts a new TableRow whenever the picture index is a
     * multiple of this, so 6 pictures give rows of 4 and 2.
     */
    private  int PICCNT=4;
    public CrossChckAdapter(Context context, int resource, List<CrossChck> list) {
        this.resource = resource;
        this.list = list;
        this.mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context=context;
        // The cast throws ClassCastException unless the adapter is created from a CrossChckUI
        // activity.
        equmanageui=(CrossChckUI)context;
    }
    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; no id is derived from the data.
        return 0;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CrossChck rowdata = list.get(position);
        if(convertView==null){
            // Inflated only when no recycled view is offered; a reused convertView still holds the
            // children of the record it showed before, which is why every code-built container
            // below is cleared before refilling.
            convertView=mInflater.inflate(resource,null);
        }
        TextView crosstime=(TextView)convertView.findViewById(R.id.crosstimetv);
        TextView crossname=(TextView)convertView.findViewById(R.id.crossnametv);
        TextView crossstore=(TextView)convertView.findViewById(R.id.crossstoretv);
        TextView crossaddress=(TextView)convertView.findViewById(R.id.crossaddresstv);
        TextView shuoming=(TextView)convertView.findViewById(R.id.shuomingtv);
        crosstime.setText(sdf.format(rowdata.upddat));
        crossname.setText(rowdata.updusrnam);
        crossstore.setText(rowdata.custnam);
        crossaddress.setText(rowdata.address);
        shuoming.setText("说明: "+rowdata.msg);
        TableLayout tblayout=(TableLayout)convertView.findViewById(R.id.vivtablelayout);
        // Clears thumbnails left from the previous record; without this, pictures would pile up as
        // views are recycled.
        tblayout.removeAllViews();
        TableRow row=null;
        // One 75dp square params object, with small-spacing margins on every side but the right,
        // is shared by all thumbnails.
        TableRow.LayoutParams layoutparam=new TableRow.LayoutParams(PubUtil.dp2Pixs(context,75),PubUtil.dp2Pixs(context,75));
        int defmargins=context.getResources().getDimensionPixelSize(R.dimen.space_small);
        layoutparam.setMargins(defmargins,defmargins,0,defmargins);
        // Collects the picture URLs twice: astr feeds thumbnail loading, and the pics array is the
        // full set handed to the viewer on click.
        ArrayList<String> astr=new ArrayList<>();
        String[] pics=new String[rowdata.getPiclst().size()];
        for(int i=0;i<rowdata.getPiclst().size();i++){
            CrossPic picobj=rowdata.getPiclst().get(i);
            astr.add(picobj.picurl);
            pics[i]=picobj.picurl;
        }
        for(int i=0;i<rowdata.getPiclst().size();i++){
            CrossPic pic=rowdata.getPiclst().get(i);
            if(i%PICCNT==0) {
                row = new TableRow(context);
                tblayout.addView(row);
            }
            SmartImageView execimg=new SmartImageView(context);
            execimg.setPadding(2, 2, 2, 2);
            execimg.setLayoutParams(layoutparam);
            execimg.setScaleType(ImageView.ScaleType.FIT_XY);
            // Loads a reduced-size URL derived from the full one, with separate drawables shown
            // while loading and on failure.
            execimg.setImageUrl(ImageUtils.getMinImageHttpUrl(astr.get(i)), R.drawable.photo100_fail, R.drawable.photo100_loading);
            row.addView(execimg);
            execimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every thumbnail opens the viewer with all of the record's pictures, not only
                    // the tapped one.
                    UIHelper.ShowPics(equmanageui, pics, "查看跨区报告");
                }
            });
        }
        LinearLayout contentlayout=(LinearLayout)convertView.findViewById(R.id.prodlayout) ;
        contentlayout.setPadding(50, 20, 20, 20);
        // Removes detail blocks from the previous binding of this recycled view.
        contentlayout.removeAllViews();
        LinearLayout.LayoutParams llparam=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llparam.setMargins(0,5,0,0);
        // Each detail adds five horizontal lines in this order: batch number, product, source,
        // quantity and type. Only the fifth has 20 px bottom padding, which separates one detail
        // from the next.
        for(int i = 0; i < rowdata.getDtlst().size(); i++) {
            CrossDt cmmt = rowdata.getDtlst().get(i);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(0);
            layout.setVerticalGravity(1);
            layout.setLayoutParams(llparam);

            LinearLayout layout1 = new LinearLayout(context);
            layout1.setOrientation(0);
            layout1.setVerticalGravity(1);
            layout1.setLayoutParams(llparam);
            LinearLayout layout2 = new LinearLayout(context);
            layout2.setOrientation(0);
            layout2.setVerticalGravity(1);
            layout2.setLayoutParams(llparam);
            LinearLayout layout3 = new LinearLayout(context);
            layout3.setOrientation(0);
            layout3.setVerticalGravity(1);
            layout3.setLayoutParams(llparam);
            LinearLayout layout4 = new LinearLayout(context);
            layout4.setOrientation(0);
            layout4.setVerticalGravity(1);
            layout4.setLayoutParams(llparam);
            layout4.setPadding(0,0,0,20);
            TextView batno = new TextView(context);
            // The batch number is normalized by exChange before display.
            batno.setText("批号: "+exChange(cmmt.batchno));
            batno.setTextAppearance(context, R.style.style_11_2f2f2f);
            layout.addView(batno);

            TextView chanpin = new TextView(context);
            chanpin.setText("产品: "+cmmt.prodnam);
            chanpin.setTextAppearance(context, R.style.style_11_2f2f2f);
            layout1.addView(chanpin);

            TextView laiyuan = new TextView(context);
            laiyuan.setText("来源: "+cmmt.putoncust);
            laiyuan.setTextAppearance(context, R.style.style_11_2f2f2f);
            layout2.addView(laiyuan);

            TextView count = new TextView(context);
            count.setText("数量: "+cmmt.qty);
            count.setTextAppearance(context, R.style.style_11_2f2f2f);
            layout3.addView(count);


            String stytxt="";
            // Only stycod "A" selects the first type label; any other value, including null, shows
            // the second.
            if("A".equals(cmmt.stycod)){
                stytxt="内串";
            }else{
                stytxt="外串";
            }
            TextView stycodTv = new TextView(context);
            stycodTv.setText("串货类型: "+stytxt+"");
            stycodTv.setTextAppearance(context, R.style.style_11_2f2f2f);
            layout4.addView(stycodTv);

            contentlayout.addView(layout);
            contentlayout.addView(layout1);
            contentlayout.addView(layout2);
            contentlayout.addView(layout3);
            contentlayout.addView(layout4);
        }
        return convertView;
    }

    /**
     * Normalizes a batch number character by character. Lowercase ASCII letters become uppercase
     * by subtracting 32; uppercase letters, digits and spaces pass through; every other character
     * becomes ':'. For example, "ab-1 c" becomes "AB:1 C". A null value yields an empty string,
     * and otherwise the output has the same length as the input.
     */
    private  String exChange(String value){
        StringBuffer sb=new StringBuffer();
        char ch;
        if(value!=null){
            for(int i=0;i<=value.length()-1;i++){
                if(value.charAt(i)>='a'&&value.charAt(i)<='z'){
                    ch=(char) (value.charAt(i)-32);
                }else if(value.charAt(i)>='A'&&value.charAt(i)<='Z'){
                    ch=(char)value.charAt(i);
                }else if(value.charAt(i)>='0'&&value.charAt(i)<='9'){
                    ch=(char)value.charAt(i);
                }else if(value.charAt(i)==' '){
                    ch=' ';
                }else{
                    ch=':';
                }
                sb.append(ch);
            }
        }
        return sb.toString();
    }
}
