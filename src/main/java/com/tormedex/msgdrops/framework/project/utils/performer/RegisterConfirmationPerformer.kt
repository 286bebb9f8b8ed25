/*
 * Retries the register-for-confirmation request through LoopManager, with 5 attempts 5000 ms
 * apart; success reports to the listener, and an error calls loop(false) again.
 */
package com.tormedex.msgdrops.framework.project.utils.performer

import com.tormedex.msgdrops.framework.generic.util.LoopManager
import com.tormedex.msgdrops.framework.project.api.parser.AuthApiParser
import com.tormedex.msgdrops.framework.project.model.RegisterInfo

class RegisterConfirmationPerformer(
    private val registerInfo: RegisterInfo,
    listener: Listener
) : LoopManager(
    attempts = 5,
    delayInMillis = 5000,
    listener = listener
){

    override fun get() {
        AuthApiParser().registerForConfirmation(
            registerInfo,
            success = { listener.onSuccess() },
            error = { loop(false) }
        )
    }

    /**
     * Starts the first loop as soon as the object is built.
     */
    init {
        loop(b = false)
    }

}
