// Stand-in for MPAndroidChart (not served): the legend (the app only turns it off).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
