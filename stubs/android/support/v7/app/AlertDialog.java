/*
 * Stand-in for the support library's AlertDialog.Builder (com.android.support:appcompat-v7),
 * in the form the app calls it: a(title), b(message), a(positive button), b(negative button), c() (show).
 * It hands on to the platform's android.app.AlertDialog.Builder, which builds and shows the dialog.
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

        public Builder a(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder b(String message) {
            builder.setMessage(message);
            return this;
        }

        public Builder a(String text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Builder b(String text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public android.app.AlertDialog c() {
            return builder.show();
        }
    }
}
