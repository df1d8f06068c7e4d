/*
 * Reads the body fields of a charge notification reply, one string per key, after the base class
 * has parsed the envelope. Each field is copied only when its key is present and not JSON null, so
 * a missing key leaves its field null. toString appends the whole body object to the base summary.
 */
package com.lenovo.lsf.pay.net.response;

/**
 * 获取充值数据后的响应类
 */
public class ChargeAliQuickResponse extends BaseResponse {

	private String buyer_email;

	private String buyer_id;

	private String exterface;

	private String gmt_payment;

	private String is_success;

	private String notify_id;

	private String notify_time;

	private String notify_type;

	private String out_trade_no;

	private String seller_email;

	private String seller_id;

	private String subject;

	private String trade_no;

	private String trade_status;
	
	private String sign;
	
	private String sign_type;
	
	private String total_fee;
	
	@Override
	public void parseJson(String json) {
		try {
			// The base parse must run first because it sets mBodyJsonObject. The body fields are
			// then read whatever resultCode is. The reply must carry a body object, since
			// mBodyJsonObject is set only when the body key is present.
			super.parseJson(json);
			if (!mBodyJsonObject.isNull("buyer_email")) {
				buyer_email = mBodyJsonObject.getString("buyer_email");
			}
			if (!mBodyJsonObject.isNull("buyer_id")) {
				buyer_id = mBodyJsonObject.getString("buyer_id");
			}

			if (!mBodyJsonObject.isNull("exterface")) {
				exterface = mBodyJsonObject.getString("exterface");
			}
			if (!mBodyJsonObject.isNull("gmt_payment")) {
				gmt_payment = mBodyJsonObject.getString("gmt_payment");
			}
			if (!mBodyJsonObject.isNull("is_success")) {
				is_success = mBodyJsonObject.getString("is_success");
			}

			if (!mBodyJsonObject.isNull("notify_id")) {
				notify_id = mBodyJsonObject.getString("notify_id");
			}
			if (!mBodyJsonObject.isNull("notify_time")) {
				notify_time = mBodyJsonObject.getString("notify_time");
			}

			if (!mBodyJsonObject.isNull("notify_type")) {
				notify_type = mBodyJsonObject.getString("notify_type");
			}
			if (!mBodyJsonObject.isNull("out_trade_no")) {
				out_trade_no = mBodyJsonObject.getString("out_trade_no");
			}
			if (!mBodyJsonObject.isNull("seller_email")) {
				seller_email = mBodyJsonObject.getString("seller_email");
			}
			if (!mBodyJsonObject.isNull("seller_id")) {
				seller_id = mBodyJsonObject.getString("seller_id");
			}
			if (!mBodyJsonObject.isNull("subject")) {
				subject = mBodyJsonObject.getString("subject");
			}
			if (!mBodyJsonObject.isNull("trade_status")) {
				trade_status = mBodyJsonObject.getString("trade_status");
			}
			if (!mBodyJsonObject.isNull("trade_no")) {
				trade_no = mBodyJsonObject.getString("trade_no");
			}
			if (!mBodyJsonObject.isNull("sign")) {
				sign = mBodyJsonObject.getString("sign");
			}
			if (!mBodyJsonObject.isNull("sign_type")) {
				sign_type = mBodyJsonObject.getString("sign_type");
			}
			if (!mBodyJsonObject.isNull("total_fee")) {
				total_fee = mBodyJsonObject.getString("total_fee");
			}
		} catch (Throwable e) {
			// Errors from the base parse or from reading the body propagate unchanged through
			// rethrow. Fields copied before the failure keep their values.
			throw rethrow(e);
		}
	}
	
	@Override
	public String toString() {
		super.toString();
		// super.toString() must come first, because it creates a new mBuffer holding the base
		// summary. This line then appends the raw body JSON to that buffer. Without that call the
		// append would go to a stale or null buffer.
		mBuffer.append(mBodyJsonObject);
		return mBuffer.toString();
	}

	public String getBuyer_email() {
		return buyer_email;
	}

	public String getBuyer_id() {
		return buyer_id;
	}

	public String getExterface() {
		return exterface;
	}

	public String getGmt_payment() {
		return gmt_payment;
	}

	public String getIs_success() {
		return is_success;
	}

	public String getNotify_id() {
		return notify_id;
	}

	public String getNotify_time() {
		return notify_time;
	}

	public String getNotify_type() {
		return notify_type;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public String getSeller_email() {
		return seller_email;
	}

	public String getSeller_id() {
		return seller_id;
	}

	public String getSubject() {
		return subject;
	}

	public String getTrade_no() {
		return trade_no;
	}

	public String getTrade_status() {
		return trade_status;
	}

	public String getSign() {
		return sign;
	}

	public String getSign_type() {
		return sign_type;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	// 不声明受检异常而原样抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Needed here because the base class version is private and not visible to subclasses.
		throw (T) thrown;
	}
}
