package app.honeydew.com.engage.UI;

import android.content.Context;
import android.widget.TextView;

/**
 * A line of the review page.
 */
public class EngageTextView extends TextView {

    public EngageTextView(Context context) {
        super(context);
    }
}
