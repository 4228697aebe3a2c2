/*
 * Shows one PosItm, passed as the "data" extra, across three fixed pager pages for the codes "A",
 * "B" and "C". initPageView builds each page from the detail entries with that code plus the first
 * picture with that code; the order the pages are added fixes indexes 0–2, which the tab clicks
 * and onPageSelected both rely on. One shared click listener lets the arrow button on each page
 * show or hide that page's input panel. When the extra is missing, the pages are built with no
 * entries and no picture.
 */
package com.ixvolio.app.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.PosItm;
import com.ixvolio.app.bean.PosItmDt;
import com.ixvolio.app.bean.PosItmPic;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.common.PubUtil;
import com.ixvolio.app.common.StringUtils;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.List;

public class ShowVivPos extends CommonBaseActivity {
	private String TAG = "ShowVivPos";
	private ViewPager viewPager;
	private List<View> viewlist = new ArrayList<View>();
	/**
	 * Pages come from viewlist, filled once in initView; instantiateItem attaches the stored view
	 * itself, so isViewFromObject compares by identity.
	 */
	public class MyAdapter extends PagerAdapter {
		public int getCount() {
			return viewlist.size();
		}
  		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
  		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(viewlist.get(position));
		}
  		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewlist.get(position), 0);
			return viewlist.get(position);
		}
	}
  	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.showvivpos);
		initView();
  	}
	private PosItm positm;
	private LinearLayout ind_a;
	private LinearLayout ind_b;
	private LinearLayout ind_c;
	private View.OnClickListener imglistener;
	@Override
	public void initView() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// positm stays null when the extra is absent or not a PosItm, and initPageView then builds
		// empty pages.
		if(hasExtra("data")){
			positm = (PosItm)getIntent().getSerializableExtra("data");
			if(positm!=null) this.setTitle(positm.title);
		}
		ind_a = (LinearLayout)findViewById(R.id.ind_a);
		ind_b = (LinearLayout)findViewById(R.id.ind_b);
		ind_c = (LinearLayout)findViewById(R.id.ind_c);
		// Shared by all three pages: each button's tag holds its page's panel, set in
		// initPageView. A visible panel is hidden and its arrow points down; a hidden one is shown
		// with the arrow pointing up.
		imglistener =new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageButton imgbtn=(ImageButton)v;
				RelativeLayout layout= (RelativeLayout)v.getTag();
				if(layout.getVisibility()==View.VISIBLE){
					imgbtn.setImageResource(R.drawable.icon_arrow_down_gray);
					layout.setVisibility(View.GONE);
				}else{
					layout.setVisibility(View.VISIBLE);
					imgbtn.setImageResource(R.drawable.icon_arrow_up_gray);
				}
			}
		};

		// Adding A, B, C in this order makes them pages 0, 1 and 2, the indexes the tabs and
		// indicator bars use.
		viewlist.add(initPageView(positm,"A"));
		viewlist.add(initPageView(positm,"B"));
		viewlist.add(initPageView(positm,"C"));
		MyAdapter adapter = new MyAdapter();
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		viewPager.setAdapter(adapter);
		//初始化view end
		findViewById(R.id.tab_a).setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				viewPager.setCurrentItem(0);
			}
		});
		findViewById(R.id.tab_b).setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
			}
		});
		findViewById(R.id.tab_c).setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				viewPager.setCurrentItem(2);
			}
		});
	}
	public View initPageView(PosItm pos,String pstycod){
		View v=getLayoutInflater().inflate(R.layout.showvivpos_page,null);
		if(pos!=null&&pos.getDtlst().size()>0){
			LinearLayout itmslayout =(LinearLayout)v.findViewById(R.id.layout_itms);
			itmslayout.removeAllViews();
			LinearLayout.LayoutParams llparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			// One params object with a 20dp left margin is shared by every description text view
			// on the page.
			llparam.setMargins(PubUtil.dp2Pixs(this,20), 0, 0, 0);
			for(PosItmDt dt : pos.getDtlst()){
				// Only entries whose code equals this page's code are shown; for page "B", an
				// entry with pstycod "A" is skipped. Each match adds its field name as a title and
				// its description as white text below it.
				if(pstycod.equals(dt.pstycod)){
					View grpview=getLayoutInflater().inflate(R.layout.showvivpos_item, null);
					itmslayout.addView(grpview);
					TextView titletv = (TextView)grpview.findViewById(R.id.title_tv);
					titletv.setText(dt.fldnam);
					LinearLayout dtlayout =(LinearLayout)grpview.findViewById(R.id.dt_layout);
					dtlayout.removeAllViews();
					TextView txttv= new TextView(this);
					txttv.setText(dt.flddesc);
					txttv.setLayoutParams(llparam);
					txttv.setTextAppearance(this, R.style.text_white_small);
					txttv.setPadding(PubUtil.dp2Pixs(this,2), PubUtil.dp2Pixs(this,2), PubUtil.dp2Pixs(this,2), PubUtil.dp2Pixs(this,2));
					dtlayout.addView(txttv);
				}
			}
		 }
		SmartImageView img=(SmartImageView)v.findViewById(R.id.posimg);
		PosItmPic pic=null;
		if(pos!=null){
			// The first picture whose code matches is used; any later ones with the same code are
			// ignored.
			for(PosItmPic ppic : pos.getPiclst()){
				if(ppic.pstycod.equals(pstycod)){
					pic=ppic;
					break;
				}
			}
		}
		// The image loads only when the picture URL is non-empty, with placeholder drawables for
		// loading and failure; otherwise the view keeps its layout default.
		if (pic!=null&&!StringUtils.isEmpty(pic.picurl)) {
			img.setImageUrl(ImageUtils.getImageHttpUrl(pic.picurl), R.drawable.photo100_fail, R.drawable.photo100_loading);
		}
		ImageButton imgbtn=(ImageButton)v.findViewById(R.id.shwpnlbtn);
		RelativeLayout layout= (RelativeLayout)v.findViewById(R.id.layout_input);
		// The tag connects the button to its panel so the shared imglistener can find it.
		imgbtn.setTag(layout);
		imgbtn.setOnClickListener(imglistener);
		return v;
	}

	@Override
	protected void handleRight() {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.show_viv_pos, menu);
		return true;
	}
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageScrollStateChanged(int arg0) {
        }
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }
        public void onPageSelected(int index) {
            Log.d(TAG, "onPageSelected:index," + index);
            // Exactly one of the three bars gets the active color: index 0 lights ind_a, 1 lights
            // ind_b, 2 lights ind_c; the other two are set to white_gary.
            ind_a.setBackgroundColor(getColorByResId((index==0)?R.color.activation_color:R.color.white_gary));
            ind_b.setBackgroundColor(getColorByResId((index==1)?R.color.activation_color:R.color.white_gary));
            ind_c.setBackgroundColor(getColorByResId((index==2)?R.color.activation_color:R.color.white_gary));
        }
    }

}
