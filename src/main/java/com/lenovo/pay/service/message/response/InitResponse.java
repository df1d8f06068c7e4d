/*
 * Parses the init reply, which carries configuration versions, the app name, a string map of
 * settings, goods, payment channels and account details. On a success code, parseJson fills each
 * part from the body, building FeeInfo and PayChannel records through their fromJson methods and a
 * new UserInfoResponse. getFee and the channel filters read the lists built there or given through
 * the setters, so one of those calls must come first.
 */
package com.lenovo.pay.service.message.response;

import android.text.TextUtils;

import com.lenovo.pay.service.message.parameter.FeeInfo;
import com.lenovo.pay.service.message.parameter.PayChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * InitResponse init服务器上行的数据
 * 
 */
public class InitResponse extends BaseResponse {
	private static final long serialVersionUID = 8536816043758788146L;
	// 配置版本(客户端灰度分流)
	private String configVer;
	// 应用某个服务的配置版本信息
	private String appConfigVer;
	// 应用名称
	private String appName;
	// 配置列表
	private HashMap configList = null;
	// 商品列表
	private ArrayList feeList;
	// 渠道列表
	private ArrayList channelList;
	// 账户信息.
	private UserInfoResponse userInfo;

	public InitResponse() {

	}

	public void setConfigVer(String configVer) {
		this.configVer = configVer;
	}

	public void setAppConfigVer(String appConfigVer) {
		this.appConfigVer = appConfigVer;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setConfigList(HashMap configList) {
		this.configList = configList;
	}

	/**
	 * Linear search that returns the first entry whose id equals feeId, or null when none matches.
	 * feeList must already be set, either from a goodsList in the body or through setFeeList.
	 */
	public FeeInfo getFee(String feeId) {
		for (Iterator iterator = feeList.iterator(); iterator.hasNext(); ) {
			FeeInfo fee = (FeeInfo) iterator.next();
			if (fee.getFeeId().equals(feeId)) {
				return fee;
			}
		}
		return null;
	}

	public void setFeeList(ArrayList feeList) {
		this.feeList = feeList;
	}

	public void setUserInfo(UserInfoResponse userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * Builds one new FeeInfo per array element, in order. An element that is not a JSON object
	 * makes getJSONObject throw, and an empty array yields an empty list.
	 */
	private ArrayList parseFeeListJsonArray(JSONArray jsonArray) {
		try {
			if (null == jsonArray) {
				throw new JSONException("JSONArray is null");
			}
			ArrayList retList = new ArrayList();
			FeeInfo feeInfo = null;
			JSONObject jo = null;
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				feeInfo = new FeeInfo();
				jo = jsonArray.getJSONObject(i);
				feeInfo.fromJson(jo);
				retList.add(feeInfo);
			}

			return retList;
		} catch (JSONException e) {
			throw sneakyThrow(e);
		}
	}

    /**
     * Works like the fee parser: each element becomes a new PayChannel, a null array throws, and
     * an empty one gives an empty list.
     */
    private ArrayList parseChannelListJsonArray(JSONArray jsonArray) {
        try {
            if (null == jsonArray) {
                throw new JSONException("JSONArray is null");
            }
            ArrayList retList = new ArrayList();
            PayChannel payChannel = null;
            JSONObject jo = null;
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                payChannel = new PayChannel();
                jo = jsonArray.getJSONObject(i);
                payChannel.fromJson(jo);
                retList.add(payChannel);
            }
            return retList;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

	@Override
	public void parseJson(String response) {
		try {
			super.parseJson(response);
			if (errorCode == 0) {
				if (null == mBodyJsonObject) {
					throw new JSONException("body is null");
				}
				if (!mBodyJsonObject.isNull("configVer")) {
					this.configVer = mBodyJsonObject.getString("configVer");
				}
				if (!mBodyJsonObject.isNull("appConfigVer")) {
					this.appConfigVer = mBodyJsonObject.getString("appConfigVer");
				}
				if (!mBodyJsonObject.isNull("appName")) {
					this.appName = mBodyJsonObject.getString("appName");
				}
				JSONObject jo = null;
				// Uses has rather than isNull, so a key present with JSON null reaches
				// getJSONObject, which then throws a JSONException.
				if (mBodyJsonObject.has("configList")) {
					jo = mBodyJsonObject.getJSONObject("configList");
					configList = new HashMap();
					for (Iterator iterator = jo.keys(); iterator.hasNext(); ) {
						String key = (String) iterator.next();
						// Each value is stored as its toString text, so {"a":1} maps a to the
						// string 1, and a nested object maps to its JSON text.
						String value = jo.get(key).toString();
						configList.put(key, value);
					}
				}
				JSONArray ja = null;
				if (mBodyJsonObject.has("goodsList")) {
					ja = mBodyJsonObject.getJSONArray("goodsList");
					feeList = parseFeeListJsonArray(ja);
				}
	            if (mBodyJsonObject.has("channelList")) {
	                ja = mBodyJsonObject.getJSONArray("channelList");
	                channelList = parseChannelListJsonArray(ja);
	            }
				// Replaced with a new object once the lists parse, even when the body has no
				// userInfo. After a successful parse getUserInfo is therefore non-null, and
				// earlier account values are dropped.
				userInfo = new UserInfoResponse();
				if (mBodyJsonObject.has("userInfo")) {
					jo = mBodyJsonObject.getJSONObject("userInfo");
					if (null != jo) {
						if (!jo.isNull("userType")) {
							userInfo.setUserType(jo.getInt("userType"));
						}
						if (!jo.isNull("isActive")) {
							userInfo.setIsActive(jo.getInt("isActive"));
						}
						if (!jo.isNull("balance")) {
							userInfo.setBalance(jo.getInt("balance"));
						}
						if (!jo.isNull("userID")) {
							userInfo.setUserID(jo.getString("userID"));
						}
					}
				}

			}
		} catch (JSONException e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Null or empty text is ignored. Any JSONException, whether from the array text or from
	 * parsing a channel, is printed and leaves channelList as it was, because the new list is
	 * assigned only after parsing finishes.
	 */
	public void setChannelList(String jsonStr) {
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONArray array;
            try {
                array = new JSONArray(jsonStr);
                channelList = parseChannelListJsonArray(array);
            } catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getChannelListString() {
		try {
			// getJSONArray throws when channelList is missing or is not an array, which sends
			// control to the catch and returns null. The method reads the last parsed body, not a
			// list given to setChannelList, so that body must exist.
			mBodyJsonObject.getJSONArray("channelList").toString();
			return mBodyJsonObject.getString("channelList");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

    /**
     * Returns a new list, in the original order, of channels whose visible value has bit 0x1 set.
     * channelList must have been filled first.
     */
    public ArrayList getPayChannelList() {
        ArrayList filterChannelList = new ArrayList();
        for (PayChannel channel : (ArrayList<PayChannel>) channelList) {
            if((channel.getVisible() & 0x1) > 0) {
                filterChannelList.add(channel);
            }
        }
        return filterChannelList;
    }

    /**
     * Works like getPayChannelList but tests bit 0x2, so a visible value of 2 or 3 qualifies and 1
     * does not.
     */
    public ArrayList getChargeChannelList() {
        ArrayList filterChannelList = new ArrayList();
        for (PayChannel channel : (ArrayList<PayChannel>) channelList) {
            if ((channel.getVisible() & 0x2) > 0) {
                filterChannelList.add(channel);
            }
        }
        return filterChannelList;
    }

	/**
	 * @return the appConfigVer
	 */
	public String getAppConfigVer() {
		return appConfigVer;
	}

	/**
	 * @return the appName
	 */
	public String getAppName() {
		return appName;
	}

	/**
	 * @return the configList
	 */
	public HashMap getConfigList() {
		return configList;
	}

	/**
	 * @return the configVer
	 */
	public String getConfigVer() {
		return configVer;
	}

	/**
	 * @return the feeList
	 */
	public ArrayList getFeeList() {
		return feeList;
	}

	/**
	 * @return the userInfo
	 */
	public UserInfoResponse getUserInfo() {
		return userInfo;
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
