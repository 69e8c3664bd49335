/* Stand-in for the Vungle SDKs (com.vungle), which can't be had here: the members the Vungle integration calls, nothing shown or fetched. */
package com.vungle.warren.model;

public class Placement {
    private boolean incentivized;

    public boolean isIncentivized() {
        return incentivized;
    }
}
