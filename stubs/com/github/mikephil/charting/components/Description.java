// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), written for this build.
package com.github.mikephil.charting.components;

public class Description {

    private String text = "Description Label";

    public void setText(String text) {
        this.text = text;
    }
}
