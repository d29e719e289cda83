package com.bridera.epmoney.epmoneylib.baseframework.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the library's screens; each screen implements the BaseView callbacks itself.
 */
public abstract class BaseAcitivity extends AppCompatActivity implements BaseView {
}
