// Replacement for the kotlinx.android.synthetic view properties of layout activity_splash (each a findViewById).
package kotlinx.android.synthetic.main.activity_splash

import android.app.Activity
import com.airbnb.lottie.LottieAnimationView
import com.sc.player.yeye.R

val Activity.iv_ani: LottieAnimationView get() = findViewById(R.id.iv_ani)
