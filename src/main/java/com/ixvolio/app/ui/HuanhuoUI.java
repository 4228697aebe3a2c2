/*
 * Screen that shows one order's details for a customer. onCreate binds the views and wires the
 * title bar, then fires two DataRequestTask requests: the customer's order list and the details of
 * the order number passed in the intent. Replies arrive in inflateContentViews keyed by the action
 * string. The order list fills temp for the title-bar popup. The detail reply drives the status
 * header, the product line list with its totals and a grid of picture thumbnails. Picking an order
 * in the popup calls ClickOrdno, which repeats the detail request and redraws the same views.
 */
package com.ixvolio.app.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvolio.app.R;
import com.ixvolio.app.adapter.PopOrdAdapter;
import com.ixvolio.app.adapter.ZengAdapter;
import com.ixvolio.app.bean.Order;
import com.ixvolio.app.bean.OrderDt;
import com.ixvolio.app.bean.ThordByCutidBean;
import com.ixvolio.app.bean.VVPEPic;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.common.PubUtil;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.OrderResult;
import com.ixvolio.app.result.ThordByCutidResult;
import com.ixvolio.app.widget.EditableListView;
import com.loopj.android.image.SmartImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class HuanhuoUI extends CommonBaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.title_list)
    Button titleList;
    @BindView(R.id.title_left_btn)
    Button titleLeftBtn;
    @BindView(R.id.main_id)
    RelativeLayout mainId;
    @BindView(R.id.imageView8)
    ImageView imageView8;
    @BindView(R.id.linearLayout11)
    LinearLayout linearLayout11;
    @BindView(R.id.imageView9)
    ImageView imageView9;
    @BindView(R.id.linearLayout111)
    LinearLayout linearLayout111;
    @BindView(R.id.imageView10)
    ImageView imageView10;
    @BindView(R.id.date1)
    TextView date1;
    @BindView(R.id.tibao1)
    TextView tibao1;
    @BindView(R.id.date2)
    TextView date2;
    @BindView(R.id.tibao2)
    TextView tibao2;
    @BindView(R.id.date3)
    TextView date3;
    @BindView(R.id.tibao3)
    TextView tibao3;
    @BindView(R.id.relativeLayout2)
    RelativeLayout relativeLayout2;
    @BindView(R.id.prodlst)
    EditableListView prodlst;
    @BindView(R.id.method)
    EditText method;
    @BindView(R.id.exec_img)
    SmartImageView execImg;
    @BindView(R.id.vivtableRow)
    TableRow vivtableRow;
    @BindView(R.id.vivtablelayout)
    TableLayout vivtablelayout;

    /**
     * Customer id from the intent extra "custid"; stays 0 when the extra is missing.
     */
    private long custid = 0;
    private String title = "";
    /**
     * Orders shown in the title-bar popup. The popup adapter is built over this list object, so it
     * is only ever appended to and never replaced.
     */
    private List<ThordByCutidBean> temp = new ArrayList<ThordByCutidBean>();
    /**
     * Backing list of the product line adapter; ShowAdapter refills it in place so the adapter
     * keeps seeing the same object.
     */
    private List<OrderDt> orddtlst = new ArrayList<OrderDt>();
    /**
     * Pictures of the loaded order, replaced on every ShowPic call.
     */
    private List<VVPEPic> vpiclst = new ArrayList<VVPEPic>();

    /**
     * Built on the first popup open and reused afterwards; null until the title list button has
     * been pressed once.
     */
    private PopupWindow popRight;
    private View layoutRight;
    private ListView menulistRight;
    private PopOrdAdapter listAdapter;
    /**
     * Status code of the loaded order, set by ShowActi; only "D" and "C" change the header's look.
     */
    private String flg = "";
    private ZengAdapter zengadatper = null;
    /**
     * Formats creation and operation dates as year-month-day, for example 2 March 2021 becomes
     * 2021-03-02.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Filled from the intent extra "ordno", a key that differs from the field name; the detail
     * request sends it as is, even when null.
     */
    private String orddno = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huanhuo);
        ButterKnife.bind(this);

        // The 0l default keeps custid numeric when the caller passes no id.
        custid = getIntent().getLongExtra("custid", 0l);
        orddno = getIntent().getStringExtra("ordno");
        // Listeners and visibility are set up before either request starts, so views are ready
        // when replies arrive.
        initView();
        GetOrdLst();
        initData();

    }

    public void GetOrdLst() {
        // The order list goes out with an empty second argument; the action name
        // "findTHOrdByCustid" is what inflateContentViews matches on.
        new DataRequestTask(this, "findTHOrdByCustid", false).execute(custid, "");
    }

    private void initData() {
        // Uses the "findorddt" action, the same one ClickOrdno uses, so first load and later picks
        // follow one reply path.
        new DataRequestTask(this, "findorddt", true).execute(orddno);
    }

    @Override
    public void initView() {

        tvTitle = (TextView) this.findViewById(R.id.tv_title);
        tvTitle.setText("赠送单");
        // The left title button closes the screen with no further state to save.
        titleLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only two status steps are shown; the third row's label and date stay hidden for this
        // screen.
        tibao3.setVisibility(View.GONE);
        date3.setVisibility(View.GONE);

        // Toggles the order popup: a press while it is showing dismisses it, otherwise it opens
        // it.
        titleList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popRight != null && popRight.isShowing()) {
                    popRight.dismiss();
                } else {
                    // A fresh layout is inflated on every open, but the PopupWindow keeps the one
                    // inflated on the first open, since it is built only once.
                    layoutRight = getLayoutInflater().inflate(R.layout.poplist, null);
                    menulistRight = (ListView) layoutRight.findViewById(R.id.menulist);
                    // The adapter is created once over temp; later opens call notifyDataSetChanged
                    // so orders appended since then are listed.
                    if (listAdapter == null) {
                        listAdapter = new PopOrdAdapter(HuanhuoUI.this, R.layout.popdanju_item, temp);
                        menulistRight.setAdapter(listAdapter);
                    } else {
                        listAdapter.notifyDataSetChanged();
                    }

                    if (popRight == null) {

                        // The popup takes the full width of mainId as measured at first open, with
                        // a height that wraps its rows.
                        popRight = new PopupWindow(layoutRight, mainId.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                        // A colour value with alpha 0 gives the popup a fully transparent
                        // background.
                        ColorDrawable cd = new ColorDrawable(0x000000);
                        popRight.setBackgroundDrawable(cd);
                        popRight.update();
                        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                        popRight.setTouchable(true);
                        popRight.setOutsideTouchable(true);
                        popRight.setFocusable(true);
                    }
                    // Vertical offset is half the gap between mainId's bottom and the button
                    // height; for example a bottom of 200 px and a 80 px button give (200 - 80) /
                    // 2 = 60 px below the button.
                    int titlebottom = mainId.getBottom() - titleList.getHeight();
                    popRight.showAsDropDown(titleList, 0, titlebottom / 2);

                    // Touches outside the popup are consumed and dismiss it; all other touches
                    // pass through to the list.
                    popRight.setTouchInterceptor(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                                popRight.dismiss();
                                return true;
                            }
                            return false;
                        }
                    });
                }
            }
        });
    }

    @Override
    public void inflateContentViews(Object rspData, String act) {
        // The base class handles the reply first; this override then routes it by the action
        // string the request was started with.
        super.inflateContentViews(rspData, act);

        // Each branch also checks the reply type, so a reply of an unexpected class under a known
        // action is ignored without a message.
        if ("findTHOrdByCustid".equals(act)) {
            if (rspData instanceof ThordByCutidResult) {
                ThordByCutidResult result = (ThordByCutidResult) rspData;
                if (result.isSuccessful()) {
                    // Appends rather than replaces, so every successful "findTHOrdByCustid" reply
                    // adds its orders to the list already held.
                    temp.addAll(result.getLst());
                } else {
                    showLongToast(result.getMsg());
                }
            }
        } else if ("findorddt".equals(act)) {
            if (rspData instanceof OrderResult) {
                OrderResult result = (OrderResult) rspData;
                if (result.isSuccessful()) {
                    Order ord = result.getOrder();
                    ShowActi(ord);
                    // Header, product lines and pictures are each redrawn from the same order, in
                    // that order.
                    ShowAdapter(result.getOrder().getDst());
                    ShowPic(result.getOrder().getPiclst());
                } else {
                    showLongToast(result.getMsg());
                }
            }
        }
    }

    private void ShowPic(List<VVPEPic> piclst) {
        // Clears before copying, so reloading another order drops the previous pictures.
        vpiclst.clear();
        vpiclst.addAll(piclst);
        // All rows are removed first; with an empty list the table ends up empty and no row is
        // created.
        vivtablelayout.removeAllViews();
        TableRow row = null;
        // Every thumbnail shares this 75 dp square with a small margin on left, top and bottom and
        // none on the right.
        TableRow.LayoutParams layoutparam = new TableRow.LayoutParams(PubUtil.dp2Pixs(this, 75),
                PubUtil.dp2Pixs(this, 75));
        int defmargins = getResources().getDimensionPixelSize(R.dimen.space_small);

        layoutparam.setMargins(defmargins, defmargins, 0, defmargins);

        ArrayList<String> astr = new ArrayList<String>();
        // The full URL array is captured by every click listener below, so any thumbnail opens the
        // whole set.
        final String[] pics = new String[vpiclst.size()];

        for (int i = 0; i < vpiclst.size(); i++) {
            VVPEPic picobj = vpiclst.get(i);
            astr.add(picobj.picurl);
            pics[i] = picobj.picurl;
        }

        // four thumbnails per table row
        for (int i = 0; i < vpiclst.size(); i++) {
            // A new row starts at indexes 0, 4, 8 and so on; six pictures give one row of four and
            // one row of two.
            if (i % 4 == 0) {
                row = new TableRow(this);
                vivtablelayout.addView(row);
            }

            SmartImageView execimg = new SmartImageView(this);

            execimg.setPadding(2, 2, 2, 2);
            execimg.setLayoutParams(layoutparam);
            execimg.setScaleType(ImageView.ScaleType.FIT_XY);

            // Loads a reduced-size URL built by ImageUtils, with separate drawables while loading
            // and on failure.
            execimg.setImageUrl(ImageUtils.getMinImageHttpUrl(astr.get(i)), R.drawable.photo100_fail,
                    R.drawable.photo100_loading);
            row.addView(execimg);
            execimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer always receives all pictures; which thumbnail was tapped is not
                    // passed on.
                    UIHelper.ShowPics(HuanhuoUI.this, pics, "查看退换货图片");
                }
            });
        }
    }

    private void ShowActi(Order ord) {
        // The status is kept in flg for the checks below.
        flg = ord.sta;
        // A missing date shows as empty text instead of failing in format.
        date1.setText(ord.credat == null ? "" : sdf.format(ord.credat));
        date2.setText(ord.optdat == null ? "" : sdf.format(ord.optdat));
        // Replaces the initial title with the order type and source number joined by a separator.
        tvTitle.setText(ord.ordsty + "丨" + ord.srcno);
        method.setText(ord.msg);

        // "D" shows the signed icon, an orange bar and the second date; "C" shows the other icon,
        // a grey bar and hides the second date; any other status leaves these views as they were.
        if (flg.equals("D")) {
            imageView9.setImageResource(R.drawable.sign);
            linearLayout11.setBackgroundColor(Color.rgb(247, 183, 77));
            tibao2.setVisibility(View.VISIBLE);
            date2.setVisibility(View.VISIBLE);
        } else if (flg.equals("C")) {
            imageView9.setImageResource(R.drawable.cangkuqianshou);
            linearLayout11.setBackgroundColor(Color.GRAY);
            tibao2.setVisibility(View.GONE);
            date2.setVisibility(View.GONE);
        }
    }

    /*************
     * 关于标题
     ****************************************************/
    @Override
    protected void handleRight() {

    }

    /**
     * 选择要加载的订单
     *
     * @param ordno
     */
    public void ClickOrdno(String ordno) {
        // Reloads details for the chosen order through the same "findorddt" path as the initial
        // load.
        new DataRequestTask(this, "findorddt", true).execute(ordno);
        // Relies on popRight being set, which holds once the popup has been opened to pick an
        // order.
        popRight.dismiss();
    }

    public void ShowAdapter(List<OrderDt> ordlst) {

        mAppctx.getCpyConfig("bunit");
        // The unit label appended to both totals below.
        String funit = mAppctx.getCpyConfig("funit");

        // Two running pairs: requested (qty, bqty) and actual (act_qty, act_bqty), summed over all
        // lines.
        int cqty = 0, cbqty = 0;
        int oqty = 0, obqty = 0;

        orddtlst.clear();
        orddtlst.addAll(ordlst);
        // The adapter is created once over orddtlst; later calls only notify it, because the list
        // was refilled in place.
        if (zengadatper == null) {
            zengadatper = new ZengAdapter(this, R.layout.zhuanzeng_item, orddtlst);
            prodlst.setAdapter(zengadatper);
        } else {
            zengadatper.notifyDataSetChanged();
        }

        for (int i = 0; i < orddtlst.size(); i++) {
            // Each line value is cast to int before adding, so a fractional part is dropped per
            // line; for example 2.7 and 1.6 add up to 3, not 4.
            cqty += (int) orddtlst.get(i).qty;
            // Reads ordlst rather than orddtlst; both hold the same lines after the addAll above,
            // so indexes match.
            cbqty += (int) ordlst.get(i).bqty;
            oqty += (int) orddtlst.get(i).act_qty;
            obqty += (int) orddtlst.get(i).act_bqty;
        }

        // Each pair is merged into one quantity text by PubUtil.getProdQty: the first label shows
        // the requested totals, the second the actual ones.
        tibao1.setText("提报:" + PubUtil.getProdQty(cqty, cbqty) + funit);
        tibao2.setText("提报:" + PubUtil.getProdQty(oqty, obqty) + funit);
    }
}
