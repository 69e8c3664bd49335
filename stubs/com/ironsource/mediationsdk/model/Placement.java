/* Stand-in for the ironSource SDK (com.ironsource), which can't be had here: the members the ironSource integration calls, nothing shown or fetched. */
package com.ironsource.mediationsdk.model;

public class Placement {
    private String placementName;

    public String getPlacementName() {
        return placementName;
    }
}
