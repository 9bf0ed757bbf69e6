// Stand-in for Qt 5's Android activity (part of the Qt framework, served by no registry). The real
// one loads the app's native Qt libraries; this one is a plain Activity, so PhoneInterface can run.
package org.qtproject.qt5.android.bindings;

import android.app.Activity;

public class QtActivity extends Activity
{
}
