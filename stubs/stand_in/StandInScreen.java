/*
 * Part of the stand-ins for the larger app's modules: a plain screen made in code that shows one
 * text in its middle.
 */
package stand_in;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

public abstract class StandInScreen extends Activity {

    protected final TextView show(String text, int size) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(size);
        view.setGravity(Gravity.CENTER);
        setContentView(view);
        return view;
    }
}
