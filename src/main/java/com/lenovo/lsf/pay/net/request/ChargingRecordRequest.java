/*
 * Builds the body of a paged charge history query: a date range, a pay channel, a page number and
 * a page size, together with the authName kept by BaseRequest.
 */
package com.lenovo.lsf.pay.net.request;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargingRecordRequest extends BaseRequest {

	private static final long serialVersionUID = 4139422962035868149L;

	private String beginDate;
	private String endDate;
	private int payType;// ：支付渠道
	private int curPage;// ：当前页数
	private int pageSize;// ：页长

	public void setBeginDate(String begin) {
		this.beginDate = begin;
	}

	public void setEndDate(String end) {
		this.endDate = end;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}
	
    @Override
	public JSONObject getJSONObject() {
		try {
			JSONObject jo = new JSONObject();
			// Every key is put unconditionally; a null authName or date is dropped by
			// JSONObject.put, and unset ints such as curPage and pageSize go out as 0.
			jo.put("authName", authName);
			jo.put("beginDate", beginDate);
			jo.put("endDate", endDate);
			jo.put("payType", payType);
			jo.put("curPage", curPage);
			jo.put("pageSize", pageSize);
			return jo;
		} catch (JSONException e) {
			throw sneakyThrow(e);
		}
	}

	/*
	 * 页码
	 */
	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	/*
	 * 单页行数
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public int getCurPage() {
		return curPage;
	}

	public String getEndDate() {
		return endDate;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getPayType() {
		return payType;
	}

	// 以非受检方式重新抛出原异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Never returns; the return type lets callers write throw sneakyThrow(e).
		throw (T) thrown;
	}

}
