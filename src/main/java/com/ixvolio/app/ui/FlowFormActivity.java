/*
 * Reuses the custom-form screen for an approval flow. initData reads the flow number and name,
 * starts the four member lists empty and requests the flow's form by number. toForm reshapes the
 * reply into the one-table result the parent renders, and hands it on under the parent's own act
 * name so the parent lays it out like any custom form. submit is overridden to post the filled
 * form with the flow number and a summary line. A successful reply blanks the two stored values
 * keyed by the flow number and closes the screen, and every other act goes to the parent
 * unchanged.
 */
package com.ixvolio.app.ui;

import com.ixvolio.app.bean.FlowDtBean;
import com.ixvolio.app.bean.GnformTableBean;
import com.ixvolio.app.bean.MemberBean;
import com.ixvolio.app.bean.Saveformbean;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.FlowDtResult;
import com.ixvolio.app.result.GnFormResult;
import com.ixvolio.app.result.SaveFlowApprResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An approval-flow application (审批申请): the flow's form, filled and sent like a custom form
 * (GnFormActivity), with its participants and approvers. Extras: flwno (the flow) and flwnam.
 * The form comes from act findFlowdtByNo and goes out through act saveFlowApply; the draft is
 * kept under the flow number, as GnFormActivity keeps one under the form id (extra fid).
 */
public class FlowFormActivity extends GnFormActivity {

    private String flwno;
    private String flwnam;

    @Override
    public void initData() {
        flwno = getIntent().getStringExtra("flwno");
        flwnam = getIntent().getStringExtra("flwnam");
        // All four member lists start from the same empty list, so nothing is preselected.
        List<MemberBean> none = new ArrayList<MemberBean>();
        initRecyle(none);
        initQRecyle(none);
        initApprRecyle(none);
        initLeadRecyle(none);
        // The reply comes back into inflateContentViews under act findFlowdtByNo.
        new DataRequestTask(this, "findFlowdtByNo", true).execute(flwno);
    }

    @Override
    public void inflateContentViews(Object rspData, String act) {
        if ("findFlowdtByNo".equals(act)) {
            if (rspData instanceof FlowDtResult) {
                FlowDtResult result = (FlowDtResult) rspData;
                if (!result.isSuccessful()) {
                    showLongToast(result.getMsg());
                } else if (result.getLst().isEmpty() || result.getLst().get(0) == null) {
                    showLongToast("该审批流程没有表单");
                } else {
                    // Passing the parent's act name makes GnFormActivity treat the converted
                    // result exactly as a custom-form reply.
                    super.inflateContentViews(toForm(result), "findGnformdtById");
                }
            }
        } else if ("saveFlowApply".equals(act)) {
            if (rspData instanceof SaveFlowApprResult) {
                SaveFlowApprResult result = (SaveFlowApprResult) rspData;
                if (result.isSuccessful()) {
                    // Both values keyed by the flow number are blanked only after the server
                    // accepts, so a failed send keeps them.
                    mAppctx.setProperty(flwno, "");
                    mAppctx.setProperty("savepic" + flwno, "");
                    showShortToast("已提交审批");
                    finish();
                } else {
                    showLongToast(result.getMsg());
                }
            }
        } else {
            super.inflateContentViews(rspData, act);
        }
    }

    /** The flow's form in the shape GnFormActivity shows. */
    private GnFormResult toForm(FlowDtResult result) {
        // Only the first entry is used; inflateContentViews has already checked that it exists and
        // is not null. Each table field is then copied across by name.
        FlowDtBean dt = result.getLst().get(0);
        GnformTableBean tbl = new GnformTableBean();
        tbl.tblctg = dt.tblctg;
        tbl.tblctgtxt = dt.tblctgtxt;
        tbl.tblnam = dt.tblnam;
        tbl.tblmsg = dt.tblmsg;
        tbl.geoloc = dt.geoloc;
        tbl.custflg = dt.custflg;
        tbl.assoflg = dt.assoflg;
        tbl.leadflg = dt.leadflg;
        tbl.info = dt.info;
        tbl.setmContentBean(dt.getmContentBean());
        GnFormResult form = new GnFormResult();
        // The result code and message are copied so that the parent's success check sees the same
        // outcome.
        form.setResultCod(result.getResultCod());
        form.setMsg(result.getMsg());
        form.getLst().add(tbl);
        return form;
    }

    @Override
    protected void submit(String formdata, String[] c, String[] leaderusers, String[] apprusers,
            long custid, List<Saveformbean> v2pic, Map<String, File> picFiles) {
        // The summary is the flow name and the user name joined by a dash. For example, flow "A"
        // and user "B" give "A-B", and a null flow name gives "-B".
        String absmsg = (flwnam == null ? "" : flwnam) + "-" + getCurLoginUsrNam();
        // The form data comes first, then the flow number and summary, followed by c, the
        // approvers, the store id and the pictures.
        new DataRequestTask(this, "saveFlowApply").execute(formdata, flwno, absmsg, c, apprusers,
                custid, v2pic, picFiles);
    }
}
