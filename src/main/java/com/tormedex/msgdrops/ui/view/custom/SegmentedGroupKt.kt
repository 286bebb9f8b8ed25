package com.tormedex.msgdrops.ui.view.custom
