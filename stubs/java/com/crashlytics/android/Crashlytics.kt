// Stand-in for Crashlytics (com.crashlytics.android, not rebuilt): a Fabric kit that reports
// nothing.
package com.crashlytics.android

import io.fabric.sdk.android.Kit

class Crashlytics : Kit()
