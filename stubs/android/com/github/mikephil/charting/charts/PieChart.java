// Stands in for MPAndroidChart's PieChart (com.github.PhilJay:MPAndroidChart, served only from
// JitPack, which is not reachable here): a plain View with only what the project uses of it. It
// draws nothing; the dashboard shows the chart's figures as rows beside it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PieChart extends View {
    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
