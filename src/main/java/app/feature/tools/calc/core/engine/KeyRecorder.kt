package app.feature.tools.calc.core.engine

import android.content.Context
import android.media.AudioManager
import com.app.main.AppApplication

/** Key feedback of the calculator: a click for each pressed key and each played character. */
object KeyRecorder {

    /** A key was pressed: a digit or symbol, or the id of the pressed button. */
    fun record(key: Any) {
        // A button id becomes several digits as a string, so it plays the click, not the digit
        // sound.
        playKeySound(key.toString())
    }

    fun playKeySound(key: String) {
        val audio = AppApplication.instance.context().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val digit = key.length == 1 && key[0].isDigit()
        // Nothing plays when touch sounds are off in system settings.
        audio.playSoundEffect(if (digit) AudioManager.FX_KEYPRESS_STANDARD else AudioManager.FX_KEY_CLICK)
    }
}
