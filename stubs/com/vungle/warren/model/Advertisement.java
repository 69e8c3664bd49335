/* Stand-in for the Vungle SDKs (com.vungle), which can't be had here: the members the Vungle integration calls, nothing shown or fetched. */
package com.vungle.warren.model;

import java.util.HashMap;
import java.util.Map;

/** An ad: its advertiser's store id and its URLs. */
public class Advertisement {
    private String adMarketId;
    private final Map<String, String> urls = new HashMap<>();

    public String getAdMarketId() {
        return adMarketId;
    }
}
