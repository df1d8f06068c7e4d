/*
 * Holds one payment channel read from a JSON object, filling fields in place and leaving any
 * absent or null key at its current value. InitResponse treats visible as bit flags: bit 0x1 puts
 * the channel in the pay list and bit 0x2 in the charge list, so 3 appears in both and 0 in
 * neither.
 */
package com.lenovo.pay.service.message.parameter;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PayChannel implements IParseJSON, Serializable {
    private int type;
    private String name;
    private String description;
    private int minFee;
    private int feeRate;
    /**
     * Stays 100 when the JSON has no discount key, because fromJson only overwrites fields it
     * finds.
     */
    private int discount = 100;
    /**
     * Zero keeps the channel out of both InitResponse lists until a visible value is parsed.
     */
    private int visible = 0;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
    public int getDiscount() {
        return discount;
    }

    public int getVisible() {
        return visible;
    }

    public PayChannel fromJson(JSONObject jo) {
        try {
            if (null == jo) {
                throw new JSONException("JSONObject is null");
            }
            if (!jo.isNull("type")) {
                this.type = jo.getInt("type");
            }
            if (!jo.isNull("name")) {
                this.name = jo.getString("name");
            }
            if (!jo.isNull("description")) {
                this.description = jo.getString("description");
            }
            if (!jo.isNull("minFee")) {
                this.minFee = jo.getInt("minFee");
            }
            if (!jo.isNull("feeRate")) {
                this.feeRate = jo.getInt("feeRate");
            }
            if (!jo.isNull("discount")) {
                this.discount = jo.getInt("discount");
            }
            if (!jo.isNull("visible")) {
                this.visible = jo.getInt("visible");
            }
            return this;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public Object parseJson(JSONObject jo) {
        return fromJson(jo);
    }

    @Override
    public String toString() {
        // The description field is left out of this text.
        return "Type:" + this.type + " Name:" + this.name + " Discount:" + this.discount + " MinFee:" + this.minFee +
                " FeeRate:" + this.feeRate + " Visible:" + this.visible;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
