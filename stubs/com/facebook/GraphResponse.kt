// Stand-in for the Facebook SDK's GraphResponse (sign-in service stand-in; see GraphRequest.kt).
package com.facebook

import org.json.JSONObject

class GraphResponse internal constructor(val jsonObject: JSONObject?, val error: FacebookException?)
