/*
 * Parses one page of charge records. After the base envelope, a successful reply's body supplies
 * paging figures and an elements array, which becomes a list of ChargingRecord objects. Each
 * paging value is copied only when its key is present and not null, so absent ones stay 0 or
 * false. The list stays null when the reply is not successful or has no elements key. The setters
 * and getters expose the same figures without further checks.
 */
package com.lenovo.lsf.pay.net.response;

import com.lenovo.lsf.pay.net.parameter.ChargingRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**充值记录响应类
 */

public class ChargingRecordResponse extends BaseResponse {

	/**
	 * serialVersionUID:序列化ID
	 */
	private static final long serialVersionUID = -3269361847937412123L;

	/**
	 * Raw list; every entry that parseListJsonArray adds is a ChargingRecord.
	 */
	private List chargingRecords; // 充值记录列表

	private int elementsSize; // 元素大小

	private int totalElements; // 元素总数

	private boolean isFirstPage; // 是否是第一页

	private boolean islastPage; // 是否是最后一页

	private int pageSize; // 页面大小

	private int pageNumber;//页数

	private int previousPageNumber;// 前一页

	private int nextPageNumber; // 下一页

	private int lastPageNumber; // 最后一页

	private int thisPageFirstElementNumber; // 本页第一个元素

	private int thisPageLastElementNumber; // 本页最后一个元素

	/**
	 * 解析Json对象数组
	 * 
	 * @param jsonArray 充值记录数组
	 * @return 充值记录列表
	 */
	private List parseListJsonArray(JSONArray jsonArray) {
		try {
			// Called only with the result of getJSONArray. The null check turns a null array into
			// the same rethrown JSONException as other parse errors.
			if (jsonArray == null) {
				throw new JSONException("JSONArray is null");
			}
			List list = new ArrayList();

			int len = jsonArray.length();
			for (int i = 0; i < len; i++) {
				// Each element must be a JSON object. A new ChargingRecord is created for each
				// element and fills itself from it, and the list keeps array order, so an array of
				// three objects gives three records in the same order.
				ChargingRecord record = new ChargingRecord();
				record.parseJson(jsonArray.getJSONObject(i));
				list.add(record);
			}
			return list;
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	/**
	 * 解析json数据到实体中
	 * 
	 * @param json 响应消息
	 */
	public void parseJson(String json) {
		try {
			super.parseJson(json);

			// A non-zero resultCode skips all body parsing and leaves the paging fields and the
			// list untouched.
			if (errorCode == 0) {
				if (mBodyJsonObject == null) {
					// A successful reply must carry a body; otherwise a JSONException is rethrown
					// to the caller.
					throw new JSONException("body is null");
				}
				if (!mBodyJsonObject.isNull("elementsSize")) {
					elementsSize = mBodyJsonObject.getInt("elementsSize");
				}
				if (!mBodyJsonObject.isNull("totalElements")) {
					totalElements = mBodyJsonObject.getInt("totalElements");
				}

				if (!mBodyJsonObject.isNull("firstPage")) {
					// The body keys firstPage and lastPage differ from the field names isFirstPage
					// and islastPage.
					isFirstPage = mBodyJsonObject.getBoolean("firstPage");
				}
				if (!mBodyJsonObject.isNull("lastPage")) {
					islastPage = mBodyJsonObject.getBoolean("lastPage");
				}

				if (!mBodyJsonObject.isNull("pageSize")) {
					pageSize = mBodyJsonObject.getInt("pageSize");
				}
				if (!mBodyJsonObject.isNull("pageNumber")) {
					pageNumber = mBodyJsonObject.getInt("pageNumber");
				}

				if (!mBodyJsonObject.isNull("previousPageNumber")) {
					previousPageNumber = mBodyJsonObject
							.getInt("previousPageNumber");
				}
				if (!mBodyJsonObject.isNull("nextPageNumber")) {
					nextPageNumber = mBodyJsonObject.getInt("nextPageNumber");
				}

				if (!mBodyJsonObject.isNull("lastPageNumber")) {
					lastPageNumber = mBodyJsonObject.getInt("lastPageNumber");
				}

				if (!mBodyJsonObject.isNull("thisPageFirstElementNumber")) {
					thisPageFirstElementNumber = mBodyJsonObject
							.getInt("thisPageFirstElementNumber");
				}
				if (!mBodyJsonObject.isNull("thisPageLastElementNumber")) {
					thisPageLastElementNumber = mBodyJsonObject
							.getInt("thisPageLastElementNumber");
				}

				// Uses has rather than isNull, so an elements key that is present must hold an
				// array. The parsed records replace the list.
				if (mBodyJsonObject.has("elements")) {
					JSONArray jsonArray = mBodyJsonObject.getJSONArray("elements");
					this.chargingRecords = parseListJsonArray(jsonArray);
				}
			}
		} catch (Throwable e) {
			// A failure partway, for example at the third element, leaves the paging fields
			// already set and chargingRecords unchanged, since the list is assigned only after the
			// whole array parses.
			throw rethrow(e);
		}
	}

	public void setElementsSize(int elementsSize) {
		this.elementsSize = elementsSize;
	}

	public void setTotalElements(int totalElements) {
		this.totalElements = totalElements;
	}

	public void setFirstPage(boolean isFirstPage) {
		this.isFirstPage = isFirstPage;
	}

	public void setIslastPage(boolean islastPage) {
		this.islastPage = islastPage;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public void setPreviousPageNumber(int previousPageNumber) {
		this.previousPageNumber = previousPageNumber;
	}

	public void setNextPageNumber(int nextPageNumber) {
		this.nextPageNumber = nextPageNumber;
	}

	public void setLastPageNumber(int lastPageNumber) {
		this.lastPageNumber = lastPageNumber;
	}

	public void setThisPageFirstElementNumber(int thisPageFirstElementNumber) {
		this.thisPageFirstElementNumber = thisPageFirstElementNumber;
	}

	public void setThisPageLastElementNumber(int thisPageLastElementNumber) {
		this.thisPageLastElementNumber = thisPageLastElementNumber;
	}

	public List getChargingRecordList() {
		return chargingRecords;
	}

	public int getElementsSize() {
		return elementsSize;
	}

	public int getLastPageNumber() {
		return lastPageNumber;
	}

	public int getNextPageNumber() {
		return nextPageNumber;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getPreviousPageNumber() {
		return previousPageNumber;
	}

	public int getThisPageFirstElementNumber() {
		return thisPageFirstElementNumber;
	}

	public int getThisPageLastElementNumber() {
		return thisPageLastElementNumber;
	}

	public int getTotalElements() {
		return totalElements;
	}

	public boolean isFirstPage() {
		return isFirstPage;
	}

	public boolean isIslastPage() {
		return islastPage;
	}

	// 不声明受检异常而原样抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
