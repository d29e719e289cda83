package com.bridera.epmoney.epmoneylib.baseframework.base

import android.content.Context

/**
 * Base of the screens' models; it keeps the context the model was built with.
 */
open class BaseViewModel(val mContext: Context)
