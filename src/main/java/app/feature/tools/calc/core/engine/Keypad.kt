package app.feature.tools.calc.core.engine

import com.sc.player.yeye.R

/** Button ids of a keypad; buttonIds[i] is the key of digit i. */
enum class Keypad(val buttonIds: IntArray) {
    /**
     * Order matters: index i must hold digit i's button.
     */
    CALCULATOR(
        intArrayOf(
            R.id.calc_btn_0, R.id.calc_btn_1, R.id.calc_btn_2, R.id.calc_btn_3, R.id.calc_btn_4,
            R.id.calc_btn_5, R.id.calc_btn_6, R.id.calc_btn_7, R.id.calc_btn_8, R.id.calc_btn_9
        )
    )
}
