package com.lenovo.lsf.pay.plugin.alipayquick;

/**
 * The last quick Alipay charge order, kept while the user signs the contract in the Alipay wallet.
 */
public class AlipayIdHelper {

    private static final AlipayIdHelper INSTANCE = new AlipayIdHelper();

    private String aliQuickTransId = "";
    private int isFromSdk = -1;

    public static AlipayIdHelper getInstance() {
        return INSTANCE;
    }

    public String getAliQuickTransId() {
        return aliQuickTransId;
    }

    public void setAliQuickTransId(String transId) {
        aliQuickTransId = transId;
    }

    public int getIsFromSdk() {
        return isFromSdk;
    }

    public void setIsFromSdk(int isFromSdk) {
        this.isFromSdk = isFromSdk;
    }
}
