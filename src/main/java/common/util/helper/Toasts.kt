package common.util.helper

import app.util.common.ToastUtils

/** Shows this text through app.util.common.ToastUtils. */
fun String.showToast() = ToastUtils.show(this)
