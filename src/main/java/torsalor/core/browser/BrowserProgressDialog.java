package torsalor.core.browser;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** The Browser's progress dialog; callable from any thread, it works on the main thread. */
public class BrowserProgressDialog extends ProgressDialog {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public BrowserProgressDialog(Context context) {
        super(context);
    }

    public void show(final String message) {
        // Posting keeps calls in the order they were made, so a show followed by a hide ends
        // hidden.
        handler.post(() -> {
            setMessage(message);
            show();
        });
    }

    @Override
    public void hide() {
        // The override makes hide() from worker threads post too.
        handler.post(super::hide);
    }

}
