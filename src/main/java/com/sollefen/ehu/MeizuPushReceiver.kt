/*
 * Declares a receiver that takes all its Meizu push handling from UmengMeizuPushReceiver.
 */
package com.sollefen.ehu

import com.umeng.message.meizu.UmengMeizuPushReceiver

class MeizuPushReceiver : UmengMeizuPushReceiver()
