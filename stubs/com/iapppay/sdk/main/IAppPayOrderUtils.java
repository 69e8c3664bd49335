/*
 * Stand-in for the billing service's order helper (com.iapppay): called members only. It packs
 * the order fields as JSON and signs them; the result check always refuses, as no payment is
 * ever made through the stand-in.
 */
package com.iapppay.sdk.main;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

public class IAppPayOrderUtils {
    private final JSONObject order = new JSONObject();

    private void set(String key, Object value) {
        try {
            order.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setAppid(String appid) { set("appid", appid); }
    public void setWaresid(int waresid) { set("waresid", waresid); }
    public void setCporderid(String cporderid) { set("cporderid", cporderid); }
    public void setAppuserid(String appuserid) { set("appuserid", appuserid); }
    public void setPrice(double price) { set("price", price); }
    public void setWaresname(String waresname) { set("waresname", waresname); }
    public void setCpprivateinfo(String cpprivateinfo) { set("cpprivateinfo", cpprivateinfo); }

    /** transdata=URL-encoded JSON, signed with an MD5 of the JSON and the key. */
    public String getTransdata(String key) {
        String json = order.toString();
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((json + key).getBytes(StandardCharsets.UTF_8));
            return "transdata=" + URLEncoder.encode(json, "UTF-8")
                    + "&sign=" + String.format("%032x", new BigInteger(1, digest)) + "&signtype=MD5";
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean checkPayResult(String signvalue, String publicKey) {
        return false;
    }
}
