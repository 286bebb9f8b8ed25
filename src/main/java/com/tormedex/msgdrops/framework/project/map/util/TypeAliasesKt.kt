package com.tormedex.msgdrops.framework.project.map.util
