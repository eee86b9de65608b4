package com.bytedance.ad.videotool.base.activity

import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

open class CoroutineScopeActivity : BaseActivity(), CoroutineScope {

    /**
     * Set in onCreate. Reading coroutineContext before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var job: Job
    /**
     * Coroutines in this scope run on the main thread and are all cancelled in onDestroy.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        job = Job()
    }

    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }

}
