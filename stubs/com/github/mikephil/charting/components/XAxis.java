// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), written for this build.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    private XAxisPosition position;

    public void setPosition(XAxisPosition pos) {
        position = pos;
    }

    public enum XAxisPosition {
        /**
         * Only BOTTOM here; the library also has TOP, BOTH_SIDED and inside positions.
         */
        BOTTOM
    }
}
