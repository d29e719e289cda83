/*
 * Empty open base that response models can extend.
 */
package com.bridera.epmoney.epmoneylib.baseframework.base

open class BaseResponse
