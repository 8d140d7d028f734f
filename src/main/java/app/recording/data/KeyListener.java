package app.recording.data;

import android.view.KeyEvent;
import android.view.View;

public final class KeyListener implements View.OnKeyListener {
    public KeyListener() {
    }

    // Consumes the back key (code 4) so it does not close the popup.
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        return keyCode == 4;
    }
}
