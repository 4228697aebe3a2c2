/*
 * Shows a month calendar of shift plans for the logged-in account and lets the user either review
 * past attendance or plan shifts for a chosen day. onCreate builds the grid through addGridView
 * and then calls initData, which requests the month's records. inflateContentViews receives the
 * reply, and showCalendar rebuilds the adapter over sbmlist. Tapping a cell sets optdat, copies
 * the shifts of the nearest earlier scheduled day into SaveLst and saveDwblst, and opens either
 * the attendance panel or the planning panel. OnChangeListener adds the stepper times to dwblst,
 * and the right_img button sends dwblst, saveDwblst or a rest request; a successful reply reloads
 * the month and clears all three lists.
 */
package com.ixvolio.app.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvolio.app.R;
import com.ixvolio.app.adapter.CalendarAdapter;
import com.ixvolio.app.bean.DateWorkBean;
import com.ixvolio.app.bean.SGAction;
import com.ixvolio.app.bean.SgwkmsByMon;
import com.ixvolio.app.cfg.ApiConst;
import com.ixvolio.app.common.BusProvider;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.FindSGWorkTimeResult;
import com.ixvolio.app.result.ResetDGResult;
import com.ixvolio.app.result.SaveSGWKPlnMsgResult;
import com.ixvolio.app.widget.CustomDialog;
import com.squareup.otto.Subscribe;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * The activity is also its own gesture listener. Only onFling reacts; the other callbacks return
 * false or do nothing.
 */
public class CalendarActivity extends BaseActivity implements
		GestureDetector.OnGestureListener {
	@BindView(R.id.left_img)
	ImageView leftImg;
	@BindView(R.id.right_img)
	ImageView rightImg;
	@BindView(R.id.gridview)
	GridView gridview;
	@BindView(R.id.tv_month)
	TextView tvMonth;
	@BindView(R.id.btn_next_month)
	LinearLayout btnNextMonth;
	@BindView(R.id.btn_prev_month)
	LinearLayout btnPrevMonth;
	@BindView(R.id.layout_shangban)
	LinearLayout layoutShangban;
	@BindView(R.id.layout_paiban)
	LinearLayout layoutPaiban;
	@BindView(R.id.chushihua)
	LinearLayout chushihua;
	@BindView(R.id.add_1)
	TextView add1;
	@BindView(R.id.jian_1)
	TextView jian1;
	@BindView(R.id.starthour)
	TextView starthour;
	@BindView(R.id.add_2)
	TextView add2;
	@BindView(R.id.jian_2)
	TextView jian2;
	@BindView(R.id.startminut)
	TextView startminut;
	@BindView(R.id.button2)
	Button button2;
	@BindView(R.id.dianming)
	TextView dianming;
	@BindView(R.id.zaoban)
	TextView zaoban;
	@BindView(R.id.zaobanline)
	LinearLayout zaobanline;
	@BindView(R.id.zhongban)
	TextView zhongban;
	@BindView(R.id.zhongbanline)
	LinearLayout zhongbanline;
	@BindView(R.id.tongban)
	TextView tongban;
	@BindView(R.id.tongbanline)
	LinearLayout tongbanline;
	@BindView(R.id.wanban)
	TextView wanban;
	@BindView(R.id.wanbanline)
	LinearLayout wanbanline;
	@BindView(R.id.xiuxi)
	TextView xiuxi;
	@BindView(R.id.endhour)
	TextView endhour;
	@BindView(R.id.endadd)
	TextView endadd;
	@BindView(R.id.endjian)
	TextView endjian;
	@BindView(R.id.endminut)
	TextView endminut;
	@BindView(R.id.endadd2)
	TextView endadd2;
	@BindView(R.id.endjian2)
	TextView endjian2;
	@BindView(R.id.shangbanlayout)
	RelativeLayout shangbanlayout;
	private RelativeLayout tommorwlayout;
	private RelativeLayout yestodaylayout;
	private LinearLayout showtoday;
	@BindView(R.id.yesterdaylaout)
	RelativeLayout yesterdaylaout;
	@BindView(R.id.hourrll)
	RelativeLayout hourrll;
	@BindView(R.id.endrll)
	RelativeLayout endrll;
	@BindView(R.id.wzaoban)
	TextView wzaoban;
	@BindView(R.id.imageView)
	ImageView imageView;
	@BindView(R.id.wzhongban)
	TextView wzhongban;

	@BindView(R.id.wtongban)
	TextView wtongban;
	@BindView(R.id.chidao)
	ImageView chidao;
	@BindView(R.id.zaotui)
	ImageView zaotui;
	@BindView(R.id.actdat)
	TextView actdat;
	@BindView(R.id.actedat)
	TextView actedat;
	@BindView(R.id.paitongban)
	LinearLayout paitongban;
	@BindView(R.id.paizaoban)
	LinearLayout paizaoban;
	@BindView(R.id.paizhongban)
	LinearLayout paizhongban;
	@BindView(R.id.paiwanban)
	LinearLayout paiwanban;
	@BindView(R.id.paixiuxi)
	LinearLayout paixiuxi;
	@BindView(R.id.plandat)
	TextView plandat;
	@BindView(R.id.planedat)
	TextView planedat;
	@BindView(R.id.wwanban)
    TextView wwanban;
	@BindView(R.id.storenam)
	TextView storenam;
	@BindView(R.id.imageView2)
	ImageView imageView2;
	
	/**
	 * Fed both by onTouchEvent and by the grid's touch listener, so a horizontal fling over the
	 * grid or anywhere else in the activity changes the month.
	 */
	private GestureDetector gestureDetector = null;
	/**
	 * Replaced by a new adapter on every month change and again by showCalendar when records
	 * arrive. getYM and the month label read the shown year and month from whichever adapter is
	 * current.
	 */
	private CalendarAdapter calV = null;
	/**
	 * Looked up in addGridView by the same id as the bound gridview field, so both fields refer to
	 * one view.
	 */
	private GridView gridView = null;
	private TextView topText = null;
	/**
	 * Today's year, month and day, set once in the constructor. Every adapter receives them
	 * together with the jump offsets.
	 */
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	private String currentDate = "";
	/**
	 * Static, so the offset survives when the activity is closed and opened again in the same
	 * process. A new instance therefore starts on the month the previous one last showed.
	 */
	private static int jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
	private static int jumpYear = 0; // 滑动跨越一年，则增加或者减去一年,默认为0(即当前年)
	/**
	 * Shift type for the next confirm press. 0, 1, 2 and 4 come from the shift buttons and 99 from
	 * xiuxi. 66 means nothing has been picked, and OnChangeListener rejects that value with a
	 * toast.
	 */
	private int wkflg=66;
	/**
	 * Plan start (planck) and plan end (lidiandate) of the record most recently compared with
	 * actual clock times; both are overwritten on every comparison.
	 */
	private Date planck;
	private Bundle bd = null;
	/**
	 * Clicked day as zero-padded yyyy-MM-dd. It prefixes every time string built for saving and is
	 * the date sent with each save or rest request.
	 */
	private String optdat;
	private String custnam="请选择门店";
	/**
	 * 0 means no store has been picked. The save branch for hand-added shifts refuses to send
	 * while it is still 0.
	 */
	private long custid=0;
	private String state = "";
	private Date lidiandate;

	private DateWorkBean dwbean = new DateWorkBean();

	/**
	 * Shifts added through the confirm button for optdat. A repeat press for the same wkflg
	 * updates the existing entry, so the list holds at most one entry per type.
	 */
	private List<DateWorkBean> dwblst = new ArrayList<DateWorkBean>();
	/**
	 * Copies of the nearest earlier day's shifts, moved to optdat. They are sent only when dwblst
	 * is empty.
	 */
	private List<DateWorkBean> saveDwblst = new ArrayList<DateWorkBean>();
	/**
	 * Records of the shown month as last received. Every click handler below reads this list.
	 */
	private List<SgwkmsByMon> sbmlist = new ArrayList<SgwkmsByMon>();

	private SimpleDateFormat sdfyy = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Day of month without padding, so it matches the day text taken from the adapter, for example
	 * "7" rather than "07".
	 */
	private SimpleDateFormat sdf1 = new SimpleDateFormat("d");
	private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
	private SimpleDateFormat hour= new SimpleDateFormat("HH");
	private SimpleDateFormat minute=new SimpleDateFormat("mm");
	private SimpleDateFormat nyr=new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Raw records of the nearest earlier scheduled day. They are the source of saveDwblst and the
     * fallback times used by the shift buttons.
     */
    private List<SgwkmsByMon> SaveLst=new ArrayList<SgwkmsByMon>();
	
	private CustomDialog dialog;

	public CalendarActivity() {
		// Reads the clock once, at construction. The three fields keep this value for the
		// activity's lifetime.
		Date date = new Date();
		// 获取当前日期
		SimpleDateFormat sdF = new SimpleDateFormat("yyyy-M-d");
		currentDate = sdF.format(date); // 当期日期
		// The yyyy-M-d pattern leaves month and day unpadded, so each part of the split parses
		// directly; a ninth day, for example, gives "9".
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.calendar);
		// Binding must happen before any access to the annotated views below.
		ButterKnife.bind(this);
		// Registers getcustnam for bus events; the matching unregister is in onDestroy.
		BusProvider.getInstance().register(this);
		bd = new Bundle();
		// The chidao and zaotui markers stay hidden until a clicked record has actual clock times.
		chidao.setVisibility(View.GONE);
		zaotui.setVisibility(View.GONE);
        actdat.setText("");
	    actdat.bringToFront();
	    actedat.setText("");
	    actedat.bringToFront();
		// The time fields start at "00" because every stepper and the confirm button parse them as
		// integers; empty text would fail to parse.
		starthour.setText("00");
		startminut.setText("00");
		endhour.setText("00");
		endminut.setText("00");
		// The hour steppers wrap through add and jian, and the minute steppers through add1 and
		// jian2. Each result is re-padded to two digits before being written back.
		add1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				starthour.setText(String.format("%02d",add(Integer.parseInt(starthour.getText().toString()))));
			}
		});


		jian1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				starthour.setText(String.format("%02d",jian(Integer.parseInt(starthour.getText().toString()))));
			}
		});
		endadd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				endhour.setText(String.format("%02d",add(Integer.parseInt(endhour.getText().toString()))));
			}
		});


		endjian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				endhour.setText(String.format("%02d",jian(Integer.parseInt(endhour.getText().toString()))));
			}
		});
		add2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startminut.setText(String.format("%02d",add1(Integer.parseInt(startminut.getText().toString()))));
			}
		});


		jian2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startminut.setText(String.format("%02d",jian2(Integer.parseInt(startminut.getText().toString()))));
			}
		});
		endadd2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				endminut.setText(String.format("%02d",add1(Integer.parseInt(endminut.getText().toString()))));
			}
		});


		endjian2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				endminut.setText(String.format("%02d",jian2(Integer.parseInt(endminut.getText().toString()))));
			}
		});
		//初始化将排班和上班layout隐藏掉
		layoutPaiban.setVisibility(View.GONE);
		layoutShangban.setVisibility(View.GONE);
		chushihua.setVisibility(View.VISIBLE);
		storenam.setText("请选择门店");
		// Created before addGridView so that the grid's touch listener has a detector to forward
		// to.
		gestureDetector = new GestureDetector(this);
		// The adapter must exist before addTextToTopTextView and initData, because both read its
		// shown year and month.
		calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear,
				year_c, month_c, day_c);
		addGridView(); // 添加一个gridView

		gridView.setAdapter(calV);

		topText = (TextView) findViewById(R.id.tv_month);
		addTextToTopTextView(topText); // 显示

		// The confirm button collects the four stepper values into dwblst under the current wkflg.
		OnChangeListener buc = new OnChangeListener();
		button2.setOnClickListener(buc);
		// Starts the month request. The grid is rebuilt with records when inflateContentViews gets
		// the reply.
		initData();
	}

	@Override
	protected void onDestroy() {
		// Unregisters before the superclass teardown, so no further bus events reach the finished
		// activity.
		BusProvider.getInstance().unregister(this);
		super.onDestroy();
	}
	/**
	 * 加一小时
	 */
	public int add(int i){
		// Wraps past 23 back to 0; for example, 23 gives 0.
		i+=1;
		if (i>=24){
			i=0;
		}
		return i;
	}
	/**
	 * 加五分钟
	 */
	public int add1(int i){
		// Any value that would pass 55 wraps to 0. So 55 gives 0, and an off-step value such as 52
		// also gives 0.
		i+=5;
		if (i>55){
			i=0;
		}
		return i;
	}
	/**
	 * 自减5分钟
	 */
	public int  jian2(int i){
		// Anything below 0 wraps to 55, so both 0 and 3 give 55.
		i-=5;
		if (i<0){
			i=55;
		}
		return i;
	}
	/**
	 * 自减一小时
	 */
	public int jian(int i){
		// Wraps below 0 to 23, so 0 gives 23.
		i-=1;
		if (i<0){
			i=23;
		}
		return i;
	}
	public void showtommorrow(){
		// Planning panel only. The day-click flow chooses it when the clicked day has no record
		// that has already started.
		layoutPaiban.setVisibility(View.VISIBLE);
		layoutShangban.setVisibility(View.GONE);
		chushihua.setVisibility(View.GONE);
	}
	public void showyestordar(){
		// Attendance panel only. It is chosen when the clicked day has a record that started
		// before now.
		layoutShangban.setVisibility(View.VISIBLE);
		layoutPaiban.setVisibility(View.GONE);
		chushihua.setVisibility(View.GONE);
	}
	/**
	 * 选中门店时回传数据
	 */
	@Subscribe
	public void getcustnam(SGAction ta){
		// The received store becomes the one stamped on new shifts and checked before saving. It
		// stays until a later click or month reply replaces it.
		storenam.setText(ta.getCustnam());
		custid=ta.getCustid();
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// More than 120 pixels of horizontal travel counts as a month change: a left swipe gives
		// the next month and a right swipe the previous one. Vertical distance and both velocities
		// are ignored.
		boolean isFling = false;
		int gvFlag = 0;
		if (e1.getX() - e2.getX() > 120) {
			// 像左滑动
			addGridView(); // 添加一个日期视图
			// The offset changes after addGridView and before the new adapter, which is built from
			// the updated value.
			jumpMonth++; // 下一个月

			calV = new CalendarAdapter(this, getResources(), jumpMonth,
					jumpYear, year_c, month_c, day_c);
			gridView.setAdapter(calV);
			addTextToTopTextView(topText);
			gvFlag++;
			isFling = true;
			// Reloads records for the new month. Until the reply arrives, the grid shows the
			// adapter that was built without the record list.
			initData();
		} else if (e1.getX() - e2.getX() < -120) {
			// 向右滑动
			addGridView(); // 添加一个日期视图
			jumpMonth--; // 上一个月

			calV = new CalendarAdapter(this, getResources(), jumpMonth,
					jumpYear, year_c, month_c, day_c);
			gridView.setAdapter(calV);
			gvFlag++;
			addTextToTopTextView(topText);
			isFling = true;
			initData();
		}
		return isFling;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds a single item. onMenuItemSelected passes every selection to the superclass.
		menu.add(Menu.NONE, Menu.FIRST, 1, "今天");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		item.getItemId();
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Routes activity-level touches to the detector, so flings outside the grid also change
		// the month.
		return this.gestureDetector.onTouchEvent(event);
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	public void onLongPress(MotionEvent e) {

	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {

	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public void addTextToTopTextView(TextView view) {
		// The label is year, 年, month, 月 and a tab, all taken from the current adapter.
		StringBuffer textDate = new StringBuffer();
		textDate.append(calV.getShowYear())
				.append("年")
				.append(calV.getShowMonth()).append("月").append("\t");
		view.setText(textDate);
		view.setTextColor(Color.WHITE); // 当前月份
		view.setTypeface(Typeface.DEFAULT_BOLD);// 字体
	}

	public String getYM() {
		// Builds the year-month key for the month request. A one-digit month such as "3" is padded
		// to "03" after the year; the first assignment is always replaced by one of the branches.
		String ymString = calV.getShowYear() + calV.getShowMonth();
		if (calV.getShowMonth().length() <= 1) {
			ymString = calV.getShowYear() + "0" + calV.getShowMonth();
		} else {
			ymString = calV.getShowYear() + calV.getShowMonth();
		}
		return ymString;
	}

    private void showCalendar(List<SgwkmsByMon> sbm) {
    	// Refills sbmlist in place. The new adapter also receives sbmlist, so the grid and every
    	// click handler read the same records.
    	sbmlist.clear();
		sbmlist.addAll(sbm);
		calV = new CalendarAdapter(CalendarActivity.this, getResources(), jumpMonth,
				jumpYear, year_c, month_c, day_c,sbmlist);
		gridView.setAdapter(calV);
	     calV.notifyDataSetChanged();
	     // The store of the last record becomes the default for new shifts. An empty month keeps
	     // the previous store.
	     if(sbm.size()>0){
	    	 custid = sbm.get(sbm.size()-1).custid;
	    	 custnam = sbm.get(sbm.size()-1).custnam;
	     }
	}

    
    public String StringHour(Date a){
    	// Formats hours and minutes only, for example "08:30". StringDate formats the same way.
    	String b=sdf.format(a);
    	return b;
    }
    
    public boolean compareDate(Date d1, Date d2) {
            // Returns true when d1 is at or after d2, to the millisecond, so equal times count as
            // true. Neither date may be null, because Calendar.setTime reads it.
            Calendar c1 = Calendar.getInstance();
            Calendar c2 = Calendar.getInstance();
   
            c1.setTime(d1);
            c2.setTime(d2);
   
            int result = c1.compareTo(c2);  
        
            if (result>=0)
            {
                return true;  //d1不早于d2
            }else
            {
                return false;  //d1早于d2
            }
    }
    public String StringDate(Date a){
    
    	String b=sdf.format(a);
    	return b;
    }
	/**
	 * 添加gridview
	 * 
	 */
	private void addGridView() {

		// Re-attaches both listeners on every call. The item listener holds the whole day-click
		// flow.
		gridView = (GridView) findViewById(R.id.gridview);
		// Forwards grid touches to the detector and returns its result, so a detected fling
		// consumes the touch.
		gridView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return CalendarActivity.this.gestureDetector.onTouchEvent(event);
			}
 
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			public void onItemClick(final AdapterView<?> parent, View viewa,
					int position, long id) {
				// Every click starts from empty lists, so shifts added for a previous day are
				// dropped unless they were saved first.
				dwblst.clear();
				saveDwblst.clear();
				SaveLst.clear();
				int startPos = calV.getStartPositon();
				int endPos = calV.getEndPosition();

				// 重置显示状态
				dianming.setText("");
				plandat.setText(" ");
				planedat.setText(" ");
				actdat.setText(" ");
				actedat.setText(" ");
				chidao.setVisibility(View.GONE);
				zaotui.setVisibility(View.GONE);
				zaobanline.setVisibility(View.GONE);
				zhongbanline.setVisibility(View.GONE);
				wanbanline.setVisibility(View.GONE);
				tongbanline.setVisibility(View.GONE);
				paixiuxi.setVisibility(View.GONE);
				zaoban.setTextColor(Color.rgb(255, 255, 255));
				zhongban.setTextColor(Color.rgb(255, 255, 255));
				tongban.setTextColor(Color.rgb(255, 255, 255));
				wanban.setTextColor(Color.rgb(255, 255, 255));
				xiuxi.setTextColor(Color.rgb(255, 255, 255));
				wzaoban.setTextColor(Color.rgb(255, 255, 255));
				wzhongban.setTextColor(Color.rgb(255, 255, 255));
				wtongban.setTextColor(Color.rgb(255, 255, 255));
				wwanban.setTextColor(Color.rgb(255, 255, 255));

				// Only positions from startPos minus 7 up to endPos minus 7 are handled. Other
				// cells keep the reset panel shown above and change nothing else.
				if (startPos <= position + 7 && position <= endPos - 7) {

					// The day is the text before the first dot of the cell's value. It is used
					// both to build optdat and for day-of-month matching.
					String scheduleDay = calV
							.getDateByClickItem(position).split("\\.")[0];
					String scheduleYear = calV.getShowYear();
					String scheduleMonth = calV.getShowMonth();
					calV.setSeclection(position);
					calV.notifyDataSetChanged();
					// curtime is taken before dangqian. With no started record on this day,
					// dangqian stays later, so curtime.after(dangqian) is false.
					Date curtime = new Date(System.currentTimeMillis());
					
					SgwkmsByMon sbbean=null;
					
					Date dangqian = new Date(System.currentTimeMillis());
					// Pads a single-digit month and day: month "3" and day "7" give year-03-07.
					// This matches sdfyy output, so record dates can be compared with equals.
					if ((scheduleDay.length() == 1)
							&& (scheduleMonth.length() != 1)) {
						optdat = scheduleYear + "-" + scheduleMonth + "-0"
								+ scheduleDay;

					} else if ((scheduleMonth.length() == 1)
							&& (scheduleDay.length() == 1)) {
						optdat = scheduleYear + "-0" + scheduleMonth + "-0"
								+ scheduleDay;

					} else if ((scheduleMonth.length() == 1)
							&& (scheduleDay.length() != 1)) {
						optdat = scheduleYear + "-0" + scheduleMonth + "-"
								+ scheduleDay;

					} else {
						optdat = scheduleYear + "-" + scheduleMonth + "-"
								+ scheduleDay;

					}
					// Stays true only when no record starts on optdat. In that case the copied
					// shifts drive the highlights and the time fields.
					boolean panduan=true;
				//找出当前点击的day之前离得最近的排班日期
					int minday = 0;
					// Scans from the end and stops at the first record whose day is below the
					// clicked day; with an ascending list, this is the latest earlier day. If
					// there is none, minday stays 0, which no day of month equals, so SaveLst
					// stays empty.
					for (int i = sbmlist.size() - 1; i >= 0; i--) {
						if (Integer.parseInt(sdf1.format(sbmlist.get(i).plnbdat)) < Integer.parseInt(scheduleDay)) {
							minday = Integer.parseInt(sdf1.format(sbmlist.get(i).plnbdat));
							break;
						}
					}
					// Collects every record on minday, so all shifts of that day are copied, not
					// just one.
					for (int j = 0; j < sbmlist.size(); j++) {
						if (minday == Integer.parseInt(sdf1.format(sbmlist.get(j).plnbdat))) {
							SaveLst.add(sbmlist.get(j));
						}
					}
					
					for (int j = 0; j < sbmlist.size(); j++) {
						if (optdat.equals(sdfyy.format(sbmlist.get(j).plnbdat))) {
							panduan=false;
							break;
						}
					}
					// Each copied record keeps its shift type and store but moves to optdat; only
					// the clock times come from the original.
					for (int i = 0; i < SaveLst.size(); i++) {
						DateWorkBean db = new DateWorkBean();
						db.custid = SaveLst.get(i).custid;
						db.wkflg = SaveLst.get(i).wkflg;
						db.plnbdat = optdat + " "
								+ sdf.format(SaveLst.get(i).plnbdat);
						//判断计划开始时间和计划结束时间是不是在同一天，如果不在同一天，那么开始时间为选中的天，结束时间为选中的下一天（例如2-7号16:00到2:30）
						if(!sdfyy.format(SaveLst.get(i).plnbdat).equals(sdfyy.format(SaveLst.get(i).plnedat))){
							SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
							String NewTime = optdat;
							Date date = null;
							try {
								date = sdf1.parse(NewTime);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							Calendar calendar = new GregorianCalendar();
							calendar.setTime(date);
							calendar.add(Calendar.DATE, 1);
							String Newdd = sdfyy.format(calendar.getTime());
							db.plnedat = Newdd + " "
									+ sdf.format(SaveLst.get(i).plnedat);
						}
						else{
							db.plnedat = optdat + " "
									+ sdf.format(SaveLst.get(i).plnedat);
						}
						saveDwblst.add(db);
						// When a record already starts on optdat, these highlights are skipped,
						// because the loop further down sets the panel from that record.
						if(panduan) {
							if (1 == (SaveLst.get(i).wkflg)) {
								zaoban.setTextColor(Color.rgb(255, 154, 33));
								zaobanline.setVisibility(View.GONE);
								zhongbanline.setVisibility(View.GONE);
								wanbanline.setVisibility(View.GONE);
								tongbanline.setVisibility(View.GONE);
							}
							if (SaveLst.get(i).wkflg == 0) {
								tongban.setTextColor(Color.rgb(255, 154, 33));
								zaobanline.setVisibility(View.GONE);
								zhongbanline.setVisibility(View.GONE);
								wanbanline.setVisibility(View.GONE);
								tongbanline.setVisibility(View.GONE);
							}
							if (2 == (SaveLst.get(i).wkflg)) {
								zhongban.setTextColor(Color.rgb(255, 154, 33));
								zaobanline.setVisibility(View.GONE);
								zhongbanline.setVisibility(View.GONE);
								wanbanline.setVisibility(View.GONE);
								tongbanline.setVisibility(View.GONE);
							}
							if (4 == (SaveLst.get(i).wkflg)) {
								wanban.setTextColor(Color.rgb(255, 154, 33));
								zaobanline.setVisibility(View.GONE);
								zhongbanline.setVisibility(View.GONE);
								wanbanline.setVisibility(View.GONE);
								tongbanline.setVisibility(View.GONE);
							}
							storenam.setText(SaveLst.get(i).custnam);
							// The loop keeps overwriting, so the last copied shift's times and
							// store remain in the fields.
							int a=Integer.parseInt(hour.format(SaveLst.get(i).plnbdat));
							int b=Integer.parseInt(minute.format(SaveLst.get(i).plnbdat));
							int c=Integer.parseInt(hour.format(SaveLst.get(i).plnedat));
							int d=Integer.parseInt(minute.format(SaveLst.get(i).plnedat));
							starthour.setText(""+String.format("%02d",a));
							startminut.setText(""+String.format("%02d",b));
							endhour.setText(""+String.format("%02d",c));
							endminut.setText(""+String.format("%02d",d));
						}
					}

					
					// The attendance shift labels start hidden and are shown only when a record
					// falls on the clicked day of month.
					wzaoban.setVisibility(View.GONE);
					imageView.setVisibility(View.GONE);
					wwanban.setVisibility(View.GONE);
					wzhongban.setVisibility(View.GONE);
					wtongban.setVisibility(View.GONE);
					imageView2.setVisibility(View.GONE);
					if(sbmlist.size() != 0){
						for (int i = 0; i < sbmlist.size(); i++) {
						
							// The first record starting exactly on optdat sets the time fields,
							// store and planned-shift marker, and presets wkflg. A confirm press
							// without picking a shift then updates that type. The break ignores
							// any later records.
							if (optdat.equals(sdfyy
									.format(sbmlist.get(i).plnbdat))) {
								int a=Integer.parseInt(hour.format(sbmlist.get(i).plnbdat));
								int b=Integer.parseInt(minute.format(sbmlist.get(i).plnbdat));
								int c=Integer.parseInt(hour.format(sbmlist.get(i).plnedat));
								int d=Integer.parseInt(minute.format(sbmlist.get(i).plnedat));
								starthour.setText(""+String.format("%02d",a));
								startminut.setText(""+String.format("%02d",b));
								endhour.setText(""+String.format("%02d",c));
								endminut.setText(""+String.format("%02d",d));
								if (sbmlist.get(i).wkflg == 0) {
									storenam.setText(sbmlist.get(i).custnam);
									dianming.setText(sbmlist.get(i).custnam);
									paitongban.setVisibility(View.VISIBLE);
									paizaoban.setVisibility(View.GONE);
									paizhongban.setVisibility(View.GONE);
									paiwanban.setVisibility(View.GONE);
									wkflg = 0;
									

								}
								if (sbmlist.get(i).wkflg == 1) {
									storenam.setText(sbmlist.get(i).custnam);
									dianming.setText(sbmlist.get(i).custnam);
									paizaoban.setVisibility(View.VISIBLE);
									paitongban.setVisibility(View.GONE);
									paizhongban.setVisibility(View.GONE);
									paiwanban.setVisibility(View.GONE);
									wkflg = 1;


								}

								if (sbmlist.get(i).wkflg == 2) {
									storenam.setText(sbmlist.get(i).custnam);
									dianming.setText(sbmlist.get(i).custnam);
									paizhongban.setVisibility(View.VISIBLE);
									paitongban.setVisibility(View.GONE);
									paizaoban.setVisibility(View.GONE);
									paiwanban.setVisibility(View.GONE);
									wkflg = 2;


								}
								if (sbmlist.get(i).wkflg == 4) {
									storenam.setText(sbmlist.get(i).custnam);
									dianming.setText(sbmlist.get(i).custnam);
									paiwanban.setVisibility(View.VISIBLE);
									paitongban.setVisibility(View.GONE);
									paizaoban.setVisibility(View.GONE);
									paizhongban.setVisibility(View.GONE);
									wkflg = 4;


								}
							
								break;

							}

						}
					}

					// Matches on day of month only. When several records fall on the day, the last
					// one's plan and actual times stay on screen.
					for (SgwkmsByMon sbk : sbmlist) {
						if (scheduleDay
								.equals(sdf1.format(sbk.plnbdat))) {
							
							wzaoban.setVisibility(View.VISIBLE);
							imageView.setVisibility(View.VISIBLE);
							wwanban.setVisibility(View.VISIBLE);
							wzhongban.setVisibility(View.VISIBLE);
							wtongban.setVisibility(View.VISIBLE);
							imageView2.setVisibility(View.VISIBLE);
							
							if(sbk.plnbdat!=null){
							   plandat.setText(sdf.format(sbk.plnbdat));
							}else{
							   plandat.setText(" ");
							}
							
							if(sbk.plnedat!=null){
							  planedat.setText(sdf.format(sbk.plnedat));
							}else{
							  planedat.setText(" ");
							}
							
							planck=sbk.plnbdat;
							
							if(sbk.actbdat!=null){
							  actdat.setText(StringDate(sbk.actbdat));
							  
							  // Start check: an actual start at or before the plan shows
							  // zhengchang on chidao; a later one shows the chidao drawable. The
							  // else-if holds whenever the first test fails.
							  if (compareDate(planck, sbk.actbdat)) {
									chidao.setVisibility(View.VISIBLE);
									chidao.setImageDrawable(getResources().getDrawable(R.drawable.zhengchang));
								}else if(compareDate(sbk.actbdat,planck)){
								    chidao.setVisibility(View.VISIBLE);
									chidao.setImageDrawable(getResources().getDrawable(R.drawable.chidao));
								}
								
							}
							
							
							lidiandate=sbk.plnedat;
							
							if(sbk.actedat!=null){
							  actedat.setText(StringDate(sbk.actedat));
							  
							  // End check: a plan end at or after the actual end shows the chidao
							  // drawable on zaotui; a later actual end shows zhengchang.
							  if (compareDate(lidiandate, sbk.actedat)) {
									zaotui.setVisibility(View.VISIBLE);
									zaotui.setImageDrawable(getResources().getDrawable(R.drawable.chidao));
								}else if(compareDate(sbk.actedat,lidiandate)){
								    zaotui.setVisibility(View.VISIBLE);
									zaotui.setImageDrawable(getResources().getDrawable(R.drawable.zhengchang));
								}
								
							}
							
						}
					}

					// Keeps the last record on optdat whose start is before now.
					for (int i = 0; i < sbmlist.size(); i++) {
						if (optdat.equals(sdfyy
								.format(sbmlist.get(i).plnbdat))){
							if(dangqian.after(sbmlist.get(i).plnbdat)){
							     sbbean=sbmlist.get(i);
							}
							
						}
					}
					
					// When such a record exists, dangqian moves back to its start. curtime is
					// after that start, so the attendance panel opens.
					if(sbbean!=null){
					  dangqian=sbbean.plnbdat;
					}
					
					calV.setDateToday(optdat);

					// Marks every shift recorded on this day in both label rows, and leaves custid
					// at the last match's store.
					for (int i = 0; i < sbmlist.size(); i++) {
						if (scheduleDay
								.equals(sdf1.format(sbmlist.get(i).plnbdat))) {
							dianming.setText(sbmlist.get(i).custnam);
							custid=sbmlist.get(i).custid;
							if(1==sbmlist.get(i).wkflg){//早
								wzaoban.setTextColor(Color.rgb(255, 154, 33));
								zaoban.setTextColor(Color.rgb(255, 154, 33));
							}else if(sbmlist.get(i).wkflg==0){//通
								wtongban.setTextColor(Color.rgb(255, 154, 33));
								tongban.setTextColor(Color.rgb(255, 154, 33));
							}else if(2==sbmlist.get(i).wkflg){//中
								wzhongban.setTextColor(Color.rgb(255, 154, 33));
								zhongban.setTextColor(Color.rgb(255, 154, 33));
							}else if(4==sbmlist.get(i).wkflg){//晚班
								wanban.setTextColor(Color.rgb(255, 154, 33));
								wwanban.setTextColor(Color.rgb(255, 154, 33));
							}
							
						
						}
					}
					calV.chushihua(true);// 点击一下状态改变
					// Worked case: if the clicked day's only record starts later than now, sbbean
					// stays null and the planning panel opens with the save arrow visible.
					if (curtime.after(dangqian)) {
						calV.isshowtoday(false);// 根据情况显示今天今天以前的
						showyestordar();
						rightImg.setVisibility(View.GONE);
					}else{
						calV.isshowtoday(true);
						showtommorrow();
						rightImg.setVisibility(View.VISIBLE);
					}
					// The save arrow's text label follows the arrow's visibility.
					findViewById(R.id.right_tv).setVisibility(rightImg.getVisibility());
					
					// These handlers are replaced on every day click and capture this click's
					// scheduleDay. Each one shows plan and actual times for a single shift type.
					wzaoban.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							zaobanline.setVisibility(View.VISIBLE);
							tongbanline.setVisibility(View.GONE);
							wanbanline.setVisibility(View.GONE);
							zhongbanline.setVisibility(View.GONE);
							chidao.setVisibility(View.GONE);
							zaotui.setVisibility(View.GONE);
							plandat.setText(" ");
							planedat.setText(" ");
							actdat.setText(" ");
							actedat.setText(" ");

							// Only records of shift 1 on the clicked day are shown. Without one,
							// the fields stay blank as reset above.
							for (SgwkmsByMon sbk : sbmlist) {
								if (scheduleDay
										.equals(sdf1.format(sbk.plnbdat)) && sbk.wkflg==1) {
									dianming.setText(sbk.custnam);
									
									if(sbk.plnbdat!=null){
									   plandat.setText(sdf.format(sbk.plnbdat));
									}else{
									   plandat.setText(" ");
									}
									
									if(sbk.plnedat!=null){
									  planedat.setText(sdf.format(sbk.plnedat));
									}else{
									  planedat.setText(" ");
									}
									
									planck=sbk.plnbdat;
									
									
									if(sbk.actbdat!=null){
									  actdat.setText(StringDate(sbk.actbdat));
									  
									  if (compareDate(planck, sbk.actbdat)) {
											chidao.setVisibility(View.VISIBLE);
											chidao.setImageDrawable(getResources().getDrawable(R.drawable.zhengchang));
										}else if(compareDate(sbk.actbdat,planck)){
										    chidao.setVisibility(View.VISIBLE);
											chidao.setImageDrawable(getResources().getDrawable(R.drawable.chidao));
										}
										
									}
									
									lidiandate=sbk.plnedat;
									
									if(sbk.actedat!=null){
									  actedat.setText(StringDate(sbk.actedat));
									  
									  if (compareDate(lidiandate, sbk.actedat)) {
											zaotui.setVisibility(View.VISIBLE);
											zaotui.setImageDrawable(getResources().getDrawable(R.drawable.chidao));
										}else if(compareDate(sbk.actedat,lidiandate)){
										    zaotui.setVisibility(View.VISIBLE);
											zaotui.setImageDrawable(getResources().getDrawable(R.drawable.zhengchang));
										}
										
									}
								}

							}

						}
					});
					wtongban.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							tongbanline.setVisibility(View.VISIBLE);
							zaobanline.setVisibility(View.GONE);
							wanbanline.setVisibility(View.GONE);
							zhongbanline.setVisibility(View.GONE);
							chidao.setVisibility(View.GONE);
							zaotui.setVisibility(View.GONE);
							plandat.setText(" ");
							planedat.setText(" ");
							actdat.setText(" ");
							actedat.setText(" ");
							// Same display as the wzaoban handler, limited to shift 0.
							for (SgwkmsByMon sbk : sbmlist) {
								if (scheduleDay
										.equals(sdf1.format(sbk.plnbdat)) && sbk.wkflg==0) {
									dianming.setText(sbk.custnam);
									
									if(sbk.plnbdat!=null){
									   plandat.setText(sdf.format(sbk.plnbdat));
									}else{
									   plandat.setText(" ");
									}
									
									if(sbk.plnedat!=null){
									  planedat.setText(sdf.format(sbk.plnedat));
									}else{
									  planedat.setText(" ");
									}
									
									planck=sbk.plnbdat;
									
									
									if(sbk.actbdat!=null){
									  actdat.setText(StringDate(sbk.actbdat));
									  
									  if (compareDate(planck, sbk.actbdat)) {
											chidao.setVisibility(View.VISIBLE);
											chidao.setImageDrawable(getResources().getDrawable(R.drawable.zhengchang));
										}else if(compareDate(sbk.actbdat,planck)){
										    chidao.setVisibility(View.VISIBLE);
											chidao.setImageDrawable(getResources().getDrawable(R.drawable.chidao));
										}
										
									}
									
									lidiandate=sbk.plnedat;
									
									if(sbk.actedat!=null){
									  actedat.setText(StringDate(sbk.actedat));
									  
									  if (compareDate(lidiandate, sbk.actedat)) {
											zaotui.setVisibility(View.VISIBLE);
											zaotui.setImageDrawable(getResources().getDrawable(R.drawable.chidao));
										}else if(compareDate(sbk.actedat,lidiandate)){
										    zaotui.setVisibility(View.VISIBLE);
											zaotui.setImageDrawable(getResources().getDrawable(R.drawable.zhengchang));
										}
										
									}
								}
							}
						}
					});
					wwanban.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							wanbanline.setVisibility(View.VISIBLE);
							tongbanline.setVisibility(View.GONE);
							zaobanline.setVisibility(View.GONE);
							zhongbanline.setVisibility(View.GONE);
							chidao.setVisibility(View.GONE);
							zaotui.setVisibility(View.GONE);
							plandat.setText(" ");
							planedat.setText(" ");
							actdat.setText(" ");
							actedat.setText(" ");
							// Same display as the wzaoban handler, limited to shift 4.
							for (SgwkmsByMon sbk : sbmlist) {
								if (scheduleDay
										.equals(sdf1.format(sbk.plnbdat)) && sbk.wkflg==4) {
									dianming.setText(sbk.custnam);
									
									if(sbk.plnbdat!=null){
									   plandat.setText(sdf.format(sbk.plnbdat));
									}else{
									   plandat.setText(" ");
									}
									
									if(sbk.plnedat!=null){
									  planedat.setText(sdf.format(sbk.plnedat));
									}else{
									  planedat.setText(" ");
									}
									
									planck=sbk.plnbdat;
									
									
									if(sbk.actbdat!=null){
									  actdat.setText(StringDate(sbk.actbdat));
									  
									  if (compareDate(planck, sbk.actbdat)) {
											chidao.setVisibility(View.VISIBLE);
											chidao.setImageDrawable(getResources().getDrawable(R.drawable.zhengchang));
										}else if(compareDate(sbk.actbdat,planck)){
										    chidao.setVisibility(View.VISIBLE);
											chidao.setImageDrawable(getResources().getDrawable(R.drawable.chidao));
										}
										
									}
									
									lidiandate=sbk.plnedat;
									
									if(sbk.actedat!=null){
									  actedat.setText(StringDate(sbk.actedat));
									  
									  if (compareDate(lidiandate, sbk.actedat)) {
											zaotui.setVisibility(View.VISIBLE);
											zaotui.setImageDrawable(getResources().getDrawable(R.drawable.chidao));
										}else if(compareDate(sbk.actedat,lidiandate)){
										    zaotui.setVisibility(View.VISIBLE);
											zaotui.setImageDrawable(getResources().getDrawable(R.drawable.zhengchang));
										}										
									}									
								}
							}
						}
					});
					wzhongban.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							zhongbanline.setVisibility(View.VISIBLE);
							tongbanline.setVisibility(View.GONE);
							zaobanline.setVisibility(View.GONE);
							wanbanline.setVisibility(View.GONE);
							chidao.setVisibility(View.GONE);
							zaotui.setVisibility(View.GONE);
							plandat.setText(" ");
							planedat.setText(" ");
							actdat.setText(" ");
							actedat.setText(" ");
							// Same display as the wzaoban handler, limited to shift 2.
							for (SgwkmsByMon sbk : sbmlist) {
								if (scheduleDay
										.equals(sdf1.format(sbk.plnbdat)) && sbk.wkflg==2) {
									dianming.setText(sbk.custnam);
									
									if(sbk.plnbdat!=null){
									   plandat.setText(sdf.format(sbk.plnbdat));
									}else{
									   plandat.setText(" ");
									}
									
									if(sbk.plnedat!=null){
									  planedat.setText(sdf.format(sbk.plnedat));
									}else{
									  planedat.setText(" ");
									}
									
									planck=sbk.plnbdat;
									
									
									if(sbk.actbdat!=null){
									  actdat.setText(StringDate(sbk.actbdat));
									  
									  if (compareDate(planck, sbk.actbdat)) {
											chidao.setVisibility(View.VISIBLE);
											chidao.setImageDrawable(getResources().getDrawable(R.drawable.zhengchang));
										}else if(compareDate(sbk.actbdat,planck)){
										    chidao.setVisibility(View.VISIBLE);
											chidao.setImageDrawable(getResources().getDrawable(R.drawable.chidao));
										}
										
									}
									
									lidiandate=sbk.plnedat;
									
									if(sbk.actedat!=null){
									  actedat.setText(StringDate(sbk.actedat));
									  
									  if (compareDate(lidiandate, sbk.actedat)) {
											zaotui.setVisibility(View.VISIBLE);
											zaotui.setImageDrawable(getResources().getDrawable(R.drawable.chidao));
										}else if(compareDate(sbk.actedat,lidiandate)){
										    zaotui.setVisibility(View.VISIBLE);
											zaotui.setImageDrawable(getResources().getDrawable(R.drawable.zhengchang));
										}										
									}									
								}
							}
						}
					});

					// The shift buttons pick the type for the next confirm press and prefill the
					// steppers. The times come first from a record of that type on the clicked
					// day, otherwise from the copied earlier day.
					zaoban.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							paizaoban.setVisibility(View.VISIBLE);
							paitongban.setVisibility(View.GONE);
							paizhongban.setVisibility(View.GONE);
							paiwanban.setVisibility(View.GONE);
							paixiuxi.setVisibility(View.GONE);
							boolean go = true;
							for (SgwkmsByMon sbk : sbmlist) {
								if (scheduleDay
										.equals(sdf1.format(sbk.plnbdat)) && sbk.wkflg==1) {
									int a=Integer.parseInt(hour.format(sbk.plnbdat));
									int b=Integer.parseInt(minute.format(sbk.plnbdat));
									int c=Integer.parseInt(hour.format(sbk.plnedat));
									int d=Integer.parseInt(minute.format(sbk.plnedat));
									starthour.setText(""+String.format("%02d",a));
									startminut.setText(""+String.format("%02d",b));
									endhour.setText(""+String.format("%02d",c));
									endminut.setText(""+String.format("%02d",d));
									storenam.setText(sbk.custnam);
									go = false;
								}

							}
							// go stays true only when the clicked day has no record of this type,
							// so the copied earlier day supplies the times instead.
							if (go==true) {
								for (SgwkmsByMon sbk : SaveLst) {
									if ((sbk.wkflg==1)) {
										int a=Integer.parseInt(hour.format(sbk.plnbdat));
										int b=Integer.parseInt(minute.format(sbk.plnbdat));
										int c=Integer.parseInt(hour.format(sbk.plnedat));
										int d=Integer.parseInt(minute.format(sbk.plnedat));
										starthour.setText(""+String.format("%02d",a));
										startminut.setText(""+String.format("%02d",b));
										endhour.setText(""+String.format("%02d",c));
										endminut.setText(""+String.format("%02d",d));
								storenam.setText(sbk.custnam);
								
									}
								}
							}
						// Set last, so the confirm button uses this type even when no prefill was
						// found.
						wkflg=1;
						}
					});
					// Same prefill as zaoban, for shift 2.
					zhongban.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							paizhongban.setVisibility(View.VISIBLE);
							paizaoban.setVisibility(View.GONE);
							paitongban.setVisibility(View.GONE);
							paiwanban.setVisibility(View.GONE);
							paixiuxi.setVisibility(View.GONE);
							boolean go = true;
							for (SgwkmsByMon sbk : sbmlist) {
								if (scheduleDay
										.equals(sdf1.format(sbk.plnbdat)) && sbk.wkflg==2) {
									int a=Integer.parseInt(hour.format(sbk.plnbdat));
									int b=Integer.parseInt(minute.format(sbk.plnbdat));
									int c=Integer.parseInt(hour.format(sbk.plnedat));
									int d=Integer.parseInt(minute.format(sbk.plnedat));
									starthour.setText(""+String.format("%02d",a));
									startminut.setText(""+String.format("%02d",b));
									endhour.setText(""+String.format("%02d",c));
									endminut.setText(""+String.format("%02d",d));
									storenam.setText(sbk.custnam);
									go = false;
								}

							}
							
							if (go==true) {
								for (SgwkmsByMon sbk : SaveLst) {
									if ((sbk.wkflg==2)) {
										int a=Integer.parseInt(hour.format(sbk.plnbdat));
										int b=Integer.parseInt(minute.format(sbk.plnbdat));
										int c=Integer.parseInt(hour.format(sbk.plnedat));
										int d=Integer.parseInt(minute.format(sbk.plnedat));
										starthour.setText(""+String.format("%02d",a));
										startminut.setText(""+String.format("%02d",b));
										endhour.setText(""+String.format("%02d",c));
										endminut.setText(""+String.format("%02d",d));
										storenam.setText(sbk.custnam);
									}
								}
								}
							
							wkflg=2;
						}
					});
					// Same prefill as zaoban, for shift 4.
					wanban.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							paiwanban.setVisibility(View.VISIBLE);
							paizaoban.setVisibility(View.GONE);
							paitongban.setVisibility(View.GONE);
							paizhongban.setVisibility(View.GONE);
							paixiuxi.setVisibility(View.GONE);
							boolean go = true;
							for (SgwkmsByMon sbk : sbmlist) {
								if (scheduleDay
										.equals(sdf1.format(sbk.plnbdat)) && sbk.wkflg==4) {
									int a=Integer.parseInt(hour.format(sbk.plnbdat));
									int b=Integer.parseInt(minute.format(sbk.plnbdat));
									int c=Integer.parseInt(hour.format(sbk.plnedat));
									int d=Integer.parseInt(minute.format(sbk.plnedat));
									starthour.setText(""+String.format("%02d",a));
									startminut.setText(""+String.format("%02d",b));
									endhour.setText(""+String.format("%02d",c));
									endminut.setText(""+String.format("%02d",d));
								storenam.setText(sbk.custnam);
									go = false;
								}
							}
								if (go==true) {
								for (SgwkmsByMon sbk : SaveLst) {
									if ((sbk.wkflg==4)) {
										int a=Integer.parseInt(hour.format(sbk.plnbdat));
										int b=Integer.parseInt(minute.format(sbk.plnbdat));
										int c=Integer.parseInt(hour.format(sbk.plnedat));
										int d=Integer.parseInt(minute.format(sbk.plnedat));
										starthour.setText(""+String.format("%02d",a));
										startminut.setText(""+String.format("%02d",b));
										endhour.setText(""+String.format("%02d",c));
										endminut.setText(""+String.format("%02d",d));
									storenam.setText(sbk.custnam);
									}

								}
							}
							wkflg=4;
						}
					});
					// Same prefill as zaoban, for shift 0.
					tongban.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							paitongban.setVisibility(View.VISIBLE);
							paizaoban.setVisibility(View.GONE);
							paizhongban.setVisibility(View.GONE);
							paiwanban.setVisibility(View.GONE);
							paixiuxi.setVisibility(View.GONE);
							boolean go =true;
							for (SgwkmsByMon sbk : sbmlist) {
								if (scheduleDay
										.equals(sdf1.format(sbk.plnbdat)) && sbk.wkflg==0) {
									int a=Integer.parseInt(hour.format(sbk.plnbdat));
									int b=Integer.parseInt(minute.format(sbk.plnbdat));
									int c=Integer.parseInt(hour.format(sbk.plnedat));
									int d=Integer.parseInt(minute.format(sbk.plnedat));
									starthour.setText(""+String.format("%02d",a));
									startminut.setText(""+String.format("%02d",b));
									endhour.setText(""+String.format("%02d",c));
									endminut.setText(""+String.format("%02d",d));
									storenam.setText(sbk.custnam);
									go = false;
								}

						}
								if (go==true) {
							for (SgwkmsByMon sbk : SaveLst) {
								if ((sbk.wkflg==0)) {
									int a=Integer.parseInt(hour.format(sbk.plnbdat));
									int b=Integer.parseInt(minute.format(sbk.plnbdat));
									int c=Integer.parseInt(hour.format(sbk.plnedat));
									int d=Integer.parseInt(minute.format(sbk.plnedat));
									starthour.setText(""+String.format("%02d",a));
									startminut.setText(""+String.format("%02d",b));
									endhour.setText(""+String.format("%02d",c));
									endminut.setText(""+String.format("%02d",d));
									storenam.setText(sbk.custnam);
								}
							}
						}
							wkflg=0;
					}
					});
					// Rest sets 99 without touching the time fields. OnChangeListener skips the
					// cross-day check for it, and the save branch then sends a rest request
					// instead of shift times.
					xiuxi.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							paixiuxi.setVisibility(View.VISIBLE);
							paizaoban.setVisibility(View.GONE);
							paizhongban.setVisibility(View.GONE);
							paiwanban.setVisibility(View.GONE);
							paitongban.setVisibility(View.GONE);
							wkflg=99;
						}
					});
				}
			}
		});
	}

	@OnClick(R.id.show)
	public void onClick() {
		// Hands off to UIHelper.showSgStore. A store chosen later reaches this activity only
		// through getcustnam.
		UIHelper.showSgStore(this);
	}
	/**
	 * Ids without a case, such as storenam, btn_jian and btn_jia, reach default and do nothing
	 * here.
	 */
	@OnClick({R.id.left_img,R.id.btn_prev_month, R.id.btn_next_month,R.id.storenam,R.id.btn_jian, R.id.btn_jia, R.id.right_img})
	public void onClick(View view){
		switch(view.getId()){
		case R.id.left_img:
			finish();
			break;
		case R.id.btn_prev_month:
		case R.id.btn_next_month:
			addGridView();
			// Next adds one month and previous subtracts one. The adapter is rebuilt from the new
			// offset before the label update and the reload.
			jumpMonth += view.getId() == R.id.btn_next_month ? 1 : -1;
			calV = new CalendarAdapter(this, getResources(), jumpMonth,
					jumpYear, year_c, month_c, day_c);
			gridView.setAdapter(calV);
			addTextToTopTextView(topText);
			initData();
			break;
		case R.id.right_img:
					if (dwblst.size() == 0) {// 判断工时是否为0，如果为0就不保存
						if(saveDwblst.size()>0){
							// The copied defaults are sent directly, so dwblst keeps only
							// shifts added by hand.
							new DataRequestTask(CalendarActivity.this,
									ApiConst.TASK_ACTION_SAVESGWKPLNMSG, true)
									.execute(getCurLoginAcct(), optdat, saveDwblst);//未新增排班时，保存列表中已有数据
						}else {
							showAlertDialog("温馨提示","请先点击下方确定保存排班信息");
						}
					}else {//已新增班次排班
						// A single hand-added rest entry turns the whole save into a rest request
						// for optdat; any other shifts in dwblst are not sent.
						int xiuxi=0;
						for (int i=0;i<dwblst.size();i++){
							if(dwblst.get(i).wkflg==99){
								xiuxi=99;
								break;
							}
						}
						// Checked only for hand-added shifts. Copied defaults carry the store ids
						// of their source records.
						if(custid==0){
							showAlertDialog("温馨提示", "请先选择门店哦");
							return;
						}
						if (xiuxi==99){
							new DataRequestTask(CalendarActivity.this,
									"saveSGRest", true)
									.execute(optdat);
						}else {
							new DataRequestTask(CalendarActivity.this,
									ApiConst.TASK_ACTION_SAVESGWKPLNMSG, true)
									.execute(getCurLoginAcct(), optdat, dwblst);
						}
					}
			break;
		default:
			break;
		}
	}

	
	@Override
	public void inflateContentViews(Object rspData, String act) {
		// Replies are matched on the same action string that started the request.
		if (ApiConst.TASK_ACTION_SAVESGWKPLNMSG.equals(act)) {
			if (rspData instanceof SaveSGWKPlnMsgResult) {
				SaveSGWKPlnMsgResult ssmr = (SaveSGWKPlnMsgResult) rspData;
				// On success, reloads the month and drops all pending shift lists so the next save
				// starts empty. On failure, the lists are kept and only the message is shown.
				if (ssmr.isSuccessful()) {
					showLongToast(ssmr.getMsg());
					initData();
					dwblst.clear();
					saveDwblst.clear();
					SaveLst.clear();
				}else{
					showLongToast(ssmr.getMsg());
				}
			}
			
		} else if("findSgwkmsByMon".equals(act)) {
			if(rspData instanceof FindSGWorkTimeResult) {
				FindSGWorkTimeResult ssmr = (FindSGWorkTimeResult) rspData;
				if (ssmr.isSuccessful()) {
					// Only a successful reply replaces the records; a failure keeps the previous
					// sbmlist and grid.
					showCalendar(ssmr.getLst());
				}else{
					showLongToast(ssmr.getMsg());
				}
			}

		}else if("saveSGRest".equals(act)) {

			// A successful rest save resets the same state as a shift save, then confirms with a
			// toast.
			if (rspData instanceof ResetDGResult) {
				ResetDGResult ssmr = (ResetDGResult) rspData;
				if (ssmr.isSuccessful()) {
					initData();
					dwblst.clear();
					saveDwblst.clear();
					SaveLst.clear();
					showLongToast("取消班次成功.");
				} else {
					showLongToast(ssmr.getMsg());
				}
			}
		}
	}
public void initData(){
	// Requests the shown month for the logged-in account. getYM reads calV, so the adapter for the
	// target month must be set before this call.
	new DataRequestTask(CalendarActivity.this, "findSgwkmsByMon", true).execute(getCurLoginAcct(), getYM());
}


	/**
	 * 时间选择器调用的方法 监听时间变化
	 */
	private TimePicker.OnTimeChangedListener mStartTimeChangedListener = new TimePicker.OnTimeChangedListener() {
		// Passes every picker change to updateDisplay, which snaps the minute.
		public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
			updateDisplay(view, hourOfDay, minute);
		}
	};
	
	/**
	 * 系统调用的空监听方法
	 */
	private TimePicker.OnTimeChangedListener mNullTimeChangedListener = new TimePicker.OnTimeChangedListener() {
		// Installed while updateDisplay sets the minute, so that this set does not call back into
		// updateDisplay.
		public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		}
	};
	/**
	 * 更新时间显示框
	 * @param timePicker 时间选择器
	 * @param hourOfDay 时
	 * @param minute 分
	 */
	private void updateDisplay(TimePicker timePicker,int hourOfDay,int minute) {
		//以5分钟为间隔
		int target = 0;
		// Moves minutes onto steps of 5. A minute one above a step jumps to the next step, so 56
		// gives 0 and 1 gives 5; other values round down, so 54 gives 50. Minute 0 matches no test
		// and stays 0.
		if(minute>=55&&minute<=59 && minute != 56)
		{
			target = 55;
		}
		if(minute>=50&&minute<55 && minute != 51)
		{
		target = 50;
		}
		if(minute>=45&&minute<50 && minute != 46)
		{
		target = 45;
		}
		if(minute>=40&&minute<45 && minute != 41)
		{
		target = 40;
		}
		if(minute>=35&&minute<40 && minute != 36)
		{
		target = 35;
		}
		if(minute>=30&&minute<35 && minute != 31)
		{
		target = 30;
		}
		if(minute>=25&&minute<30 && minute != 26)
		{
		target = 25;
		}
		if(minute>=20&&minute<25 && minute != 21)
		{
		target = 20;
		}
		if(minute>=15&&minute<20 && minute != 16)
		{
		target = 15;
		}
		if(minute>=10&&minute<15 && minute != 11)
		{
		target = 10;
		}
		if(minute>=5&&minute<10 && minute != 6)
		{
		target = 5;
		}
		if(minute>0&&minute<5 && minute != 1)
		{
		target = 0;
		}
		if(minute == 56)
		{
		target = 0;
		}
		if(minute == 51)
		{
		target = 55;
		}
		if(minute == 46)
		{
		target = 50;
		}
		if(minute == 41)
		{
		target = 45;
		}
		if(minute == 36)
		{
		target = 40;
		}
		if(minute == 31)
		{
		target = 35;
		}
		if(minute == 26)
		{
		target = 30;
		}
		if(minute == 21)
		{
		target = 25;
		}
		if(minute == 16)
		{
		target = 20;
		}
		if(minute == 11)
		{
		target = 15;
		}
		if(minute == 6)
		{
		target = 10;
		}
		if(minute == 1)
		{
		target = 5;
		}
		System.out.println("时间选择器------------minute"+minute);
		System.out.println("时间选择器------------nextminute"+target);
		// Swaps in the empty listener around setCurrentMinute, whose change callback would
		// otherwise re-enter this method.
		timePicker.setOnTimeChangedListener(mNullTimeChangedListener);
		timePicker.setCurrentMinute(target);
		timePicker.setOnTimeChangedListener(mStartTimeChangedListener);
	}
	public void ZhuanTime(String dateopt){
		// Moves optdat one day forward through Calendar.add, so the last day of a month rolls into
		// the first of the next. On a parse failure, the message is printed and optdat is left
		// unchanged.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ");
		Date date1 = null;
		try {
			date1 = sdf.parse(dateopt);
			Calendar calendar = new GregorianCalendar();
			calendar.setTime(date1);
			calendar.add(Calendar.DATE, 1);
			optdat = sdfyy.format(calendar.getTime());
		} catch (ParseException e) {
			System.out.println(e.getMessage());
		}

	}
	/**
	 * Turns the stepper values into a plan for optdat under the current wkflg. After each press,
	 * the highlights of all shifts in dwblst are repainted.
	 */
	class OnChangeListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			int starthour1 = Integer.parseInt(starthour.getText().toString());
			int startmin = Integer.parseInt(startminut.getText().toString());
			int endhour1 = Integer.parseInt(endhour.getText().toString());
			int endmin = Integer.parseInt(endminut.getText().toString());

			tongban.setTextColor(Color.rgb(255, 255, 255));
			zaoban.setTextColor(Color.rgb(255, 255, 255));
			zhongban.setTextColor(Color.rgb(255, 255, 255));
			wanban.setTextColor(Color.rgb(255, 255, 255));
			xiuxi.setTextColor(Color.rgb(255, 255, 255));

			// The numbers are not padded, so hour 8 and minute 5 give "optdat 8:5".
			String plnbdat = optdat + " " + starthour1 + ":" + startmin;
			String plnedat = optdat + " " + endhour1 + ":" + endmin;

			DateWorkBean dwbean = null;
			// An existing entry of the same type is updated in place, with both times on optdat
			// and the current store.
			for (int i = 0; i < dwblst.size(); i++) {//判断已经添加的数据中是否存在和当前选中排班一样的班次
				if (wkflg == dwblst.get(i).wkflg) {
					dwbean = dwblst.get(i);
					dwbean.custid = custid;
					dwbean.plnbdat = plnbdat;
					dwbean.plnedat = plnedat;
					break;
				}
			}
			if (dwbean == null) {
				dwbean = new DateWorkBean();
				dwbean.custid = custid;
				dwbean.wkflg = wkflg;
				// Times become decimal hours: 22:30 is 22.5 and 06:00 is 6.0. Since 22.5 >= 6.0,
				// the user is asked about a cross-day shift; equal start and end times also
				// trigger the question.
				double a=startmin/60.0;
				double b=endmin/60.0;
				double c=starthour1+a;
				double d=endhour1+b;
				System.out.println("开始："+c);
				System.out.println("结束："+d);

				// Checked only when creating a new entry, so no entry without a picked shift is
				// ever added.
				if (wkflg == 66) {
					showLongToast("请选择一个班次");
					return;
				}
				if(c>=d && wkflg != 99) {//判断选中排班是不是跨天班次（自动给参数）
					CustomDialog.Builder customBuilder = new CustomDialog.Builder(CalendarActivity.this);
					// The dialog is answered later. Until then, the bean is not in dwblst, and
					// "返回" discards it.
					final DateWorkBean finalDwbean = dwbean;
					customBuilder.setTitle("温馨提示：")
							.setMessage("你是准备排跨天班次吗？")
							.setNegativeButton("返回",
									new android.content.DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int which) {
											dialog.dismiss();
										}
									})
							.setPositiveButton("确定",
									new android.content.DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int which) {
											finalDwbean.plnbdat= plnbdat;
											SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
											Date date1 = null;
											try {
												date1 = sdf.parse(optdat);
											} catch (ParseException e) {
												e.printStackTrace();
											}
											Calendar calendar = new GregorianCalendar();
											calendar.setTime(date1);
											calendar.add(Calendar.DATE, 1);
											String mNewTime = sdfyy.format(calendar.getTime());
											// The end date is the day after optdat, with the
											// stepper's end time unpadded.
											finalDwbean.plnedat= mNewTime + " " + endhour1 + ":"+ endmin;
											dwblst.add(finalDwbean);
											for (int i = 0; i < dwblst.size(); i++) {
												if(dwblst.get(i).wkflg==0){//通班
													tongban.setTextColor(Color.rgb(255, 154, 33));
												}else if(dwblst.get(i).wkflg==1){//早班
													zaoban.setTextColor(Color.rgb(255, 154, 33));
												}else if(dwblst.get(i).wkflg==2){//中班
													zhongban.setTextColor(Color.rgb(255, 154, 33));
												}else if(dwblst.get(i).wkflg==4){//晚班
													wanban.setTextColor(Color.rgb(255, 154, 33));
												}else if(dwblst.get(i).wkflg==99){
													zaoban.setTextColor(Color.WHITE);
													zhongban.setTextColor(Color.WHITE);
													wanban.setTextColor(Color.WHITE);
													tongban.setTextColor(Color.WHITE);
													xiuxi.setTextColor(Color.rgb(255, 154, 33));
												}
											}
											dialog.dismiss();
										}
									});
					dialog = customBuilder.create();
					dialog.show();
				}
				else{
					dwbean.plnbdat = plnbdat;
					dwbean.plnedat = plnedat;
					dwblst.add(dwbean);
				}
			}
			// Runs right away, before any dialog is answered. For a pending cross-day shift, this
			// sets plnmsg on the bean the dialog will add.
			dwbean.plnmsg="";

			// Repaints from dwblst; a pending cross-day shift is painted by the dialog's own loop
			// once confirmed. The toast appears whenever dwblst has entries, even though no
			// request has been sent yet.
			if (dwblst.size() > 0) {
				for (int i = 0; i < dwblst.size(); i++) {
					if(dwblst.get(i).wkflg==0){
						tongban.setTextColor(Color.rgb(255, 154, 33));
					}else if(dwblst.get(i).wkflg==1){
						zaoban.setTextColor(Color.rgb(255, 154, 33));
					}else if(dwblst.get(i).wkflg==2){
						zhongban.setTextColor(Color.rgb(255, 154, 33));
					}else if(dwblst.get(i).wkflg==4){
						wanban.setTextColor(Color.rgb(255, 154, 33));
					}else if(dwblst.get(i).wkflg==99){
						zaoban.setTextColor(Color.WHITE);
						zhongban.setTextColor(Color.WHITE);
						wanban.setTextColor(Color.WHITE);
						tongban.setTextColor(Color.WHITE);
						xiuxi.setTextColor(Color.rgb(255, 154, 33));
					}
				}
				showLongToast("保存成功");
			}
		}

	}
}
