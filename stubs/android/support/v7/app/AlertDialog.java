/*
 * Stand-in for the support library's AlertDialog.Builder (com.android.support:appcompat-v7),
 * with the members the app calls. It hands on to the platform's android.app.AlertDialog.Builder,
 * which builds and shows the dialog.
 */
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog {

    public static class Builder {

        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        /**
         * Returns the platform dialog; the support library returns its own AlertDialog type.
         */
        public android.app.AlertDialog show() {
            return builder.show();
        }
    }
}
