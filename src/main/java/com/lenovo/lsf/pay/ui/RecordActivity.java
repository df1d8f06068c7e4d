/*
 * Loads records one page at a time and appends each page's rows to the list, so earlier pages stay
 * on screen. The record type from the intent, 0 for charges and any other value for payments,
 * chooses the service call and the title. The More button asks for the page after the one the
 * server last reported, and it hides once the server says that page was the last.
 */
package com.lenovo.lsf.pay.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.lsf.pay.net.ProgressServiceListener;
import com.lenovo.lsf.pay.net.ServiceManager;
import com.lenovo.lsf.pay.net.parameter.ChargingRecord;
import com.lenovo.lsf.pay.net.parameter.ConsumptionRecord;
import com.lenovo.lsf.pay.net.request.ChargingRecordRequest;
import com.lenovo.lsf.pay.net.response.BaseResponse;
import com.lenovo.lsf.pay.net.response.ChargingRecordResponse;
import com.lenovo.lsf.pay.net.response.ConsumptionRecordResponse;
import com.lenovo.lsf.pay.userdata.UserInfoManager;
import com.lenovo.lsf.pay.utils.ResourceProxy;
import com.lenovo.pop.utility.ToastUtils;

/**
 * The account's charge records (record_type 0) or pay records (1), a page at a time.
 */
public class RecordActivity extends BaseActivity {

    static final int PAGE_SIZE = 10;

    int recordType;
    int page;
    private LinearLayout list;
    private View more;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before the layout is installed, because setContentView fills the title bar through
        // getCustomTitle, which reads this value.
        recordType = getIntent().getIntExtra("record_type", 0);
        super.onCreate(savedInstanceState);
        setContentView(ResourceProxy.layout(this, "com_lenovo_lsf_pay_activity_record"));
        list = (LinearLayout) findViewById(ResourceProxy.id(this, "record_list"));
        more = findViewById(ResourceProxy.id(this, "record_more"));
        // page holds the page number from the last good reply, so each tap asks for the next page.
        // Before any reply it is 0, so a tap asks for page 1.
        more.setOnClickListener(v -> loadPage(page + 1));
        loadPage(1);
    }

    final void loadPage(int number) {
        ChargingRecordRequest request = new ChargingRecordRequest();
        request.setAuthName(UserInfoManager.getInstance().mSt);
        request.setCurPage(number);
        request.setPageSize(PAGE_SIZE);
        ProgressServiceListener listener = new ProgressServiceListener(this,
                getString(ResourceProxy.string(this, "com_lenovo_lsf_pay_query_waiting_text"))) {
            @Override
            public void onPostExeute(BaseResponse response) {
                // The progress dialog closes before showPage runs, on error as well as on success.
                finishProgressDialog();
                showPage(response);
            }
        };
        // Both record types send the same ChargingRecordRequest; only the service call differs.
        if (recordType == 0) {
            ServiceManager.getInstance().chargingRecord(this, request, listener);
        } else {
            ServiceManager.getInstance().consumingRecord(this, request, listener);
        }
    }

    final void showPage(BaseResponse response) {
        // Any nonzero error code shows the network toast and leaves the rows, page and More button
        // as they were.
        if (response.getErrorCode() != 0) {
            ToastUtils.makeText(this, ResourceProxy.string(this, "com_lenovo_lsf_pay_network_unconnent"), Toast.LENGTH_SHORT).show();
            return;
        }
        boolean last;
        // The reply's class, not recordType, decides which list is read; anything that is not a
        // ChargingRecordResponse is read as a ConsumptionRecordResponse.
        if (response instanceof ChargingRecordResponse) {
            ChargingRecordResponse records = (ChargingRecordResponse) response;
            for (Object item : records.getChargingRecordList()) {
                ChargingRecord record = (ChargingRecord) item;
                addRow(record.getPayTypeIcon(this), record.getInputType(this), record.getRmbAmount(),
                        record.getCreateData(), record.getResult(this));
            }
            // The page number comes from the reply, not from the number that was requested.
            page = records.getPageNumber();
            last = records.isIslastPage();
        } else {
            ConsumptionRecordResponse records = (ConsumptionRecordResponse) response;
            for (Object item : records.getConsumptionList()) {
                ConsumptionRecord record = (ConsumptionRecord) item;
                // Payment rows pass icon 0, so addRow hides their icon.
                addRow(0, record.getWareName(), record.getAmount(), record.getCreateDate(), record.getResult());
            }
            page = records.getPageNumber();
            last = records.isIslastPage();
        }
        more.setVisibility(last ? View.GONE : View.VISIBLE);
        // The empty view shows only while no row has been added on any page.
        findViewById(ResourceProxy.id(this, "record_empty")).setVisibility(list.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private void addRow(int icon, String name, String amount, String date, String result) {
        View row = LayoutInflater.from(this).inflate(ResourceProxy.layout(this, "com_lenovo_lsf_pay_record_item"), list, false);
        ImageView iconView = (ImageView) row.findViewById(ResourceProxy.id(this, "record_icon"));
        // Only a positive resource id is set; 0 or less hides the icon view.
        if (icon > 0) {
            iconView.setImageResource(icon);
        } else {
            iconView.setVisibility(View.GONE);
        }
        ((TextView) row.findViewById(ResourceProxy.id(this, "record_name"))).setText(name);
        ((TextView) row.findViewById(ResourceProxy.id(this, "record_amount"))).setText(amount);
        ((TextView) row.findViewById(ResourceProxy.id(this, "record_date"))).setText(date);
        ((TextView) row.findViewById(ResourceProxy.id(this, "record_result"))).setText(result);
        // Rows are only ever appended here, so pages build up in order.
        list.addView(row);
    }

    @Override
    public String getCustomTitle() {
        return getString(ResourceProxy.string(this,
                recordType == 0 ? "com_lenovo_lsf_pay_charge_record" : "com_lenovo_lsf_pay_pay_record"));
    }
}
