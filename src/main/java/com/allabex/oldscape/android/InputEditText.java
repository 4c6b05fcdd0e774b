/*
 * EditText that always reports itself as a text editor, which lets an input method attach to it.
 * Each input connection it builds is wrapped in a DeleteAwareInputConnection given this view, the
 * connection EditText would have built, and true. The InputFieldWatcher passed at construction is
 * kept in a package-visible field.
 */
package com.allabex.oldscape.android;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import unnamed.ExceptionWrapper;

class InputEditText extends EditText {
    final InputFieldWatcher fieldWatcher;

    InputEditText(InputFieldWatcher fieldWatcher, Context context) {
        super(context);
        this.fieldWatcher = fieldWatcher;
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    /**
     * Copies of onCheckIsTextEditor: plain helpers, not framework overrides, that always return true.
     */
    public boolean onCheckIsTextEditorA() {
        return true;
    }

    public boolean onCheckIsTextEditorB() {
        return true;
    }

    public boolean onCheckIsTextEditorC() {
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        try {
            // The connection from EditText is passed into the wrapper rather than replaced. A
            // RuntimeException while building it is rethrown wrapped with a label naming the
            // method.
            return new DeleteAwareInputConnection(this, super.onCreateInputConnection(outAttrs), true);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "com/allabex/oldscape/android/ag.onCreateInputConnection(" + ')');
        }
    }

    /**
     * Builds the same wrapper as the override but without wrapping exceptions. It calls super
     * directly, so the override's try block is not involved.
     */
    public InputConnection createInputConnection(EditorInfo outAttrs) {
        return new DeleteAwareInputConnection(this, super.onCreateInputConnection(outAttrs), true);
    }
}
