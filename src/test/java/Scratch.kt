fun scratch1(d: android.app.Dialog) = d.findViewById<android.widget.Button>(1).performClick()
fun scratch2(v: android.view.View) = v.findViewById<android.widget.Button>(1).performClick()
fun scratch3(v: android.widget.RelativeLayout) = v.findViewById<android.widget.Button>(1).performClick()
