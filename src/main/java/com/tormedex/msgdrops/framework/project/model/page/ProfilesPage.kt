/*
 * Gives the generic paginated response container Profile as its item type.
 */
package com.tormedex.msgdrops.framework.project.model.page

import com.tormedex.msgdrops.framework.project.model.Profile

class ProfilesPage : Page<Profile>()
