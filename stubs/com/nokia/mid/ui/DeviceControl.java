/*
 * Stand-in for the handset vendor's UI extension (com.nokia.mid.ui), which no registry serves:
 * only the member this game calls. The emulated screen has no backlight to keep on.
 */
package com.nokia.mid.ui;

public class DeviceControl {

    public static void setLights(int num, int level) {
    }
}
