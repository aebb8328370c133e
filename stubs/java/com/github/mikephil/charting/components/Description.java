// Stand-in for MPAndroidChart (not served): the description label (the app only clears it).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
