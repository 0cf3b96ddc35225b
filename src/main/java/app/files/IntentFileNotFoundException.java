/*
 * A FileNotFoundException with an empty message that can carry an Intent, left null by the
 * no-argument constructor.
 */
package app.files;

import android.content.Intent;

import java.io.FileNotFoundException;

public final class IntentFileNotFoundException extends FileNotFoundException {

    public Intent intent;

    public IntentFileNotFoundException() {
        super("");
    }

    public IntentFileNotFoundException(Intent intent) {
        super("");

        this.intent = intent;
    }
}
