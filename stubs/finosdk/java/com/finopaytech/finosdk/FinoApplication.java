/*
 * Stand-in for the Fino SDK (com.finopaytech.finosdk), which is not available here: the
 * application class that the library's application extends.
 */
package com.finopaytech.finosdk;

import android.app.Application;

public class FinoApplication extends Application {
}
