/*
 * Exposes the app-wide pool held by App.instance, with playerPoolOf as a Java-callable accessor.
 */
@file:JvmName("AwesomePlayerPoolKt")

package com.tormedex.msgdrops.framework.project.player

import com.tormedex.msgdrops.main.App

val playerPool: AwesomePlayerPool
    get() = App.instance.playerPool

@JvmName("playerPoolOf") fun getPlayerPool() = playerPool
