/*
 * PrintStream over the given output stream that puts a fixed "com.allabex.oldscape: " prefix on
 * each line written through println(String) or printTagged.
 */
package com.allabex.oldscape.android;

import java.io.OutputStream;
import java.io.PrintStream;

import unnamed.ExceptionWrapper;

class ConsolePrintStream extends PrintStream {
    final AndroidLauncher launcher;

    ConsolePrintStream(AndroidLauncher launcher, OutputStream stream) {
        super(stream);
        this.launcher = launcher;
    }

    @Override
    public void println(String str) {
        try {
            super.println("com.allabex.oldscape: " + str);
        } catch (RuntimeException e) {
            // Runtime failures are rethrown wrapped with a label naming the method. printTagged
            // writes the same prefixed line without this wrapping.
            throw ExceptionWrapper.wrap(e, "com/allabex/oldscape/android/ae.println(" + ')');
        }
    }

    public void printTagged(String s) {
        super.println("com.allabex.oldscape: " + s);
    }
}
