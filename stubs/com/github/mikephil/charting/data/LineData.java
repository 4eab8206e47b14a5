// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), written for this build.
package com.github.mikephil.charting.data;

public class LineData extends ChartData<LineDataSet> {
}
