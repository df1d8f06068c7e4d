/*
 * Parses one page of consumption records from a paged response. parseJson runs the base parse, and
 * only when errorCode is 0 does it read from the body. It copies the totals, page size, the
 * current, previous, next and last page numbers, the first and last element index of this page and
 * the first and last page flags. It then turns the "elements" array into ConsumptionRecord objects
 * through parseListJsonArray. The getters return whatever was parsed or set, and a field whose key
 * is missing from the body keeps its prior value.
 */
package com.lenovo.lsf.pay.net.response;

import com.lenovo.lsf.pay.net.parameter.ConsumptionRecord;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 消费记录Response
 */
public class ConsumptionRecordResponse extends BaseResponse{
	private static final long serialVersionUID = -3269361847937412123L;

	/**
	 * Read from "elementsSize" and kept apart from totalElements, which comes from
	 * "totalElements".
	 */
	private int elementsSize; // 元素总数
    private int totalElements; // 消费记录总数
    private boolean isFirstPage; // 首页
    private boolean islastPage; // 尾页
    private int pageSize; // 每页显示的消费记录个数
    private int pageNumber; // 当前页数
    private int previousPageNumber; // 上一页下标
    private int nextPageNumber; // 下一页下标
    private int lastPageNumber; // 最后一页下标
    private int thisPageFirstElementNumber; // 当前页首条消费记录下标
    private int thisPageLastElementNumber; // 当前页尾条消费记录下标
    
    /**
     * Raw List of ConsumptionRecord in response order. It stays null when the body has no
     * "elements" key.
     */
    private List consumptionRecords; //消费记录数组
    
    public void setElementsSize(int totalElements) {
        this.elementsSize = totalElements;
    }

    public void setTotalElements(int totalRecords) {
        this.totalElements = totalRecords;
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

    public void setPageNumber(int pageIndex) {
        this.pageNumber = pageIndex;
    }

    public void setPreviousPageNumber(int prePage) {
        this.previousPageNumber = prePage;
    }

    public void setNextPageNumber(int nextPage) {
        this.nextPageNumber = nextPage;
    }

    public void setLastPageNumber(int lastPage) {
        this.lastPageNumber = lastPage;
    }

    public void setThisPageFirstElementNumber(int firstRecord) {
        this.thisPageFirstElementNumber = firstRecord;
    }

    public void setThisPageLastElementNumber(int lastRecord) {
        this.thisPageLastElementNumber = lastRecord;
    }
	
    @SneakyThrows
    private List parseListJsonArray(JSONArray jsonArray){
    	if(jsonArray == null) {
    		throw new JSONException("JSONArray is null");
    	}
    	
    	List list = new ArrayList();
    	int count = jsonArray.length();
    	for (int i = 0; i < count; i++) {
    		ConsumptionRecord record = new ConsumptionRecord();
    		record.parseJson(jsonArray.getJSONObject(i));
    		list.add(record);
    	}
    	
		return list;
    	
    }
    
	@SneakyThrows
	@Override
	public void parseJson(String jsonStr) {
		super.parseJson(jsonStr);

		if (this.errorCode == 0) {
			if (null == mBodyJsonObject) {
				throw new JSONException("body is null");
			}
			if(!mBodyJsonObject.isNull("elementsSize")){ 
				this.elementsSize = mBodyJsonObject.getInt("elementsSize");
			}
			if(!mBodyJsonObject.isNull("totalElements")){  
				this.totalElements = mBodyJsonObject.getInt("totalElements");
			}
			// The body keys are "firstPage" and "lastPage", and they are stored in isFirstPage and
			// islastPage.
			if(!mBodyJsonObject.isNull("firstPage")){ 
				this.isFirstPage = mBodyJsonObject.getBoolean("firstPage");
			}
			if(!mBodyJsonObject.isNull("lastPage")){  
				this.islastPage = mBodyJsonObject.getBoolean("lastPage");
			}
			if(!mBodyJsonObject.isNull("pageSize")){  
				this.pageSize = mBodyJsonObject.getInt("pageSize");
			}
			if(!mBodyJsonObject.isNull("pageNumber")){ 
				this.pageNumber = mBodyJsonObject.getInt("pageNumber");
			}
			if(!mBodyJsonObject.isNull("previousPageNumber")){  
				this.previousPageNumber = mBodyJsonObject.getInt("previousPageNumber");
			}
			if(!mBodyJsonObject.isNull("nextPageNumber")){  
				this.nextPageNumber = mBodyJsonObject.getInt("nextPageNumber");
			}
			if(!mBodyJsonObject.isNull("lastPageNumber")){  
				this.lastPageNumber = mBodyJsonObject.getInt("lastPageNumber");
			}
			if(!mBodyJsonObject.isNull("thisPageFirstElementNumber")){  
				this.thisPageFirstElementNumber = mBodyJsonObject.getInt("thisPageFirstElementNumber");
			}
			if(!mBodyJsonObject.isNull("thisPageLastElementNumber")){  
				this.thisPageLastElementNumber = mBodyJsonObject.getInt("thisPageLastElementNumber");
			}
			// This guard uses has, which is also true for an explicit JSON null. In that case
			// getJSONArray throws JSONException and the list does not stay null.
			if (mBodyJsonObject.has("elements")) {
				this.consumptionRecords = parseListJsonArray(mBodyJsonObject.getJSONArray("elements"));
			}
			
			
		}
	}

	/**
	 * Returns null if no "elements" key was parsed. Otherwise it returns the list instance built
	 * by the parse itself, so changes made to it show through later calls.
	 */
	public List getConsumptionList() {
		return consumptionRecords;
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
	
	
}
