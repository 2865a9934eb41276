/*
 * Lets managers copy the finishAction setting into a JVM-wide system property.
 */
package com.ixvevio.common;

/**
 * Base of the managers that the app starts with its settings.
 */
public class BaseManager {

    // The finish broadcast's action is shared through the system properties.
    public void handleFinish(BaseData data) {
        // System.setProperty throws NullPointerException when finishAction was never set.
        System.setProperty("finishAction", data.getString("finishAction"));
    }
}
