/*
 * String-to-string configuration map with typed getters, where some keys are overridden by values
 * from GUtils.getAdsIdForService. getString first checks whether the key contains one of six ad
 * markers (AD_APPID, AD_APPKEY, AD_BANNER, AD_INTERS, AD_SPLASH, AD_VIDEO) and returns that
 * service value when it is non-null; otherwise it falls back to the local map. getBoolean does the
 * same for OPEN_FLAG before delegating to getString. The numeric getters parse getString's result,
 * so they return null for an absent key and throw NumberFormatException on text that does not
 * parse.
 */
package com.sollaza.sdk;

import com.sollaza.sdk.log.Log;
import com.sollaza.sdk.utils.GUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SDKParams {
	private Map<String,String> configs;
	public SDKParams(){
		configs = new HashMap<String,String>();
	}
	/**
	 * Each entry is put into this object's own HashMap, so later changes to the passed map do not
	 * show here; a null map leaves the params empty.
	 */
	public SDKParams(Map<String,String> map){
		this();
		if(map != null) {
			Set<String> set = map.keySet();
			for(String k : set) {
				this.put(k, map.get(k));
			}
		}
	}
	public boolean contains(String key) {
		return configs.containsKey(key);
	}
	public Boolean getBoolean(String key){
		//从服务器SP参数获取
		if (key != null && key.contains("OPEN_FLAG") && GUtils.getAdsIdForService(ASCSDK.getInstance().getContext(), "OPEN_FLAG") != null) {
            String adIdentity =GUtils.getAdsIdForService(ASCSDK.getInstance().getContext(), "OPEN_FLAG");
            Log.e("ASCSDK", "adIdentity ========================== adIdentity OPEN_FLAG = "+adIdentity);
            if (adIdentity.equals("1")) {
                return true;
            }else{
                return false;
            }
        }

		String val = this.getString(key);
		// Boolean.parseBoolean is true only for "true" in any case, so a local value of "1" or
		// "yes" gives false.
		return null==val?null:Boolean.parseBoolean(val);
	}
	public Byte getByte(String key){
		String val = this.getString(key);
		return null==val?null:Byte.parseByte(val);
	}
	public Double getDouble(String key){		
		String val = this.getString(key);
		return null==val?null:Double.parseDouble(val);
	}
	public Float getFloat(String key){		
		String val = this.getString(key);
		return null==val?null:Float.parseFloat(val);
	}
	public Integer getInt(String key){		
		String val = this.getString(key);
		return null==val?null:Integer.parseInt(val);
	}
	public Long getLong(String key){		
		String val = this.getString(key);
		return null==val?null:Long.parseLong(val);
	}
	public Short getShort(String key){		
		String val = this.getString(key);
		return null==val?null:Short.parseShort(val);
	}
	public String getString(String key){	
		//从服务器获取广告id
        if (key != null && key.contains("AD_APPID") && GUtils.getAdsIdForService(ASCSDK.getInstance().getContext(), "AD_APPID") != null) {
            return GUtils.getAdsIdForService(ASCSDK.getInstance().getContext(), "AD_APPID");
        } else if (key != null && key.contains("AD_APPKEY") && GUtils.getAdsIdForService(ASCSDK.getInstance().getContext(), "AD_APPKEY") != null){
            return GUtils.getAdsIdForService(ASCSDK.getInstance().getContext(), "AD_APPKEY");  
        } else if (key != null && key.contains("AD_BANNER") && GUtils.getAdsIdForService(ASCSDK.getInstance().getContext(), "AD_BANNER") != null){
            return GUtils.getAdsIdForService(ASCSDK.getInstance().getContext(), "AD_BANNER"); 
        } else if (key != null && key.contains("AD_INTERS") && GUtils.getAdsIdForService(ASCSDK.getInstance().getContext(), "AD_INTERS") != null){
            return GUtils.getAdsIdForService(ASCSDK.getInstance().getContext(), "AD_INTERS");
        } else if (key != null && key.contains("AD_SPLASH") && GUtils.getAdsIdForService(ASCSDK.getInstance().getContext(), "AD_SPLASH") != null){
            return GUtils.getAdsIdForService(ASCSDK.getInstance().getContext(), "AD_SPLASH"); 
        } else if (key != null && key.contains("AD_VIDEO") && GUtils.getAdsIdForService(ASCSDK.getInstance().getContext(), "AD_VIDEO") != null){
            return GUtils.getAdsIdForService(ASCSDK.getInstance().getContext(), "AD_VIDEO"); 
        }

        if(null != configs) {
			if(configs.containsKey(key)) {
				return configs.get(key);
			}
		}

		// An absent key gives null, which the typed getters pass through instead of a default.
		return null;
	}
	public void put(String key, String val){		
		if(null != configs){
			configs.put(key, val);
		}		
	}
	
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		if(null != configs){
			for(String key : configs.keySet()){
				// Writes one "key=value" line per entry, in HashMap iteration order, which is not
				// defined.
				sb.append(key+"="+configs.get(key)).append("\n");
			}
		}
		return sb.toString();
	}
}
