/*
 * Gives the generic paginated response container LatLng location values as items.
 */
package com.tormedex.msgdrops.framework.project.model.page

import com.tormedex.msgdrops.framework.project.model.LatLng

class LocationsPage : Page<LatLng>()
