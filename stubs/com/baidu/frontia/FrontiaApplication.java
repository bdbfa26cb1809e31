// Stand-in for the outside Baidu Frontia SDK (not served by Maven Central): the application base
// class, with nothing of its own to set up.
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
