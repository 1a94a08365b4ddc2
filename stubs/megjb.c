/* Stand-in for the billing SDK's native library megjb: empty, loaded by JniTestManager.onApplication. */
