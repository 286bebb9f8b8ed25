package com.tormedex.msgdrops.framework.project.api.util
