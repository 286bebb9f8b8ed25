/*
 * Gives the generic paginated response container MessageDrop as its item type.
 */
package com.tormedex.msgdrops.framework.project.model.page

import com.tormedex.msgdrops.framework.project.model.MessageDrop

class MessagesPage : Page<MessageDrop>()
